/*
 * Copies photos into xiangce xid in batches of at most FileApi.MAX_BATCH_SIZE node ids joined by
 * "|". The topic field is state shared between the two methods: build sets it from each photo's
 * xid, and copyPhotos reads it to choose between copying from another xiangce and dumping from the
 * all-photo set.
 */
package com.qihoo.yunpan.core.api;

import android.text.TextUtils;

import com.qihoo.yunpan.album.ResponseBuilder;
import com.qihoo.yunpan.core.beans.Node;
import com.qihoo.yunpan.core.beans.User;
import com.qihoo.yunpan.core.util.Util;

import java.util.Collection;

public class CopyPhotosAction implements ResponseBuilder {
    private String xid;
    private Collection<Node> photos;
    /**
     * Source xiangce of the batch being sent; it holds the xid of the last photo added before
     * copyPhotos runs.
     */
    private String topic;

    public CopyPhotosAction(String xid, Collection<Node> photos) {
        this.xid = xid;
        this.photos = photos;
    }

    /**
     * A non-empty topic other than "0" sends Photo.copyPhoto with src_xid and dest_xid. Otherwise
     * Photo.dumpPhotoFromAllPhoto takes the ids as all_photo_nids.
     */
    private void copyPhotos(User user, String nids) {
        if (!TextUtils.isEmpty(topic) && !"0".equals(topic))
            RequestHelper.requestPhotoOrFeed(
                    user,
                    "Photo.copyPhoto",
                    Util.arrayOf("src_xid", topic, "dest_xid", xid),
                    Util.arrayOf("nids", nids));
        else
            RequestHelper.requestPhotoOrFeed(
                    user,
                    "Photo.dumpPhotoFromAllPhoto",
                    Util.arrayOf("xid", xid),
                    Util.arrayOf("all_photo_nids", nids));

    }

    @Override
    public Object build(User authUser) {
        String nids = "";
        int count = 0;
        //分批提交，每批最多MAX_BATCH_SIZE个
        for (Node p : photos) {
            if (nids.length() > 0) {
                nids += "|";
            }
            nids += p.nid;
            topic = p.xid;
            count++;
            // With MAX_BATCH_SIZE 300, 301 photos send one request of 300 ids here and one of 1 id
            // after the loop. An empty collection sends nothing.
            if (count >= FileApi.MAX_BATCH_SIZE) {
                copyPhotos(authUser, nids);
                nids = "";
                count = 0;
            }
        }
        if (count != 0) {
            copyPhotos(authUser, nids);
        }
        return null;
    }
}
