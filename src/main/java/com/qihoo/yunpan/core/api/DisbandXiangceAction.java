/*
 * Sends one Xiangce.disbanded GET per item, in list order, and returns the same list it was given.
 */
package com.qihoo.yunpan.core.api;

import com.qihoo.yunpan.album.FileItem;
import com.qihoo.yunpan.album.ResponseBuilder;
import com.qihoo.yunpan.core.beans.User;
import com.qihoo.yunpan.core.util.Util;

import java.util.ArrayList;

public class DisbandXiangceAction implements ResponseBuilder {

    private ArrayList<FileItem> xiangces;

    public DisbandXiangceAction(ArrayList<FileItem> xiangces) {
        this.xiangces = xiangces;
    }

    @Override
    public Object build(User user) {
        // Requests run one after another. An ApiException from any of them ends the loop, so
        // earlier items are already disbanded and later ones are never sent.
        for (FileItem ff : xiangces) {
            RequestHelper.requestPhoto(
                    user,
                    "Xiangce.disbanded",
                    Util.arrayOf("xid", ff.folderId),
                    null);
        }
        return xiangces;
    }
}
