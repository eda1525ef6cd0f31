package com.qihoo.yunpan.core.beans;

public class BackupMediaItem {
    public String name;
    public String bucketName;
    public long size;
    public String localPath;
    public String remotePath;
    public int status;
    public long dateAdded;
    public long dateModified;
    public int mediaType;
    public int mediaId;
    public long dateTaken;

    /**
     * Two items are equal when their name, bucketName and size match.
     */
    @Override
    public boolean equals(Object o) {
        if (!(o instanceof BackupMediaItem)) {
            return false;
        }
        BackupMediaItem other = (BackupMediaItem) o;
        if (name.equals(other.name) && bucketName.equals(other.bucketName) && size == other.size) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * name and bucketName must be non-null, or this throws NullPointerException. equals
     * likewise requires them on this item.
     */
    @Override
    public int hashCode() {
       return name.hashCode() + bucketName.hashCode() + ((int)size << 32) + (int)size;
    }
    
    @Override
    public String toString() {
        return String.format("[%s: name=%s, bucketName=%s, size=%d, localPath=%s, remotePath=%s]", 
                BackupMediaItem.class.getSimpleName(), name, bucketName, size, localPath, remotePath);
    }
}
