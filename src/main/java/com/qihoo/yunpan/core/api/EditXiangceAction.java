/*
 * Updates a xiangce's text settings, its cover, both or neither, as two independent requests
 * chosen by the two flags. When both flags are set, the Xiangce.edit post runs first, and an
 * ApiException from it means the cover request is never sent.
 */
package com.qihoo.yunpan.core.api;

import android.text.TextUtils;

import com.qihoo.yunpan.album.FileItem;
import com.qihoo.yunpan.album.ResponseBuilder;
import com.qihoo.yunpan.core.beans.User;
import com.qihoo.yunpan.core.util.Util;

public class EditXiangceAction implements ResponseBuilder {

    private FileItem xiangce;
    private boolean updateInfo;
    private boolean updateCover;
    private String coverNid;

    public EditXiangceAction(FileItem xiangce, boolean updateInfo, boolean updateCover, String coverNid) {
        this.xiangce = xiangce;
        this.updateInfo = updateInfo;
        this.updateCover = updateCover;
        this.coverNid = coverNid;
    }

    @Override
    public Object build(User user) {
        //更新lable和name
        if (updateInfo) {
            // A null label is replaced on the caller's item so intro is never posted as null.
            if (xiangce.label == null) {
                xiangce.label = "";
            }
            // readonly is the inverse of favorite: favorite true sends 0 and false sends 1.
            // GetXiangceByXidAction reads it back the same way, setting favorite when readonly is
            // 0.
            int readonly = !xiangce.favorite ? 1 : 0;
            String[] params = Util.arrayOf(
                    "name", xiangce.name,
                    "intro", xiangce.label,
                    "readonly", String.valueOf(readonly),
                    "join", String.valueOf(xiangce.sortOrder));

            RequestHelper.requestPhotoOrFeed(
                    user,
                    "Xiangce.edit",
                    Util.arrayOf("xid", xiangce.folderId),
                    params);
        }
        //修改xiangce封面
        if (updateCover) {
            // An empty or null coverNid is sent as "-1". The field itself is overwritten, so a
            // repeated build also sends "-1".
            if (TextUtils.isEmpty(coverNid)) {
                coverNid = "-1";
            }
            // Unlike the edit, this uses requestPhoto, a GET with xid and nid in the query.
            RequestHelper.requestPhoto(
                    user,
                    "Xiangce.editCover",
                    Util.arrayOf(
                            "xid", xiangce.folderId,
                            "nid", coverNid
                    ),
                    null);
        }
        return null;
    }
}
