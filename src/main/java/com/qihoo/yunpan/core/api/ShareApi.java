/*
 * Creates a share link for nodes on the user's wapi server and, when asked, adds a password to it
 * in a second request. The ShareInfo built from the first reply is passed into the second step,
 * which fills in the password and replaces its cookies and headers with those of the later reply.
 */
package com.qihoo.yunpan.core.api;

import android.text.TextUtils;

import com.qihoo.yunpan.core.beans.ApiResponse;
import com.qihoo.yunpan.core.beans.ShareInfo;
import com.qihoo.yunpan.core.beans.User;
import com.qihoo.yunpan.core.util.ApiException;
import com.qihoo.yunpan.core.util.Util;

import org.json.JSONException;
import org.json.JSONObject;

public class ShareApi {
	/**
	 * When pwd is true and the server gave no password, the link is passed to setShareLinkPassword
	 * with "1"; a link that already has a password is returned as is.
	 */
	public static ShareInfo shareFiles(String nids, User user, boolean pwd) {
		ApiResponse apiResponse = RequestHelper.requestWithFiles(user.userConfig.wapiUrl, "Mlink.shareFiles", null,
				Util.arrayOf("nids", nids), null,null, false, true, user);

		try {
			JSONObject dataObject = RequestHelper.parseResponse(apiResponse, true, true);
			ShareInfo shareInfo = ResponseParser.parseShareInfo(dataObject);
			shareInfo.cookies = apiResponse.cookies;
			shareInfo.headers = apiResponse.headers;
			if (pwd && TextUtils.isEmpty(shareInfo.password)) {
				shareInfo = setShareLinkPassword(shareInfo.shareUrl, "1", user, shareInfo);
			}
			return shareInfo;
		} catch (JSONException e) {
			throw new ApiException(e);
		}
	}

	/**
	 * Takes the last path segment of initsi.shareUrl as the short code, so a link ending "/abc123"
	 * sends "abc123"; a URL with no slash is sent whole. The shortUrl argument is not read. The
	 * returned object is initsi itself, updated in place.
	 */
	private static ShareInfo setShareLinkPassword(String shortUrl, String set, final User user, ShareInfo initsi) {

		int beginIndex = initsi.shareUrl.lastIndexOf("/");
		String mShortUrl = initsi.shareUrl.substring(beginIndex + 1, initsi.shareUrl.length());

		ApiResponse apiResponse = RequestHelper.requestWithFiles(user.userConfig.wapiUrl, "Link.setShareLinkPwd",
				Util.arrayOf("shorturl", mShortUrl, "ispassword", set), null,null, null, false, true, user);

		try {
			JSONObject dataObject = RequestHelper.parseResponse(apiResponse, true, true);
			initsi.password = dataObject.getString("password");
			initsi.cookies = apiResponse.cookies;
			initsi.headers = apiResponse.headers;
			return initsi;
		} catch (JSONException e) {
			throw new ApiException(e);
		}
	}
}
