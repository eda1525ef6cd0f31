/*
 * Loads one xiangce by xid with a Xiangce.getXiangceByXid GET and maps the data object onto a new
 * FileItem, reusing some fields for other values as the inline comments note.
 */
package com.qihoo.yunpan.core.api;

import com.qihoo.yunpan.album.FileItem;
import com.qihoo.yunpan.album.ResponseBuilder;
import com.qihoo.yunpan.core.beans.User;
import com.qihoo.yunpan.core.util.Util;

import org.json.JSONException;
import org.json.JSONObject;

public class GetXiangceByXidAction implements ResponseBuilder {
    private String xid;

    public GetXiangceByXidAction(String xid) {
        this.xid = xid;
    }

    @Override
    public Object build(User user) throws JSONException {
        JSONObject jret = RequestHelper.requestPhoto(
                user,
                "Xiangce.getXiangceByXid",
                Util.arrayOf(
                        "xid", xid),
                null);

        // xid, name, intro, creater, creater_qid, type and join are read with get methods and
        // throw JSONException when missing. The opt reads default to 0 or "", and to NaN for the
        // coordinates.
        FileItem item = new FileItem();
        item.folderId = jret.getString("xid");
        item.name = jret.getString("name");
        //相册介绍
        item.label = jret.getString("intro");
        item.thumbnail = jret.getString("creater"); //用thumbnail保存创建者名称
        item.path = jret.getString("creater_qid"); //用path保存创建者qid
        // position holds the photo count and mediaCount the member count.
        item.position = jret.optInt("photo_count");
        item.mediaCount = jret.optInt("member_count");
        item.memberLimit = jret.optInt("member_limit");
        item.mimeType = jret.optString("recover");
        item.type = jret.getInt("type");
        item.sortOrder = jret.getInt("join");
        item.createTime = jret.optLong("ctime");
        item.modifyTime = jret.optLong("mtime");
        item.longitude = jret.optDouble("longitude");
        item.latitude = jret.optDouble("latitude");
        // When ismember is absent, selected keeps the FileItem default; any nonzero value marks
        // membership.
        if (jret.has("ismember"))
            item.selected = jret.getInt("ismember") != 0;
        // favorite is true when readonly is 0 or missing, and false for any other value.
        item.favorite = jret.optInt("readonly") != 0 ? false : true;
        return item;
    }
}
