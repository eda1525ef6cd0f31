/*
 * Uploads one block of the task's file. It encrypts the block's byte range, sends it with the
 * block token and hash from the block-list reply, and reports 5012 with the task and block.
 * Progress from the upload call is stored on the block and posted to the manager. A failure resets
 * that progress and reports 5013 with the cause.
 */
package com.qihoo.yunpan.core.manager.transfer.job;

import com.qihoo.yunpan.core.api.ProgressListener;
import com.qihoo.yunpan.core.api.UploadApi;
import com.qihoo.yunpan.core.beans.UploadPart;
import com.qihoo.yunpan.core.beans.transfer.BlockInfo;
import com.qihoo.yunpan.core.beans.transfer.DetailedTransferBean;
import com.qihoo.yunpan.core.manager.ErrorHandler;
import com.qihoo.yunpan.core.manager.GlobalManager;
import com.qihoo.yunpan.core.manager.BaseWorker;
import com.qihoo.yunpan.core.util.AesFileEncryptor;
import com.qihoo.yunpan.core.util.Logger;
import com.qihoo.yunpan.core.util.Util;

import org.apache.http.entity.ContentType;

/**
 * To upload a block
 *
 */
public class UploadBlockStep extends UploadBase implements ProgressListener {

    /**
     * This is the one block the step owns; its progress and error reports refer to it.
     */
    private BlockInfo block;

    public UploadBlockStep(DetailedTransferBean task, BlockInfo block, BaseWorker manager) {
        super(task, manager);
        this.block = block;
    }

    @Override
    public boolean doWork() {
        boolean uploadOk = false;
        try {
            uploadOk = uploadBlock(task, block);
            if (!uploadOk) {
                return false;
            }
        } catch (Throwable e) {
            // Failures are handed to the error handler's wrapping; the success message below is
            // reached only when no exception leaves this block.
            ErrorHandler.wrapAndThrow(e, true);
        }
        sendMessage(5012, Util.arrayOf(new Object[]{task, block}));
        return true;
    }

    @Override
    public void onError(Throwable e) {
        // Progress is cleared so a retried block does not report stale progress.
        block.progress = 0;
        sendMessage(5013, Util.arrayOf(new Object[]{task, block, e}));
    }

    private boolean uploadBlock(DetailedTransferBean task, BlockInfo blk) {
        if (isStopped()) {
            return false;
        }

        boolean uploaded = false;
        UploadPart blockPart = new UploadPart();
        // Reads blockSize bytes starting at blockOffset of localPath, so localPath must still be
        // the file that was hashed.
        AesFileEncryptor encryptor = new AesFileEncryptor(task.localPath, blk.blockOffset, blk.blockSize);
        byte[] encryptedBody = encryptor.encryptFile();
        blockPart.data = encryptedBody;
        // Encryption must not shrink the body; a result shorter than the plain block size is
        // rejected before sending.
        if (blockPart.data.length < blk.blockSize) {
            throw new RuntimeException("Error: not expected size. Expected " + blk.blockSize + ", actual+aes: "
                    + blockPart.data.length);
        }
        blockPart.name = "file";
        blockPart.contentType = ContentType.DEFAULT_BINARY;
        blockPart.fileName = "file.dat";

        Logger.info("transf", "Start uploading block: " + blk, true);
        try {
            // uploaded becomes true only when this call returns normally.
            UploadApi.uploadBlock(task.groupId, task.apiServer, blk.blockToken, blk.blockHash, blk.blockIndex,
                    blk.blockOffset, blk.blockSize, "1", blockPart, manager.getAppState().user, this);
            Logger.info("transf", "Finished uploading block: " + blk, true);

            uploaded = true;
        } catch (Throwable e) {
            // The failure is logged with the job's fail count, then rethrown unchanged for doWork
            // to handle.
            Logger.info("transf", "Upload block error: " + blk + ". "
                    + "Job already failed " + task.failCount + " times. " + task.toString(), true);
            throw e;
        }

        return uploaded;
    }


    @Override
    public ProgressListener getProgressCallback() {
        // Returning this makes the upload call report progress to onProgress below.
        return this;
    }

    @Override
    public void onProgress(long cur, long total) {
        // Progress is overwritten, not added to, with the bytes sent so far for this block.
        block.progress = cur;
        manager.post(137625628, task);
    }

}
