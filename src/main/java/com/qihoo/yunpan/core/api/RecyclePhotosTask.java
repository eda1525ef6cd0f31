/*
 * Moves photos to the recycle bin in batches of at most 300 nids per request. The endpoint depends
 * on the session folder. A null or root session uses "AllPhoto.recycle" with no xid; any other
 * session uses "Photo.recycle" with the session's folderId. Each reply's "list" is scanned, and
 * the first nonzero errno throws an ApiException carrying that errno and errmsg. Earlier batches
 * stay recycled when a later one fails.
 */
package com.qihoo.yunpan.core.api;

import com.qihoo.yunpan.core.beans.ApiResponse;
import com.qihoo.yunpan.core.beans.Node;
import com.qihoo.yunpan.core.beans.User;
import com.qihoo.yunpan.core.util.ApiException;
import com.qihoo.yunpan.core.util.Util;
import com.qihoo.yunpan.album.FileItem;
import com.qihoo.yunpan.album.ResponseBuilder;

import java.util.ArrayList;
import java.util.Iterator;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class RecyclePhotosTask implements ResponseBuilder {
    private ArrayList<Node> photos;
    private FileItem session;

    public RecyclePhotosTask(FileItem session2, ArrayList<Node> photos2) {
        this.session = session2;
        this.photos = photos2;
    }

    private void recyclePhotos(User user, String nids) throws JSONException {
        // The session is checked on every batch, so all batches of one build go to the same
        // endpoint.
        JSONObject json = FileItem.isNullOrRoot(this.session) ? RequestHelper.requestPhotoOrFeed(user, "AllPhoto.recycle", null, Util.arrayOf("nids", nids)) : RequestHelper.requestPhotoOrFeed(user, "Photo.recycle", Util.arrayOf("xid", this.session.folderId), Util.arrayOf("nids", nids));
        JSONArray array = json.optJSONArray("list");
        // A missing "list" array is treated as success.
        for (int i = 0; array != null && i < array.length(); i++) {
            JSONObject itemJson = array.getJSONObject(i);
            int errCode = itemJson.optInt("errno");
            if (errCode != 0) {
                ApiResponse resp = new ApiResponse();
                resp.errno = errCode;
                resp.errorMessage = itemJson.optString("errmsg");
                throw new ApiException(resp);
            }
        }
    }

    @Override
    public Object build(User user) throws JSONException {
        // nids are sent '|'-separated, at most 300 per request
        String nids = "";
        int count = 0;
        Iterator<Node> it = this.photos.iterator();
        while (it.hasNext()) {
            Node photo = it.next();
            if (nids.length() > 0) {
                nids = nids + "|";
            }
            nids = nids + photo.nid;
            count++;
            // With 301 photos this sends 300 nids here, then 1 more after the loop.
            if (count >= 300) {
                recyclePhotos(user, nids);
                nids = "";
                count = 0;
            }
        }
        if (count != 0) {
            // Flush the final partial batch; an empty photo list sends nothing.
            recyclePhotos(user, nids);
        }
        // The input list is returned unchanged as the result.
        return this.photos;
    }
}
