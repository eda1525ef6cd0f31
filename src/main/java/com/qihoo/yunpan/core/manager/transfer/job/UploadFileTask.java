/*
 * Uploads one local file as a transfer step. doWork calls startUpload. Unless the step is
 * cancelled, startUpload encrypts the file through AesFileEncryptor, wraps the output in an
 * UploadPart and passes it with the bean's metadata to UploadApi.uploadFile. A non-null bean posts
 * message 5022 with the bean and makes doWork return true. When cancelled, doWork returns false
 * and posts nothing. onError posts 5023 with the bean and the Throwable packed into one array.
 */
package com.qihoo.yunpan.core.manager.transfer.job;

import com.qihoo.yunpan.core.api.UploadApi;
import com.qihoo.yunpan.core.beans.transfer.DetailedTransferBean;
import com.qihoo.yunpan.core.beans.UploadPart;
import com.qihoo.yunpan.core.manager.BaseWorker;
import com.qihoo.yunpan.core.util.AesFileEncryptor;
import com.qihoo.yunpan.core.util.Util;

import org.apache.http.entity.ContentType;

public class UploadFileTask extends UploadBase {
    public UploadFileTask(final DetailedTransferBean fileBean, final BaseWorker manager) {
        super(fileBean, manager);
    }

    @Override
    public boolean doWork() {
        boolean uploadingend = false;
        DetailedTransferBean uploadfile = startUpload(this.task);
        if (uploadfile != null) {
            sendMessage(5022, uploadfile);
            uploadingend = true;
        }
        return uploadingend;
    }

    @Override
    public void onError(Throwable th) {
        // Util.arrayOf packs the bean and the error as one argument pair, so receivers of 5023 get
        // them in that order.
        sendMessage(5023, Util.arrayOf(this.task, th));
    }

    /**
     * Returns null without touching the file when isCancelled() is true. Otherwise returns the same
     * bean once UploadApi.uploadFile has returned.
     */
    private DetailedTransferBean startUpload(DetailedTransferBean fileBean) {
        if (isCancelled()) {
            fileBean = null;
        } else {
            UploadPart upload = new UploadPart();
            // The encryptor is given offset 0 and the full fileSize, so the whole file, not a
            // slice, becomes the upload body.
            upload.data = new AesFileEncryptor(fileBean.localPath, 0L, fileBean.fileSize).encryptFile();
            upload.fileName = "file.dat";
            upload.name = "file";
            upload.contentType = ContentType.DEFAULT_BINARY;
            // The step itself is the last argument, and the size goes as a decimal string; for
            // example, a fileSize of 1048576 is sent as "1048576".
            UploadApi.uploadFile(
                    fileBean,
                    fileBean.groupId,
                    fileBean.apiServer,
                    fileBean.tk,
                    fileBean.filePath,
                    Long.toString(fileBean.fileSize),
                    fileBean.createTime,
                    fileBean.modifyTime,
                    "0",
                    fileBean.fileHash,
                    "1",
                    "1",
                    upload,
                    this.manager.getAppState().user,
                    this);
        }
        return fileBean;
    }

}
