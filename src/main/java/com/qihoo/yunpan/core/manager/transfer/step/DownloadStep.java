package com.qihoo.yunpan.core.manager.transfer.step;

import com.qihoo.yunpan.core.api.DownloadApi;
import com.qihoo.yunpan.core.api.FileApi;
import com.qihoo.yunpan.core.api.GroupApi;
import com.qihoo.yunpan.core.beans.transfer.DownloadJob;
import com.qihoo.yunpan.core.database.RandomFile;
import com.qihoo.yunpan.core.database.TransferDao;
import com.qihoo.yunpan.core.manager.ErrorHandler;
import com.qihoo.yunpan.core.manager.BaseWorker;
import com.qihoo.yunpan.core.util.Logger;
import com.qihoo.yunpan.phone.activity.AppState;

/**
 * Prepares one download job: fetches its download info and block list
 * and creates the local file.
 *
 */
public class DownloadStep extends AbstractTransferStep {

    private TransferDao dao;

    public DownloadStep(DownloadJob job, BaseWorker manager, TransferDao sink) {
        super(job, manager);

        this.dao = sink;
    }

    /**
     * Node type 4 uses FileApi, a non-null groupId uses GroupApi, and anything else uses
     * DownloadApi. Only a null result from the chosen call makes this step fail.
     */
    @Override
    public boolean doWork() {
        boolean ok = true;
        // 1. Get download URL
        if ((job.nodeType == 4 ? FileApi.getDownloadAddr(job, manager.getAppState().user, this) :
                (
                        job.groupId != null ?
                                GroupApi.getDownloadInfoByNids(job, manager.getAppState().user, this)
                                : DownloadApi.getDownloadInfo(job, manager.getAppState().user, this)
                )) != null) {

            // 2. Get download block information
            if (job.fileSize > 0) {
                // Blocks and the local file are set up only when fileSize is positive. An empty
                // file still sends 2000.
                job.blocks = DownloadApi.getBlockInfo(job, manager.getAppState().user, this);

                // 3. Create local file
                synchronized (job) {
                    // Block steps of the same job also call prepareLocalFile under this lock, so
                    // localFile is created once.
                    prepareLocalFile(job, manager.getAppState(), dao);
                }
            }
            sendMessage(2000, job);
        } else {
            ok = false;
        }

        return ok;
    }

    @Override
    public void onError(Throwable e) {
        // The job and the error travel together as one array argument.
        sendMessage(2100, new Object[]{job, e});
    }

    /**
     * Does nothing for finished jobs or jobs that already have localFile, so per-block calls cost
     * little after the first. An existing file at localPath is reused without being resized.
     */
    public static void prepareLocalFile(DownloadJob job, AppState state, TransferDao dao) {
        // If local file exist, use existing otherwise create new download file
        if (!job.isFinished()
                && job.localFile == null
                ) {
            // Make sure the storage folder exists
            if (!state.userDir.isDirectory()) {
                state.userDir.mkdirs();
            }

            // The local path is stored in the user's database before the file is opened.
            dao.updateLocalFile(job.id, job.localPath, state.primaryStore.writableDatabase());

            try {
                RandomFile localFile = new RandomFile(job.localPath);
                Logger.debug("downloader", "Use local file for job: " + job.toString()
                        + ", local file path:" + job.localPath);

                // Create file if not exists and set size
                if (!localFile.isExists()) {
                    Logger.debug("downloader", "File does not exist, create and set size to " + job.fileSize);
                    // Preallocating to fileSize lets blocks be written at their offsets in any
                    // order.
                    localFile.setLength(job.fileSize);
                }

                job.localFile = localFile;
            } catch (Throwable e) {
                // On failure job.localFile stays null, so the next call tries again.
                ErrorHandler.wrapAndThrow(e, true);
            }
        }
    }
}
