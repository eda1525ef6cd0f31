/*
 * A public-field record of one block; offset and size locate it in the file. toString prints the
 * ids, index, offset, size, hash, found flag, status and progress, but leaves out the token, key,
 * stage and download type.
 */
package com.qihoo.yunpan.core.beans.transfer;

/**
 * One block of a file being uploaded or downloaded: its place in the file, its hash, the values
 * the server gave for it (found on server, token, key, stage, status) and the local progress.
 */
public class BlockInfo {
    public long id;
    public long jobId;
    public int blockIndex;
    public long blockOffset;
    public long blockSize;
    public String blockHash;
    public String downloadType;
    public int serverExists;
    public String blockToken;
    public String blockKey;
    public int stage;
    public int status;
    public long progress;
    public long pendingBytes;
    public long finishedTime;

    public String toString() {
        return "BlockInfo{id=" + id + ", jobId=" + jobId + ", index=" + blockIndex + ", offset=" + blockOffset
                + ", size=" + blockSize + ", hash=" + blockHash + ", found=" + serverExists + ", status=" + status
                + ", progress=" + progress + "}";
    }
}
