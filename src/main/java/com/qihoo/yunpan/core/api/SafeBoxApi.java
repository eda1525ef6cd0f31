/*
 * Moves nodes into the safe box and checks whether the safe box is open, both on the user's wapi
 * server, which UserApi.fetchConfig sets. getHost hands back RequestHelper's login jump URL.
 */
package com.qihoo.yunpan.core.api;

import com.qihoo.yunpan.core.beans.ApiResponse;
import com.qihoo.yunpan.core.beans.User;
import com.qihoo.yunpan.core.util.ApiException;
import com.qihoo.yunpan.core.util.Util;

import org.json.JSONException;
import org.json.JSONObject;

public class SafeBoxApi {

	public static String getHost() {
		return RequestHelper.getLoginJumpUrl();
	}

	/**
	 * Returns true when errno is 0. For any other errno the reply goes through parseResponse; if
	 * that returns normally, the method returns false.
	 */
	public static boolean transportToSafeBox(User user, String node_nids, String new_pid) {
		ApiResponse apiResponse = RequestHelper.requestWithFiles(user.userConfig.wapiUrl, "Authority.transportToSafeBox", null,
				Util.arrayOf("nids", node_nids , "new_pid", new_pid), null,null, false, true, user);
		try {
			JSONObject jobj = null;
			jobj = new JSONObject(apiResponse.body);
			int errno = jobj.getInt("errno");
			if (String.valueOf(errno).equals("0")) {
				return true;
			} else {
				RequestHelper.parseResponse(apiResponse, true);
			}
		} catch (JSONException e) {
			throw new ApiException(e);
		}
		return false;
	}

	/**
	 * Returns nothing; any outcome reaches the caller only through what parseResponse does with
	 * the reply.
	 */
	public static void checkSafeBoxOpen(User user) {
		ApiResponse rs = RequestHelper.request(user.userConfig.wapiUrl, "Authority.checkSafeBoxOpen", null, 
				null, true,user);
			RequestHelper.parseResponse(rs, true);
	}

}
