/*
 * Static wrappers for group-space server calls: listing groups, browsing and moving group files,
 * copying between group and personal storage, sign-in, membership and media URLs. Each method
 * picks a server (the fixed group host, a per-scid host from getGapiHost, the group's own
 * apiServer, or the user's capi entry), sends a method name with its parameter arrays through
 * RequestHelper, and reads the reply. Some methods take the data object from
 * RequestHelper.parseResponse; others parse the raw body to read errno or data themselves.
 * JSONException is always rethrown as ApiException, and the class keeps no state between calls.
 */
package com.qihoo.yunpan.core.api;

import android.text.TextUtils;
import android.util.Pair;

import com.qihoo.yunpan.AppConfig;
import com.qihoo.yunpan.core.beans.ApiResponse;
import com.qihoo.yunpan.core.beans.GroupInfo;
import com.qihoo.yunpan.core.beans.Node;
import com.qihoo.yunpan.core.beans.NodeDetail;
import com.qihoo.yunpan.core.beans.User;
import com.qihoo.yunpan.core.beans.transfer.DownloadJob;
import com.qihoo.yunpan.core.util.ApiException;
import com.qihoo.yunpan.core.util.Util;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Transfer API of group
 * 
 */
public final class GroupApi {

	/**
	 * Builds the host name by putting "grp" before the decimal scid and the shared domain after
	 * it, so scid 7 gives a host starting "grp7.".
	 */
	public static String getGapiHost(long scid) {
		return "grp" + String.valueOf(scid) + ".cloud.example";
	}

	/**
	 * Uses the fixed group host rather than a per-group one, because no group is known yet; a
	 * reply without "grouplist" becomes an ApiException.
	 */
	public static JSONArray getUserGroupList(User user) {
		ApiServer apiServer = new ApiServer();
		apiServer.host = "grp.cloud.example";

		ApiResponse response = RequestHelper.request(apiServer, "GroupInfo.getUserGroupList", null, null, true, user);
		JSONObject dataObject = RequestHelper.parseResponse(response, true, true);

		try {
			return dataObject.getJSONArray("grouplist");
		} catch (JSONException e) {
			throw new ApiException(e);
		}
	}

	/**
	 * Unlike getUserGroupList, a missing or non-array "hot_group_list" gives an empty array
	 * instead of an exception.
	 */
	public static JSONArray getHotGroupList(User user) {
		ApiServer apiServer = new ApiServer();
		apiServer.host = "grp.cloud.example";

		ApiResponse response = RequestHelper.request(apiServer, "GroupInfo.getHotGroupsList", null, null, true, user);
		JSONObject dataObject = RequestHelper.parseResponse(response, true, true);

		JSONArray groups = dataObject.optJSONArray("hot_group_list");
		if (groups == null) {
			groups = new JSONArray();
		}

		return groups;
	}

	/**
	 * The host comes from the node's scid, so node.scid, nid and gid must be set; the reply is
	 * turned into a pair by the play-URL parser.
	 */
	public static Pair<String, String> getVideoDownLoadUrl(Node node, User user) {
		ApiServer apiServer = new ApiServer();
		apiServer.host = getGapiHost(node.scid);

		String nid = node.nid;
		String gid = node.gid;

		String[] params1 = Util.arrayOf("nid", nid, "gid", gid);
		ApiResponse response = RequestHelper.requestWithFiles(apiServer, "GroupSync.getVideoDownLoadUrl", null, params1, null,
				null, false, true, user);

		try {
			return ResponseParser.parsePlayUrlPair(RequestHelper.parseResponse(response, true));
		} catch (JSONException e) {
			throw new ApiException(e);
		}
	}

	/**
	 * Same request shape as getVideoDownLoadUrl, but the reply goes through the file-URL pair
	 * parser.
	 */
	public static Pair<String, String> getAudioDownLoadUrl(Node node, User user) {
		ApiServer apiServer = new ApiServer();
		apiServer.host = getGapiHost(node.scid);

		String nid = node.nid;
		String gid = node.gid;

		String[] params1 = Util.arrayOf("nid", nid, "gid", gid);
		ApiResponse response = RequestHelper.requestWithFiles(apiServer, "GroupSync.getAudioDownLoadUrl", null, params1, null,
				null, false, true, user);

		try {
			return ResponseParser.parseFileUrlPair(RequestHelper.parseResponse(response, true));
		} catch (JSONException e) {
			throw new ApiException(e);
		}
	}

	public static boolean applyJoinGroup(String gid, String code, User user) {
		ApiServer apiServer = new ApiServer();
		apiServer.host = "grp.cloud.example";

		String[] params1 = Util.arrayOf("gid", gid);
		// The join code is sent only when non-empty; null or "" sends no second parameter group.
		String[] params2 = TextUtils.isEmpty(code) ? null : Util.arrayOf("code", code);

		ApiResponse apiResponse = RequestHelper.requestWithFiles(apiServer, "GroupInfo.applyJoin", params1, params2, null,
				null, false, true, user);
		// The parsed data object is discarded; the boolean is read from the raw body's "data"
		// field, so a non-boolean "data" raises ApiException.
		RequestHelper.parseResponse(apiResponse, true, false);

		try {
			JSONObject responseObject = new JSONObject(apiResponse.body);
			return responseObject.getBoolean("data");
		} catch (JSONException e) {
			throw new ApiException(e);
		}
	}

	/**
	 * Fills the announcement fields of the passed group object in place and returns that same
	 * object; "AN|FA" is sent as given in the item parameter.
	 */
	public static GroupInfo getGroupInfoByGid(GroupInfo group, User user) {
		ApiResponse apiResponse = RequestHelper.requestWithFiles(group.apiServer, "GroupInfo.getGroupInfoByGid",
				Util.arrayOf("gid", group.gid), Util.arrayOf("item", "AN|FA"), null, null, false, true, user);
		try {
			JSONObject data = RequestHelper.parseResponse(apiResponse, true, true);
			ResponseParser.parseGroupAnnouncement(data, group);
			return group;
		} catch (JSONException e) {
			throw new ApiException(e);
		}
	}

	public static boolean quitGroup(String gid, User user) {
		ApiServer apiServer = new ApiServer();
		apiServer.host = "grp.cloud.example";

		ApiResponse apiResponse = RequestHelper.requestWithFiles(apiServer, "GroupInfo.memberQuit",
				Util.arrayOf("gid", gid), null, null, null, false, true, user);

		// As in applyJoinGroup, the result of parseResponse is unused and the success flag comes
		// from the raw body's "data".
		RequestHelper.parseResponse(apiResponse, true, false);

		try {
			JSONObject responseObject = new JSONObject(apiResponse.body);
			return responseObject.getBoolean("data");
		} catch (JSONException e) {
			throw new ApiException(e);
		}

	}

	/**
	 * Lists a directory's children in two modes chosen by group.listType: mode 0 calls the
	 * base-info endpoint with the group code, any other mode sends mVer as dir_version. Returns
	 * null when the server's dir_version equals mVer and mVer is not "0", meaning the cached
	 * listing is current; for example mVer "12" with dir_version 12 returns null, while "0" with 0
	 * still returns the list. Otherwise each node is stamped with the version, gid, scid and a
	 * path under the parent node.
	 */
	public static ArrayList<Node> getNodeListByNid(GroupInfo group, Node node, String mVer, User user) {
		String mNid = node.nid;
		ApiResponse response = null;

		String[] params;
		if (group.listType == 0) {
			params = Util.arrayOf("gid", group.gid, "nid", mNid, "code", group.code);
			response = RequestHelper.request(group.apiServer, "GroupFile.getNodeBaseInfoListByNid", null, params, true,
					user);
		} else {
			params = Util.arrayOf("gid", group.gid, "nid", mNid, "dir_version", mVer);
			response = RequestHelper.request(group.apiServer, "GroupFile.getNodeListByNid", null, params, true, user);
		}
		try {
			JSONObject dataObj = RequestHelper.parseResponse(response, true, true);
			JSONArray jsonArray = dataObj.getJSONArray("node_list");
			ArrayList<Node> nodeList = ResponseParser.parseGroupNodes(jsonArray, user.yunpanUser.token, group);
			// Stays 0 when the reply has no dir_version, so every returned node then gets nv 0.
			long version = 0;

			if (dataObj.has("dir_version")) {
				version = dataObj.getLong("dir_version");
				if (mVer.equals(String.valueOf(version)) && !mVer.equals("0")) {
					return null;
				}
			}

			for (Node file : nodeList) {
				file.nv = version;
				file.gid = group.gid;
				file.scid = group.scid;
				file.path = ResponseParser.getNodePath(node, file.name);
				// For category 1 nodes, any missing small or large thumbnail URL is built from the
				// group host, gid, nid and the configured thumbnail sizes; thumbnails the server
				// already sent are kept.
				if (file.fileCategory == 1) {
					if (TextUtils.isEmpty(file.thumb1)) {
						file.thumb1 = RequestHelper.getImageUrl("GroupFile.getThumb", group.apiServer.host, file.gid,
								file.nid, AppConfig.SMALL_THUMB_SIZE[0], AppConfig.SMALL_THUMB_SIZE[1], user);
					}
					if (TextUtils.isEmpty(file.thumb2)) {
						file.thumb2 = RequestHelper.getImageUrl("GroupFile.getThumb", group.apiServer.host, file.gid,
								file.nid, AppConfig.LARGE_THUMB_SIZE[0], AppConfig.LARGE_THUMB_SIZE[1], user);
					}
				}
			}
			return nodeList;
		} catch (JSONException e) {
			throw new ApiException(e);
		}
	}

	/**
	 * Sends the job's single nid and group id and fills the job from the first entry of
	 * "file_info" only; an empty array makes getJSONObject(0) fail and surfaces as ApiException.
	 */
	public static DownloadJob getDownloadInfoByNids(DownloadJob downloadJob, User user, TaskContext taskContext) {
		ApiResponse response = RequestHelper.requestWithFilesAndContext(downloadJob.apiServer, "GroupSync.getDownloadInfoByNids", null,
				null, null, Util.arrayOf("nids", downloadJob.nid, "gid", downloadJob.groupId), true, true, user, taskContext);

		try {
			JSONObject dataObject = RequestHelper.parseResponse(response, true);
			JSONObject file = dataObject.getJSONArray("file_info").getJSONObject(0);

			return JsonParser2.parseFileInfoFlat(file, downloadJob);
		} catch (JSONException e) {
			throw new ApiException("parseing server returns", e);
		}
	}

	/**
	 * Reads "size" from the parsed reply; signIn below reads the same field from the actual
	 * sign-in call.
	 */
	public static long getSignInSize(GroupInfo group, User user) {
		String[] params1 = Util.arrayOf("gid", group.gid);

		ApiResponse apiResponse = RequestHelper.requestWithFiles(group.apiServer, "Group.getSignInSize", params1, null,
				null, null, true, true, user);

		try {
			JSONObject resultObj = RequestHelper.parseResponse(apiResponse, true, false);
			return resultObj.getLong("size");
		} catch (JSONException e) {
			throw new ApiException(e);
		}
	}

	public static boolean dumpDirFromGroupToPan(GroupInfo group, String group_nid, String destpath, User user) {

		// Forces a trailing slash so "/docs" is sent as "/docs/"; is_createdir is always "1".
		if (!destpath.endsWith("/")) {
			destpath = destpath + "/";
		}
		String[] params2 = Util.arrayOf("group_nid", group_nid, "destpath", destpath, "is_createdir", "1");

		ApiResponse apiResponse = RequestHelper.requestWithFiles(group.apiServer, "GroupFile.dumpDirFromGroupToPan",
				Util.arrayOf("gid", group.gid), params2, null, null, false, true, user);

		RequestHelper.parseResponse(apiResponse, true, true);

		// Returns true whenever the call and parseResponse complete; no field of the reply is
		// checked.
		return true;

	}

	/**
	 * Returns the raw errno from the body without interpreting it, leaving 0 versus non-zero to
	 * the caller; destpath and isRename are sent unchanged.
	 */
	public static int dumpDirFromPanToGroup(GroupInfo group, String panNid, String destpath, String isRename, User user) {
		String[] params2 = Util.arrayOf("pan_nid", panNid, "destpath", destpath, "is_rename", isRename);

		ApiResponse response = RequestHelper.requestWithFiles(group.apiServer, "GroupFile.dumpDirFromPanToGroup",
				Util.arrayOf("gid", group.gid), params2, null, null, false, true, user);

		int errno;
		try {
			JSONObject responseObject = new JSONObject(response.body);
			errno = responseObject.getInt("errno");
		} catch (JSONException e) {
			throw new ApiException(e);
		}
		return errno;

	}

	/**
	 * Copies several group nodes to personal storage in one request and reports per-node failures.
	 * An empty result list means no failure was reported.
	 */
	public static ArrayList<Pair<Node, Integer>> dumpFileFromGroupToPan(GroupInfo group, ArrayList<Node> mNodes,
			String destpath, User user) {
		// Joins the nids with "|", so nodes a, b and c give "a|b|c"; an empty list sends an empty
		// string.
		String group_nid = new String();
		for (Node node : mNodes) {
			if (group_nid.length() > 0) {
				group_nid += "|";
			}
			group_nid += node.nid;
		}

		ArrayList<Pair<Node, Integer>> result = new ArrayList<Pair<Node,Integer>>();
		
		if (!destpath.endsWith("/")) {
			destpath = destpath + "/";
		}
		String[] params2 = Util.arrayOf("group_nids", group_nid, "destpath", destpath, "is_createdir", "1");

		ApiResponse apiResponse = RequestHelper.requestWithFiles(group.apiServer, "GroupFile.dumpFileFromGroupToPan",
				Util.arrayOf("gid", group.gid), params2, null, null, false, true, user);

		try {
			JSONObject responseObject = new JSONObject(apiResponse.body);
			int errno = responseObject.getInt("errno");

			// A non-zero top-level errno marks every requested node as failed with that same code.
			if (errno != 0) {
				for (Node node : mNodes) {
					result.add(new Pair<Node, Integer>(node, errno));
				}
			}else{
				if (responseObject.has("data")) {
					JSONObject dataObject = responseObject.getJSONObject("data");
					if (dataObject.has("error_list") ) {
						JSONArray errorArray = dataObject.optJSONArray("error_list");
						// Each error_list entry is matched to a requested node by old_nid; only
						// the first node with that nid gets the pair, and entries whose nid
						// matches no node are dropped.
						for (int j = 0; errorArray != null && j < errorArray.length(); ++j) {
							int errorNo = errorArray.getJSONObject(j).getInt("errno");
							String nid = errorArray.getJSONObject(j).getString("old_nid");
							for (Node node : mNodes) {
								if (node.nid.equals(nid)) {
									result.add(new Pair<Node, Integer>(node, errorNo));
									break;
								}
							}
						}
					}
				}
			}
		} catch (JSONException e) {
			throw new ApiException(e);
		}
		return result;
	}

	/**
	 * panNids is sent as given, and the raw errno is returned without interpretation.
	 */
	public static int dumpFileFromPanToGroup(GroupInfo group, String panNids, String destpath, User user) {
		String[] params2 = Util.arrayOf("pan_nids", panNids, "destpath", destpath);

		ApiResponse apiResponse = RequestHelper.requestWithFiles(group.apiServer, "GroupFile.dumpFileFromPanToGroup",
				Util.arrayOf("gid", group.gid), params2, null, null, false, true, user);

		try {
			JSONObject responseObject = new JSONObject(apiResponse.body);
			int errno = responseObject.getInt("errno");

			return errno;
		} catch (JSONException e) {
			throw new ApiException(e);
		}

	}

	/**
	 * Looks up a directory by name rather than by nid and turns the parsed data into a NodeDetail.
	 */
	public static NodeDetail getNodeListByDirName(GroupInfo group, String dirname, User user) {
		ApiResponse apiResponse = RequestHelper.requestWithFiles(group.apiServer, "GroupFile.getNodeList",
				Util.arrayOf("gid", group.gid), Util.arrayOf("dname", dirname), null, null, false, true, user);
		try {
			JSONObject dataObj = RequestHelper.parseResponse(apiResponse, true, true);
			return ResponseParser.parseNodeDetail(dataObj);
		} catch (JSONException e) {
			throw new ApiException(e);
		}
	}

	/**
	 * True only when errno is 0; any other errno returns false here instead of throwing.
	 */
	public static boolean recycleFiles(GroupInfo group, String fnames, User user) {
		ApiResponse apiResponse = RequestHelper.requestWithFiles(group.apiServer, "GroupFile.recycle",
				Util.arrayOf("gid", group.gid), Util.arrayOf("fpaths", fnames), null, null, false, true, user);
		try {
			JSONObject resultObj = new JSONObject(apiResponse.body);
			int errno = resultObj.getInt("errno");
			return String.valueOf(errno).equals("0");
		} catch (JSONException e) {
			throw new ApiException(e);
		}
	}

	/**
	 * Same errno-to-boolean rule as recycleFiles; fnames is passed as one string.
	 */
	public static boolean moveFiles(GroupInfo group, String fnames, String destFpath, User user) {

		ApiResponse apiResponse = RequestHelper.requestWithFiles(group.apiServer, "GroupFile.move",
				Util.arrayOf("gid", group.gid), Util.arrayOf("fnames", fnames, "dest_fpath", destFpath), null, null,
				false, true, user);
		try {
			JSONObject resultObj = new JSONObject(apiResponse.body);
			int errno = resultObj.getInt("errno");
			return String.valueOf(errno).equals("0");
		} catch (JSONException e) {
			throw new ApiException(e);
		}
	}

	/**
	 * Same errno-to-boolean rule as recycleFiles.
	 */
	public static boolean renameFile(GroupInfo group, String src_name, String new_name, User user) {

		ApiResponse apiResponse = RequestHelper.requestWithFiles(group.apiServer, "GroupFile.rename",
				Util.arrayOf("gid", group.gid), Util.arrayOf("src_name", src_name, "new_name", new_name), null, null,
				false, true, user);
		try {
			JSONObject resultObj = new JSONObject(apiResponse.body);
			int errno = resultObj.getInt("errno");
			return String.valueOf(errno).equals("0");
		} catch (JSONException e) {
			throw new ApiException(e);
		}
	}

	/**
	 * Performs the sign-in and returns the "size" field of the reply.
	 */
	public static long signIn(GroupInfo group, User user) {
		String[] params1 = Util.arrayOf("gid", group.gid);

		ApiResponse apiResponse = RequestHelper.requestWithFiles(group.apiServer, "Group.signIn", params1, null, null,
				null, false, true, user);

		try {
			JSONObject resultObj = RequestHelper.parseResponse(apiResponse, true);
			return resultObj.getLong("size");
		} catch (JSONException e) {
			throw new ApiException(e);
		}
	}

	/**
	 * Uses the same endpoint as getAudioDownLoadUrl, but on the group's own server with gid in the
	 * first parameter group, and returns only the "url" string.
	 */
	public static String getAudioUrlByNid(GroupInfo group, String nid, User user) {
		String[] params1 = Util.arrayOf("gid", group.gid);
		String[] params2 = Util.arrayOf("nid", nid);

		ApiResponse apiResponse = RequestHelper.requestWithFiles(group.apiServer, "GroupSync.getAudioDownLoadUrl", params1,
				params2, null, null, false, true, user);

		try {
			JSONObject dataObject = RequestHelper.parseResponse(apiResponse, true);
			return dataObject.getString("url");
		} catch (JSONException e) {
			throw new ApiException(e);
		}
	}

	public static boolean clearFileUpdateCount(String gid, User user) {
		// Unlike the other calls, this one sends the user's qid and targets
		// user.userConfig.capiUrl, which UserApi.fetchConfig fills; until that has run the server
		// may be absent. Returns true only when errno is 0.
		String[] params1 = Util.arrayOf("qid", user.userCenterUser.qid);

		ApiServer host = user.userConfig.capiUrl;
		String[] params2 = Util.arrayOf("gids", gid);

		ApiResponse apiResponse = RequestHelper.requestWithFiles(host, "GroupFile.clearFileUpdateCount", params1, params2, null, null, false, true, user);
		try {
			JSONObject resultObj = new JSONObject(apiResponse.body);
			int errno = resultObj.getInt("errno");
			return String.valueOf(errno).equals("0");
		} catch (JSONException e) {
			throw new ApiException(e);
		}
	}
}
