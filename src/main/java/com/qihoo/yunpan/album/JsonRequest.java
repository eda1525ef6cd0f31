/*
 * Contract for a named request: buildJson builds JSON for a user and remote id, and parse turns a
 * JSONObject into a result.
 */
package com.qihoo.yunpan.album;

import com.qihoo.yunpan.core.beans.User;

import org.json.JSONException;
import org.json.JSONObject;

public interface JsonRequest {

    JSONObject buildJson(User user, String remoteId) ;

    Object parse(JSONObject json) throws JSONException;

    String getName() ;
}
