/*
 * Extends the download job with upload state. create fills the fields a new job needs,
 * toBlockListJson turns the inherited blocks list into the Upload.request JSON, and isPhoto and
 * isAutoBackup classify the job from localPath and type.
 */
package com.qihoo.yunpan.core.beans.transfer;

import com.qihoo.yunpan.core.beans.Node;
import com.qihoo.yunpan.core.util.Util;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * One upload job: the download job's fields plus what the upload steps and the server replies
 * add (the tokens of Sync.getAddr, Upload.request and Upload.commit, the instant-upload flag, the
 * node the server created) and the upload row's own columns.
 */
public class DetailedTransferBean extends DownloadJob {
    /** tk of the address reply, sent with Upload.request and Upload.uploadFile */
    public String tk;
    /** etk of the address and commit replies */
    public String etk;
    /** tk of the commit reply, sent with the final addFile call */
    public String tk2;
    /** tid of Upload.request */
    public String requestId;
    /** 1 when the server already holds the file (instant upload) */
    public int serverExists;
    public int autoCommit;
    /** 0 for a job the user started, other values for auto-backup jobs (the row's auto column) */
    public int auto;
    public Node node;
    public String sourcePath;
    public String parentId;
    public String jobUri;
    public String label;
    public String token;
    public int compressLevel;
    public int deleteAfterUpload;
    public long cachedSize;
    public long compressedSize;
    public long originalSize;
    public String startTime;
    public int displayProgress;
    public long s1Value;
    public String s2Value;

    /**
     * sourcePath starts equal to localPath and created takes the current wall-clock time in
     * milliseconds. id and status stay 0, which is STATUS_WAITING, and tokens, node and parent id
     * stay null until set.
     */
    public static DetailedTransferBean create(String localPath, String filePath, int nodeType, int type, long fileSize,
                                              int compressLevel, String jobUri) {
        DetailedTransferBean bean = new DetailedTransferBean();
        bean.localPath = localPath;
        bean.sourcePath = localPath;
        bean.filePath = filePath;
        bean.nodeType = nodeType;
        bean.type = type;
        bean.fileSize = fileSize;
        bean.compressLevel = compressLevel;
        bean.jobUri = jobUri;
        bean.created = System.currentTimeMillis();
        return bean;
    }

    /** The block list Upload.request takes: one {bhash, bidx, boffset, bsize} per block. */
    public String toBlockListJson() {
        // Blocks are written in list order, not sorted by index; an empty list gives "[]", and a
        // JSONException is rethrown unchecked instead of returning partial JSON.
        JSONArray list = new JSONArray();
        try {
            for (BlockInfo block : blocks) {
                JSONObject item = new JSONObject();
                item.put("bhash", block.blockHash);
                item.put("bidx", block.blockIndex);
                item.put("boffset", block.blockOffset);
                item.put("bsize", block.blockSize);
                list.put(item);
            }
        } catch (JSONException e) {
            throw new RuntimeException(e);
        }
        return list.toString();
    }

    public boolean isPhoto() {
        // Decided from the local file path alone, through Util.isImageFile.
        return Util.isImageFile(localPath);
    }

    public boolean isAutoBackup() {
        // Decided by type == 1 alone.
        return type == 1;
    }
}
