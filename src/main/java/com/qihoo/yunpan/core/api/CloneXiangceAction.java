/*
 * Clones a xiangce with Xiangce.setClone, then loads the clone's full record with a second request
 * and returns the FileItem built by GetXiangceByXidAction.
 */
package com.qihoo.yunpan.core.api;

import com.qihoo.yunpan.album.FileItem;
import com.qihoo.yunpan.album.ResponseBuilder;
import com.qihoo.yunpan.core.beans.User;
import com.qihoo.yunpan.core.util.Util;

import org.json.JSONException;
import org.json.JSONObject;

public class CloneXiangceAction implements ResponseBuilder {

    private FileItem xiangce;

    public CloneXiangceAction(FileItem xiangce) {
        this.xiangce = xiangce;
    }

    @Override
    public Object build(User user) throws JSONException {
        // requestPhoto sends xid in the query and returns the "data" object. If "xid" is missing
        // from it, getString throws JSONException.
        JSONObject jresult = RequestHelper.requestPhoto(
                user,
                "Xiangce.setClone",
                Util.arrayOf("xid", this.xiangce.folderId),
                null);
        String quale = jresult.getString("xid");

        //根据返回的xiangce Id，查询xiangce信息
        return new GetXiangceByXidAction(quale).build(user);
    }
}
