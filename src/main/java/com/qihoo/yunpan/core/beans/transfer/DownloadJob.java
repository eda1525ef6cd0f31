/*
 * A mutable record that the queues, steps and job table share. status moves between the three
 * constants below and other codes, isFinished and isStopped classify it, and toString prints one
 * line with finished/total blocks.
 */
package com.qihoo.yunpan.core.beans.transfer;

import com.qihoo.yunpan.core.api.ApiServer;
import com.qihoo.yunpan.core.database.RandomFile;
import com.qihoo.yunpan.core.util.Controller;

import java.util.ArrayList;

/**
 * One transfer job as the queues, the steps and the job table keep it: the remote file (node id,
 * path, hash, size, version), the local file, the server that serves it, its blocks and its
 * status, stage and progress. The upload job extends it.
 */
public class DownloadJob {
    /** status values: waiting, running, finished */
    public static final int STATUS_WAITING = 0;
    public static final int STATUS_RUNNING = 1;
    public static final int STATUS_FINISHED = 10000;

    /**
     * Numbers default to 0 and references to null, so a new job is waiting; blocks starts as an
     * empty list.
     */
    public long id;
    public int type;
    public String nid;
    public String qid;
    public String groupId;
    public String fileName;
    public String filePath;
    public String fileHash;
    public long fileSize;
    public String version;
    public String createTime;
    public String modifyTime;
    public long created;
    public long finished;
    public String downloadType;
    public int compressType;
    public int nodeType;
    public String tag;
    public String extra;
    public String priority;
    public ApiServer apiServer;
    public String localPath;
    public RandomFile localFile;
    public ArrayList<BlockInfo> blocks = new ArrayList<BlockInfo>();
    public int blockCount;
    public int finishedBlocks;
    public int jobCount;
    public int status;
    public int stage;
    public int progress;
    public int retryCount;
    public int failCount;
    public int errorCode;
    public String errorMessage;
    public Controller worker;

    public boolean isFinished() {
        return status == STATUS_FINISHED;
    }

    /** True once the job was paused, cancelled or failed: neither waiting, running nor finished. */
    public boolean isStopped() {
        // Any status outside 0, 1 and 10000 counts as stopped, so a job at 1010 or 1020 reads as
        // stopped, not finished.
        return status != STATUS_WAITING && status != STATUS_RUNNING && status != STATUS_FINISHED;
    }

    public String toString() {
        // Blocks print as finishedBlocks/blockCount, for example 3/8 after three of eight blocks.
        return getClass().getSimpleName() + "{id=" + id + ", nid=" + nid + ", filePath=" + filePath + ", localPath="
                + localPath + ", fileHash=" + fileHash + ", fileSize=" + fileSize + ", status=" + status + ", stage="
                + stage + ", progress=" + progress + ", blocks=" + finishedBlocks + "/" + blockCount + "}";
    }
}
