/*
 * Three public fields: two strings and the int album id, which is 0 until set.
 */
package com.qihoo.yunpan.core.beans.album;

/**
 * One local photo to check against the cloud node table: its path, its name and the id of the
 * local album it belongs to.
 */
public class FileEntry {
    public String localPath;
    public String name;
    public int albumId;
}
