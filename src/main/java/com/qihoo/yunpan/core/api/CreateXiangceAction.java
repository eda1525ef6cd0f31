/*
 * Creates a xiangce from a FileItem with one Xiangce.create post, writes the server's reply back
 * into that same item, and returns it.
 */
package com.qihoo.yunpan.core.api;

import com.qihoo.yunpan.album.FileItem;
import com.qihoo.yunpan.album.ResponseBuilder;
import com.qihoo.yunpan.core.beans.User;
import com.qihoo.yunpan.core.util.Util;

import org.json.JSONException;
import org.json.JSONObject;

public class CreateXiangceAction implements ResponseBuilder {
    private FileItem xiangce;

    public CreateXiangceAction(FileItem xiangce) {
        this.xiangce = xiangce;
    }

    @Override
    public Object build(User user) throws JSONException {
        // A null label is replaced with "" on the caller's own item, because label is posted as
        // the intro field.
        if (xiangce.label == null) {
            xiangce.label = "";
        }
        JSONObject jresult = RequestHelper.requestPhotoOrFeed(
                user,
                "Xiangce.create",
                null,
                Util.arrayOf(
                        "name", xiangce.name,
                        "intro", xiangce.label,
                        "type", String.valueOf(xiangce.type),
                        "join", String.valueOf(xiangce.sortOrder)));
        // These reads come from the "data" object. xid, name and cqid are required and throw
        // JSONException if absent, while recover and the two times default to "" and 0.
        xiangce.folderId = jresult.getString("xid");
        xiangce.name = jresult.getString("name");
        // mimeType carries recover, as in GetXiangceByXidAction, but path here carries cqid rather
        // than the creator qid that action stores.
        xiangce.path = jresult.getString("cqid");
        xiangce.mimeType = jresult.optString("recover");
        xiangce.createTime = jresult.optLong("ctime");
        xiangce.modifyTime = jresult.optLong("mtime");
        // mediaCount and selected are set locally to 1 and true, not read from the reply.
        xiangce.mediaCount = 1;
        xiangce.selected = true;
        return xiangce;
    }

}
