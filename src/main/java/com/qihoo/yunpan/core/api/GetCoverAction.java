/*
 * Fetches the all-photo cover's node id with one AllPhoto.getCover GET and returns it paired with
 * the caller's extra object, so the caller gets its own context back with the result.
 */
package com.qihoo.yunpan.core.api;

import android.util.Pair;

import com.qihoo.yunpan.album.ResponseBuilder;
import com.qihoo.yunpan.core.beans.User;

import org.json.JSONException;

public class GetCoverAction implements ResponseBuilder {
    private Object extra;

    public GetCoverAction(Object extra) {
        this.extra = extra;
    }

    @Override
    public Object build(User user) throws JSONException {
        // getString throws JSONException when "nid" is missing from the data object.
        String nid = RequestHelper.requestPhoto(
                user,
                "AllPhoto.getCover",
                null,
                null).getString("nid");
        return new Pair<String, Object>(nid, extra);
    }
}
