/*
 * Moves photos to the recycle bin by nid, in batches of at most 300 per "AllPhoto.recycleByNid"
 * request. Every batch is sent with xid "0" and the first photo's xid as src_xid. Each response's
 * "list" is scanned, and the first entry with a nonzero errno stops everything with an
 * ApiException. Batches already sent are not undone, and build returns the same list it was given.
 */
package com.qihoo.yunpan.core.api;

import com.qihoo.yunpan.core.beans.ApiResponse;
import com.qihoo.yunpan.core.beans.Node;
import com.qihoo.yunpan.core.beans.User;
import com.qihoo.yunpan.core.util.ApiException;
import com.qihoo.yunpan.core.util.Util;
import com.qihoo.yunpan.album.ResponseBuilder;

import java.util.ArrayList;
import java.util.Iterator;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class RecyclePhotosByNidTask implements ResponseBuilder {
    private ArrayList<Node> photos;

    public RecyclePhotosByNidTask(ArrayList<Node> photos2) {
        this.photos = photos2;
    }

    /**
     * Throws on the first failing item; items after it in the same response are not inspected.
     */
    private void recyclePhotosByNid(User user, String xid, String nids) throws JSONException {
        JSONObject json = RequestHelper.requestPhotoOrFeed(user, "AllPhoto.recycleByNid", Util.arrayOf("xid", "0", "src_xid", xid), Util.arrayOf("nids", nids));
        JSONArray array = json.optJSONArray("list");
        // A response without a "list" array passes with no per-item checks.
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
        // the source xid is taken from the first photo
        String src_xid = this.photos.size() > 0 ? this.photos.get(0).xid : "0";
        String nids = "";
        int count = 0;
        Iterator<Node> it = this.photos.iterator();
        while (it.hasNext()) {
            Node photo = it.next();
            // nids are joined with '|'; 650 photos produce requests of 300, 300 and 50.
            if (nids.length() > 0) {
                nids = nids + "|";
            }
            nids = nids + photo.nid;
            count++;
            if (count >= 300) {
                recyclePhotosByNid(user, src_xid, nids);
                nids = "";
                count = 0;
            }
        }
        // Send the remainder that did not fill a batch of 300.
        if (count != 0) {
            recyclePhotosByNid(user, src_xid, nids);
        }
        return this.photos;
    }
}
