/*
 * Turns the "list" arrays of the xiangce list calls into model objects via ResponseParser,
 * filtering albums by hidden state where asked.
 */
package com.qihoo.yunpan.core.api;

import com.qihoo.yunpan.album.FileItem;
import com.qihoo.yunpan.album.TaskInfo;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;

public abstract class XiangceListParser {

    /**
     * Copies every record from parseMemoryRecordList into a new list in the same order.
     */
    public static ArrayList<TaskInfo> parseRecordList(JSONArray jray, boolean bcontainFolder) throws JSONException {
        ArrayList<TaskInfo> records = ResponseParser.parseMemoryRecordList(jray);
        ArrayList<TaskInfo> result = new ArrayList<TaskInfo>();
        for (TaskInfo rec : records) {
            result.add(rec);
        }
        return result;
    }

    public static ArrayList<FileItem> filterXiangceList(JSONArray jray, boolean isHidden) throws JSONException {
        ArrayList<FileItem> items = ResponseParser.parseAlbumList(jray);
        ArrayList<FileItem> result = new ArrayList<FileItem>();
        for (FileItem item : items) {
            // An item is kept when (folder and hidden) equals isHidden. With true only hidden
            // folders remain; with false everything else remains, including non-folders. For
            // example, a hidden non-folder evaluates to false and is kept only when isHidden is
            // false.
            if ((item.isFolder() && item.hidden) == isHidden)
                result.add(item);
        }
        return result;
    }
}
