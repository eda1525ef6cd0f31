package com.qihoo.yunpan.core.manager.transfer.job;

import com.android.fastergallery.cluster.be;
import com.qihoo.yunpan.core.api.ApiClient;
import com.qihoo.yunpan.core.api.FileApi;
import com.qihoo.yunpan.core.api.UploadApi;
import com.qihoo.yunpan.core.beans.upload.DetailedTransferBean;
import com.qihoo.yunpan.core.config.SdkConfig;
import com.qihoo.yunpan.core.manager.GlobalManager;
import com.qihoo.yunpan.core.manager.transfer.TransferManager;
import com.qihoo.yunpan.core.util.Util;

import java.io.File;

/**
 * Requests the upload address from the server
 *
 */
public class CreateFileStep extends UploadBase {

    public CreateFileStep(DetailedTransferBean task, TransferManager manager) {
        super(task, manager);
    }

    @Override
    public boolean doWork() {
        // Returns null when stopped, so run reports onError with a null cause.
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
        sendMessage(5006, Util.toArgs(new Object[]{task, e}));
    }

    private DetailedTransferBean createFileOnServer(DetailedTransferBean task) {
        if (isStopped()) {
            return null;
        }

        DetailedTransferBean resultTask = null;
        File localFile = new File(task.localPath);
        File parent = localFile.getParentFile();
        String ems = parent.getName();
        String w = be.a(GlobalManager.getApplication().getResources(),
                com.android.fastergallery.f.f.b(parent.getAbsolutePath()), ems);
        String qid = manager.getAppState().session.user.qid;

        // The signed fhash, fname and fsize are the same values passed in the request below.
        String sign = ApiClient.sign(
                ApiClient.appendParams(null,
                        "qid", qid,
                        "fhash", task.fileHash,
                        "fname", task.filePath,
                        "fsize", Long.toString(task.fileSize)
                ), SdkConfig.APP_SECRET_MD5
        );
        // Node type 4 is sent as "4", and every other type as "1".
        String fileType = task.nodeType == 4 ? String.valueOf(4) : String.valueOf(1);
        // A non-null w routes the request through uploadFileAddr with w; otherwise
        // getUploadAddress is used.
        if (w != null) {
            resultTask = FileApi.uploadFileAddr(null, fileType,
                    task.filePath,
                    Long.toString(task.fileSize),
                    task.mtime,
                    task.ctime,
                    task.fileHash,
                    w,
                    sign,
                    manager.getAppState().session,
                    this);
        } else {
            resultTask = UploadApi.getUploadAddress(task.filePath, Long.toString(task.fileSize),
                    task.mtime, task.ctime, "0", task.fileHash, sign,
                    "1",
                    manager.getAppState().session,
                    this);
        }
        // Server fields are copied onto the original task, and that task, not resultTask, is
        // returned.
        task.groupId = resultTask.groupId;
        task.serverFileId = resultTask.serverFileId;
        task.uploadSession = resultTask.uploadSession;
        task.uploadToken = resultTask.uploadToken;
        task.serverNid = resultTask.serverNid;
        task.serverInfo = resultTask.serverInfo;

        return task;
    }
}
