/*
 * Checks for an app update and fetches arbitrary JSON by URL, and wraps every failure in
 * ApiException.
 */
package com.qihoo.yunpan.core.api;

import android.content.Context;

import com.qihoo.yunpan.AppConfig;
import com.qihoo.yunpan.core.beans.UpdateInfo;
import com.qihoo.yunpan.core.util.ApiException;

import org.json.JSONObject;

/**
 * 更新相关的API
 */
public final class UpdateApi {

	/**
     * 检查更新
     * @param context
     * @param manual
     * @return UpdateInfo
     */
    public static UpdateInfo getUpdateInfo(Context context, int manual){
        try{
            // Parameters are added with "&" and without encoding, so updateCheckUrl must already
            // hold a query string.
            String url = AppConfig.updateCheckUrl + "&manual=" + manual + "&devid=" + AppConfig.channel
                    + "&cid=" + AppConfig.currentPage + "&version=" + AppConfig.versionName;
            JSONObject obj = RequestHelper.fetchJson(url);
            UpdateInfo info = ResponseParser.parseVersionInfo(obj);
            return info;
        }catch(Exception e){
            throw new ApiException(e);
        }
    }

    /**
     * 请求json
     * @param url
     * @return
     */
    public static JSONObject requestJson(String url){
        try{
            JSONObject obj = RequestHelper.fetchJson(url);
            return obj;
        }catch(Exception e){
            // Any fetch or parse error is rethrown as ApiException, so callers catch one type.
            throw new ApiException(e);
        }
    }

}
