/*
 * Downloads one block of a job and writes it into the shared local file at the block's offset. The
 * local file is created on first use under a lock on the job, so parallel block steps of one job
 * create it once. Success reports 2001 with the job and block. Failure reports 2101 and resets the
 * block's progress.
 */
package com.qihoo.yunpan.core.manager.transfer.step;

import com.qihoo.yunpan.core.api.DownloadApi;
import com.qihoo.yunpan.core.api.ProgressListener;
import com.qihoo.yunpan.core.beans.transfer.BlockInfo;
import com.qihoo.yunpan.core.beans.transfer.DownloadJob;
import com.qihoo.yunpan.core.database.TransferDao;
import com.qihoo.yunpan.core.manager.ErrorHandler;
import com.qihoo.yunpan.core.manager.BaseWorker;
import com.qihoo.yunpan.core.util.ApiException;
import com.qihoo.yunpan.core.util.Logger;

public class BlockDownloadStep extends AbstractTransferStep implements ProgressListener {

    /**
     * Passed to prepareLocalFile, which records the job's local path before opening the file.
     */
    private TransferDao sink;
    private BlockInfo block;

    public BlockDownloadStep(DownloadJob job, BlockInfo block, BaseWorker manager, TransferDao sink) {
        super(job, manager);
        this.block = block;
        this.sink = sink;
    }

    @Override
    public ProgressListener getProgressCallback() {
        return this;
    }

    @Override
    public void onProgress(long cur, long total) {
        block.progress = cur;
        manager.post(131072020, job);
    }

    @Override
    public boolean doWork() {
        // Create local file
        synchronized (job) {
            DownloadStep.prepareLocalFile(job, manager.getAppState(), sink);
        }

        byte[] body;
        Logger.info("transf", "Start downloading block: " + block, true);
        try {
            body = DownloadApi.downloadBlock(block, job, manager.getAppState().user, this);
            Logger.info("transf", "Finished downloading block: " + block, true);
            // Only an exact size match is accepted. With blockSize 524288 and 524000 bytes
            // returned, this throws with "Expected: 524288, Actual:524000".
            if (body == null || body.length != block.blockSize) {
                String actualSize = body == null ? "null" : String.valueOf(body.length);
                throw new ApiException(
                        "Download block failed, server returned data size does not match expected size."
                                + " Expected: " + block.blockSize + ", Actual:" + actualSize);
            }
            // A step stopped during the download skips the write.
            if (!isStopped()) {
                job.localFile.write(body, block.blockOffset);
            }
        } catch (Throwable e) {
            Logger.info("transf", "Download block error: " + block + ". "
                    + "Job already failed " + job.failCount + " times. " + job.toString(), e, true);
            ErrorHandler.wrapAndThrow(e, true);
        }

        sendMessage(2001, new Object[]{job, block});
        return true;
    }

    @Override
    public void onError(Throwable t) {
        // Progress is reset after the report, so a retried block restarts from zero.
        sendMessage(2101, new Object[]{job, block, t});
        block.progress = 0;
    }
}
