/*
 * Asks the server where to upload a hashed file and copies the reply's group id, tokens, API
 * server, existence flag and node onto the shared task. When the file's parent folder maps to an
 * album display name, the album-aware FileApi call is used; otherwise the plain UploadApi call is
 * used. Both calls carry a signature over qid, hash, name and size. Success reports 5005 with the
 * task, and failure reports 5006.
 */
package com.qihoo.yunpan.core.manager.transfer.job;

import com.android.fastergallery.data.AlbumNames;
import com.android.fastergallery.util.ScreenUnits;
import com.qihoo.yunpan.core.api.RequestHelper;
import com.qihoo.yunpan.core.api.FileApi;
import com.qihoo.yunpan.core.api.UploadApi;
import com.qihoo.yunpan.core.beans.transfer.DetailedTransferBean;
import com.qihoo.yunpan.core.config.SdkConfig;
import com.qihoo.yunpan.core.manager.GlobalManager;
import com.qihoo.yunpan.core.manager.BaseWorker;
import com.qihoo.yunpan.core.util.Util;

import java.io.File;

/**
 * Requests the upload address from the server
 *
 */
public class CreateFileStep extends UploadBase {

    public CreateFileStep(DetailedTransferBean task, BaseWorker manager) {
        super(task, manager);
    }

    @Override
    public boolean doWork() {
        // The result is null only when the step was already stopped before the request.
        DetailedTransferBean result = createFileOnServer(task);

        if (result != null) {
            sendMessage(5005, result);
            return true;
        } else {
            return false;
        }
    }


    @Override
    public void onError(Throwable e) {
        sendMessage(5006, Util.arrayOf(new Object[]{task, e}));
    }

    private DetailedTransferBean createFileOnServer(DetailedTransferBean task) {
        if (isStopped()) {
            return null;
        }

        DetailedTransferBean resultTask = null;
        File localFile = new File(task.localPath);
        File parent = localFile.getParentFile();
        // The folder name is the fallback passed to the album-name lookup.
        String ems = parent.getName();
        String w = AlbumNames.getDisplayName(GlobalManager.getApplication().getResources(),
                ScreenUnits.toStorageKey(parent.getAbsolutePath()), ems);
        String qid = manager.getAppState().user.userCenterUser.qid;

        // The signature covers the hash and size computed by HashStep, so those fields must be
        // filled before this step runs.
        String sign = RequestHelper.sign(
                RequestHelper.appendParams(null,
                        "qid", qid,
                        "fhash", task.fileHash,
                        "fname", task.filePath,
                        "fsize", Long.toString(task.fileSize)
                ), SdkConfig.APP_SECRET_MD5
        );
        // nodeType 4 is sent as type "4"; every other node type is sent as type "1".
        String fileType = task.nodeType == 4 ? String.valueOf(4) : String.valueOf(1);
        if (w != null) {
            resultTask = FileApi.uploadFileAddr(null, fileType,
                    task.filePath,
                    Long.toString(task.fileSize),
                    task.modifyTime,
                    task.createTime,
                    task.fileHash,
                    w,
                    sign,
                    manager.getAppState().user,
                    this);
        } else {
            resultTask = UploadApi.getUploadAddress(task.filePath, Long.toString(task.fileSize),
                    task.modifyTime, task.createTime, "0", task.fileHash, sign,
                    "1",
                    manager.getAppState().user,
                    this);
        }
        // Copying onto task makes the values visible to later steps that hold the same task
        // object; the method returns that task, not resultTask.
        task.groupId = resultTask.groupId;
        task.etk = resultTask.etk;
        task.tk = resultTask.tk;
        task.apiServer = resultTask.apiServer;
        task.serverExists = resultTask.serverExists;
        task.node = resultTask.node;

        return task;
    }
}
