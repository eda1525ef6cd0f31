/*
 * Handles account calls: profile edits, loading profile details, and a login flow that fetches
 * server config, obtains a token and loads details. loginWithRetry runs these steps in order:
 * optional activation, then fetchConfig, which stores the api, q, wapi and capi servers in
 * user.userConfig for the other API classes, then login, which stores the token, then
 * loadUserDetail. All results are written into the shared User object.
 */
package com.qihoo.yunpan.core.api;

import com.qihoo.yunpan.core.beans.ApiResponse;
import com.qihoo.yunpan.core.beans.User;
import com.qihoo.yunpan.core.beans.UserConfig;
import com.qihoo.yunpan.core.beans.UserDetail;
import com.qihoo.yunpan.core.config.ErrorCodes;
import com.qihoo.yunpan.core.util.ApiException;
import com.qihoo.yunpan.core.util.Logger;
import com.qihoo.yunpan.core.util.Util;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Transfer API of requesting user .
 * 
 */
public final class UserApi {

	/**
	 * The local nickname changes only after the request returns normally.
	 */
	public static void setNickName(User user, String mNickName) {
		UserCenterClient.request(user, "UserIntf.modifyNickName", "nickname", mNickName);
		user.userDetail.nickName = mNickName;

	}

	/**
	 * Sends sex as a JSON object in fields_data; a JSONException is only printed, and
	 * user.userDetail.sex is not updated here.
	 */
	public static void setSex(User user, Integer sex) {
		try {
			JSONObject jobj = new JSONObject();
			jobj.put("sex", sex);
			UserCenterClient.request(user, "CommonAccount.modifyUserCustomInfo", "qid", user.userCenterUser.qid, "fields_data", jobj);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Requests a 200x200 avatar size and copies each field only if its key is present, so absent
	 * keys keep their earlier values.
	 */
	public static void loadUserDetail(User user) {
		try {
			String[] params = Util.arrayOf("user_info", "1", "user_img_size", "200_200");
			ApiResponse response = RequestHelper.request(null, "User.getUserDetail", null, params, true, user);
			JSONObject userInfo = RequestHelper.parseResponse(response, true);

			UserDetail userDetail = user.userDetail;

			if (userInfo.has("level")) {
				userDetail.level = userInfo.getInt("level");
			}
			if (userInfo.has("last_login_time")) {
				userDetail.lastLoginTime = userInfo.getLong("last_login_time");
			}
			if (userInfo.has("last_login_ip")) {
				userDetail.lastLoginIp = userInfo.getString("last_login_ip");
			}
			if (userInfo.has("login_count")) {
				userDetail.loginCount = userInfo.getInt("login_count");
			}
			if (userInfo.has("used_size")) {
				userDetail.usedSize = userInfo.getLong("used_size");
			}
			if (userInfo.has("total_size")) {
				userDetail.totalSize = userInfo.getLong("total_size");
			}
			if (userInfo.has("count_node")) {
				userDetail.countNode = userInfo.getLong("count_node");
			}
			if (userInfo.has("image_url")) {
				userDetail.imageUrl = userInfo.getString("image_url");
			}
			if (userInfo.has("nickName")) {
				userDetail.nickName = userInfo.getString("nickName");
			}
			if (userInfo.has("userName")) {
				userDetail.userName = userInfo.getString("userName");
			}
			// Sex is reset before parsing: one literal value gives 1, the other gives 2, and
			// anything else or an absent key leaves 0.
			userDetail.sex = 0;
			if (userInfo.has("sex")) {
				String sex = userInfo.optString("sex");
				if ("男".equals(sex)) {
					userDetail.sex = 1;
				} else if ("女".equals(sex)) {
					userDetail.sex = 2;
				}
			}
		} catch (JSONException e) {
			throw new ApiException(e);
		}
	}

	/**
	 * At most two passes. If a pass fails with error code 2014, the next pass calls activate
	 * before repeating the full sequence; any other failure is rethrown, with non-ApiException
	 * errors wrapped. The first pass that completes exits the loop.
	 */
	public static void loginWithRetry(User user) {
		boolean active = false;
		for (int count = 0; count < 2; count = count + 1) {
			try {
				if (active) {
					UserApi.activate(user);
				}
				UserApi.fetchConfig(user);
				UserApi.login(user);
				loadUserDetail(user);
				break;
			} catch (Exception e) {
				int errCode = ErrorCodes.getErrorCode(e);
				if (errCode == 2014) {
					active = true;
				} else {
					if (e instanceof ApiException) {
						throw (ApiException) e;
					} else {
						throw new ApiException(e);
					}
				}
			}
		}
	}

	/**
	 * Sends the q and t credentials; a missing or JSON-null token or dead-time is stored as null
	 * rather than raising.
	 */
	public static void login(User user) throws JSONException {
		String[] params = Util.arrayOf("q", user.userCenterUser.q, "t", user.userCenterUser.t);
		ApiResponse response = RequestHelper.request(null, "User.login", null, params, true, user);
		JSONObject dataObj = RequestHelper.parseResponse(response, true);

		user.yunpanUser.token = dataObj.isNull("token") ? null : dataObj.getString("token");
		user.yunpanUser.tokenDeadTime = dataObj.isNull("token_dead_time") ? null : dataObj.getString("token_dead_time");
		Logger.log("apif", "## Login yunpan successfully: " + user.yunpanUser.toString());
	}

	/**
	 * Uses a fixed auth server whose hostList holds two entries joined by "|", and sends the same
	 * q and t credentials as login.
	 */
	public static void fetchConfig(User user) throws JSONException {
		Logger.log("apif", "## Get mUser config");
		ApiServer apiServer = new ApiServer();
		apiServer.host = "auth.cloud.example";
		apiServer.hostList = "auth.cloud.example|203.0.113.10";

		String[] params = Util.arrayOf("q", user.userCenterUser.q, "t", user.userCenterUser.t);

		ApiResponse response = RequestHelper.request(apiServer, "User.getConfigV4", null, params, true, user);

		JSONObject dataObj = RequestHelper.parseResponse(response, true);

		parseApiHosts(dataObj, user);
	}

	/**
	 * For each of api, q, wapi and capi, only the first array entry is used; a missing or null key
	 * or an empty array leaves the earlier server value unchanged.
	 */
	private static void parseApiHosts(JSONObject dataObj, User user) throws JSONException {
		UserConfig userConfig = user.userConfig;
		JSONArray jsonArray;
		if (!dataObj.isNull("api")) {
			jsonArray = dataObj.getJSONArray("api");
			int len = jsonArray.length();
			if (len > 0) {
				userConfig.apiUrl = HttpInfo.parse(jsonArray.getJSONObject(0));
			}
		}

		if (!dataObj.isNull("q")) {
			jsonArray = dataObj.getJSONArray("q");
			int len = jsonArray.length();
			if (len > 0) {
				userConfig.qUrl = HttpInfo.parse(jsonArray.getJSONObject(0));
			}
		}

		if (!dataObj.isNull("wapi")) {
			jsonArray = dataObj.getJSONArray("wapi");
			int len = jsonArray.length();
			if (len > 0) {
				userConfig.wapiUrl = HttpInfo.parse(jsonArray.getJSONObject(0));
			}
		}

		if (!dataObj.isNull("capi")) {
			jsonArray = dataObj.getJSONArray("capi");
			int len = jsonArray.length();
			if (len > 0) {
				userConfig.capiUrl = HttpInfo.parse(jsonArray.getJSONObject(0));
			}
		}

	}

	/**
	 * Runs against a fixed web host with no host list; loginWithRetry calls this only after error
	 * code 2014.
	 */
	public static void activate(User user) {
		ApiServer apiServer = new ApiServer();
		apiServer.host = "web.cloud.example";
		apiServer.hostList = null;
		
		String[] params = Util.arrayOf("q", user.userCenterUser.q, "t", user.userCenterUser.t);
		ApiResponse response = RequestHelper.request(apiServer, "Webapi.active", null, params, true, user);
		RequestHelper.parseResponse(response, true);
	}

}
