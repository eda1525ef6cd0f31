/*
 * Sends the file's block hash list as a JSON part with the upload request. It then merges the
 * server's per-block reply into the task's blocks: whether each block already exists, its key and
 * its upload token. Success reports 5010 with the task, and failure reports 5011.
 */
package com.qihoo.yunpan.core.manager.transfer.job;

import com.qihoo.yunpan.AppConfig;
import com.qihoo.yunpan.core.api.UploadApi;
import com.qihoo.yunpan.core.beans.UploadPart;
import com.qihoo.yunpan.core.beans.transfer.BlockInfo;
import com.qihoo.yunpan.core.beans.transfer.DetailedTransferBean;
import com.qihoo.yunpan.core.manager.BaseWorker;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.apache.http.entity.ContentType;
import org.json.JSONException;

/**
 * Submits the block hash list to the server and updates the blocks
 * with the block information the server returns
 *
 */
public class SubmitBlockListStep extends UploadBase {

    public SubmitBlockListStep(DetailedTransferBean task, BaseWorker manager) {
        super(task, manager);
    }

    @Override
    public boolean doWork() throws JSONException {
        DetailedTransferBean result = uploadFileInfo(task);

        if (result != null) {
            sendMessage(5010, result);
            return true;
        } else {
            return false;
        }
    }

    @Override
    public void onError(Throwable e) {
        sendMessage(5011, new Object[]{task, e});
    }

    private DetailedTransferBean uploadFileInfo(DetailedTransferBean task) throws JSONException {
        if (isStopped()) {
            return null;
        }

        UploadPart fileInfoPart = new UploadPart();
        // Uses the blocks filled by HashStep and the group, server and tk set by CreateFileStep.
        fileInfoPart.data = task.toBlockListJson().getBytes();
        fileInfoPart.fileName = "file.dat";
        fileInfoPart.name = "file";
        fileInfoPart.contentType = ContentType.APPLICATION_JSON;

        DetailedTransferBean task2 = UploadApi.requestUpload(task.groupId, task.apiServer, task.filePath,
                Long.toString(task.fileSize), task.modifyTime, task.createTime, "0", task.fileHash, task.tk, fileInfoPart,
                manager.getAppState().user, this);
        // The stop check is repeated after the network call, so a step stopped in the meantime
        // returns null and leaves the blocks unchanged.
        if (isStopped()) {
            return null;
        }

        // Update blocks information
        task.requestId = task2.requestId;
        // Server blocks are matched by blockIndex, not by list position, and if the reply repeats
        // an index the last one wins. Example: local blocks 1 to 3 each receive the token the
        // server returned for the same index.
        Map<Integer, BlockInfo> updatedBlocks = new HashMap<Integer, BlockInfo>();
        for (BlockInfo block: (ArrayList<BlockInfo>) task2.blocks) {
            updatedBlocks.put(block.blockIndex, block);
        }
        for (BlockInfo block: (ArrayList<BlockInfo>) task.blocks) {
            BlockInfo updatedBlock = updatedBlocks.get(block.blockIndex);
            // In test mode, a block missing from the server reply fails with an explicit message.
            if (updatedBlock == null && AppConfig.testMode) {
                throw new RuntimeException("Error:server block can not be null here");
            }
            block.serverExists = updatedBlock.serverExists;
            block.blockKey = updatedBlock.blockKey;
            block.blockToken = updatedBlock.blockToken;
        }

        return task;
    }

}
