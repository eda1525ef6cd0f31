/*
 * A private-field record with a plain getter and setter per field and no checks. Sizes and modify
 * time are longs and status is an int; savedSize is stored as given, not computed from the other
 * two sizes.
 */
package com.qihoo.yunpan.core.beans.image;

/**
 * One local image of the compress table: its path and name, its original and compressed sizes,
 * the space saved, its modify time and its compress status.
 */
public class ImageRecord {
    /**
     * id is 0 until setId runs, and the setters accept any value, negative sizes or a null path
     * included, so callers validate what they store.
     */
    private long id;
    private String path;
    private String name;
    private long originalSize;
    private long compressedSize;
    private long savedSize;
    private long modifyTime;
    private int status;

    public long getId() { return id; }
    public void setId(long id) { this.id = id; }
    public String getPath() { return path; }
    public void setPath(String path) { this.path = path; }
    public String getName() { return name; }
    public void setName(String name) { this.name = name; }
    public long getOriginalSize() { return originalSize; }
    public void setOriginalSize(long originalSize) { this.originalSize = originalSize; }
    public long getCompressedSize() { return compressedSize; }
    public void setCompressedSize(long compressedSize) { this.compressedSize = compressedSize; }
    public long getSavedSize() { return savedSize; }
    public void setSavedSize(long savedSize) { this.savedSize = savedSize; }
    public long getModifyTime() { return modifyTime; }
    public void setModifyTime(long modifyTime) { this.modifyTime = modifyTime; }
    public int getStatus() { return status; }
    public void setStatus(int status) { this.status = status; }
}
