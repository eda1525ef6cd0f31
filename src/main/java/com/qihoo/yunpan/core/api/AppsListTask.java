/*
 * Fetches the JSON at the configured apps-list address and turns its "apps" array into the app
 * list that build returns.
 */
package com.qihoo.yunpan.core.api;

import com.qihoo.yunpan.AppConfig;
import com.qihoo.yunpan.core.beans.User;
import com.qihoo.yunpan.album.ResponseBuilder;

import org.json.JSONException;

public class AppsListTask implements ResponseBuilder {
    @Override
    public Object build(User user) throws JSONException {
        return ResponseParser.parseAppList(RequestHelper.fetchJson(AppConfig.appsListUrl).getJSONArray("apps"));
    }
}
