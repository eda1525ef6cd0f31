/*
 * Sets a xiangce's longitude and latitude with one Xiangce.edit request posted to the photo host.
 */
package com.qihoo.yunpan.core.api;

import com.qihoo.yunpan.album.FileItem;
import com.qihoo.yunpan.album.ResponseBuilder;
import com.qihoo.yunpan.core.beans.User;
import com.qihoo.yunpan.core.util.Util;

public class EditLocationAction implements ResponseBuilder {

    private FileItem xiangce;
    private double longitude;
    private double latitude;

    public EditLocationAction(FileItem xiangce, double longitude, double latitude) {
        this.xiangce = xiangce;
        this.longitude = longitude;
        this.latitude = latitude;
    }

    @Override
    public Object build(User user) {
        // Double.toString formats the values, so 116.4 is sent as "116.4" but 0.0001 as "1.0E-4"
        // in scientific notation.
        String[] params = Util.arrayOf(
                "longitude", Double.toString(longitude),
                "latitude", Double.toString(latitude));

        // Only xid goes in the query; the coordinates are multipart fields, and the method returns
        // null.
        RequestHelper.requestPhotoOrFeed(
                user,
                "Xiangce.edit",
                Util.arrayOf("xid", xiangce.folderId),
                params);
        return null;
    }
}
