/*
 * Builds a result object for a user and may throw JSONException.
 */
package com.qihoo.yunpan.album;

import com.qihoo.yunpan.core.beans.User;

import org.json.JSONException;

public interface ResponseBuilder {

    Object build(User user) throws JSONException;
}
