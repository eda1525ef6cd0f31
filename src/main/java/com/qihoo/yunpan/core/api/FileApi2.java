/*
 * Wraps the server's file-tree calls: recent photos, album listing, folder listing with change
 * detection, directory creation, move, rename and delete. Each method sends its arguments through
 * RequestHelper under the user's session and parses the JSON reply through ResponseParser, turning
 * JSON errors into ApiException. The folder listings use an update key so that callers can skip
 * work when a folder has not changed.
 */
package com.qihoo.yunpan.core.api;

import android.text.TextUtils;

import com.qihoo.yunpan.core.beans.ApiResponse;
import com.qihoo.yunpan.core.beans.Node;
import com.qihoo.yunpan.core.beans.ResourceInfo;
import com.qihoo.yunpan.core.beans.User;
import com.qihoo.yunpan.core.util.ApiException;
import com.qihoo.yunpan.core.util.Util;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class FileApi2 {

	public static ArrayList<Node> getRecentPhotos(String start, String count,
			User user) {
		String[] args = (String[]) Util.arrayOf("start", start, "count", count,
				"thumb", "1", "size", "205_205", "preview", "1", "is_fpath", "1");
		// A null host is passed here, leaving the choice of server to RequestHelper.
		ApiResponse resp = RequestHelper.requestWithFiles(null,
				"File.getRecentPhotoList", args, null, null, null, false, true,
				user);
		try {
			JSONObject json = RequestHelper.parseResponse(resp, true);
			return ResponseParser.parseNodeList(json.getJSONArray("node_list"));
		} catch (JSONException e) {
			throw new ApiException(e);
		}
	}

	public static ArrayList<ResourceInfo> getAlbumList(int start, int count,
			User user) {
		String[] args = (String[]) Util.arrayOf("thumb", "1", "size", "205_205",
				"is_fpath", "1", "start", String.valueOf(start), "count",
				String.valueOf(count));
		ApiResponse resp = RequestHelper.requestWithFiles(user.userConfig.apiUrl,
				"File.getAlbumList", args, null, null, null, false, true,
				user);
		try {
			JSONObject json = RequestHelper.parseResponse(resp, true);
			return ResponseParser.parseResourceList(json.getJSONArray("album_list"));
		} catch (JSONException e) {
			throw new ApiException(e);
		}
	}

	/**
	 * Returns null when the server's update key equals the caller's non-empty key, meaning the
	 * folder is unchanged; otherwise returns a freshly parsed list.
	 */
	public static ArrayList<Node> getNodeList(Node fileNode,
			String updateKey, User user) {
		ArrayList<Node> nodes = null;
		if (TextUtils.isEmpty(fileNode.nid)) {
			// An empty nid is treated as the root "0", and this is written back into the caller's
			// node.
			fileNode.nid = "0";
		}
		String[] data = Util.arrayOf("nid", fileNode.nid, "check_update_key",
				updateKey);
		ApiResponse resp = RequestHelper.request(null, "MFile.getNodeListV2", null, data,
				true, user);
		try {
			JSONObject json = RequestHelper.parseResponse(resp, true, true);
			String newUpdateKey = json.has("update_key") ? json
					.getString("update_key") : "";
			// An empty new key always forces a reparse, e.g. caller "abc" with server "abc" gives
			// null, while server "" gives a list.
			if (!updateKey.equals(newUpdateKey) || newUpdateKey.equals("")) {
				JSONArray nodeArray = json.getJSONArray("node_list");
				nodes = new ArrayList<Node>();
				int n = nodeArray.length();
				for (int i = 0; i < n; ++i) {
					Node node = ResponseParser.parseNode(nodeArray.getJSONObject(i));
					// Each child gets its parent id, a path built from the parent and its own
					// name, and the new update key, so a later call can pass that key back.
					node.pid = fileNode.nid;
					node.path = ResponseParser.getNodePath(fileNode, node.name);
					node.updateKey = newUpdateKey;
					// Entries named ".360SysLib", in any letter case, are left out of the result.
					if (node.name.compareToIgnoreCase(".360SysLib") != 0) {
						nodes.add(node);
					}
				}
			}
			return nodes;
		} catch (JSONException e) {
			throw new ApiException(e);
		}
	}

	/**
	 * Same as getNodeList, with an extra nodetype argument that filters the listing on the server.
	 */
	public static ArrayList<Node> getNodeListByType(String nodeType, Node fileNode,
			String updateKey, User user) {
		ArrayList<Node> nodes = null;
		if (TextUtils.isEmpty(fileNode.nid)) {
			fileNode.nid = "0";
		}
		String[] data = Util.arrayOf("nid", fileNode.nid, "check_update_key",
				updateKey, "nodetype", nodeType);
		ApiResponse resp = RequestHelper.request(null, "MFile.getNodeListV2", null, data,
				true, user);
		try {
			JSONObject json = RequestHelper.parseResponse(resp, true, true);
			String newUpdateKey = json.has("update_key") ? json
					.getString("update_key") : "";
			if (!updateKey.equals(newUpdateKey) || newUpdateKey.equals("")) {
				JSONArray nodeArray = json.getJSONArray("node_list");
				nodes = new ArrayList<Node>();
				int n = nodeArray.length();
				for (int i = 0; i < n; ++i) {
					Node node = ResponseParser.parseNode(nodeArray.getJSONObject(i));
					node.pid = fileNode.nid;
					node.path = ResponseParser.getNodePath(fileNode, node.name);
					node.updateKey = newUpdateKey;
					if (node.name.compareToIgnoreCase(".360SysLib") != 0) {
						nodes.add(node);
					}
				}
			}
			return nodes;
		} catch (JSONException e) {
			throw new ApiException(e);
		}
	}

	public static Node createDir(Node parent, String dirName,
			User user) {
		String[] params = Util.arrayOf("name", dirName, "parent_nid",
				parent.nid);
		ApiResponse resp = RequestHelper.request(null, "MFile.createDirByPid", null,
				params, true, user);
		JSONObject json;
		try {
			json = RequestHelper.parseResponse(resp, true);
			return ResponseParser.parseNode(json);
		} catch (JSONException e) {
			throw new ApiException(e);
		}
	}

	public static void moveFiles(String nids, String desNid,
			User user) {
		String[] params = Util.arrayOf("nids", nids, "dst_nid", desNid);
		ApiResponse resp = RequestHelper.request(null, "MFile.move", null, params, true,
				user);
		// checkResponse is relied on to signal an error reply; no data is read from a successful
		// move.
		RequestHelper.checkResponse(resp);
	}

	public static void renameFile(String nid, String newName,
			User user) {
		String[] data = Util.arrayOf("nid", nid, "new_name", newName);
		// The reply carries nothing needed here, so only its status is checked.
		RequestHelper.checkResponse(RequestHelper.request(null, "MFile.rename", null, data, true, user));
	}

	public static boolean deleteFiles(Node node, User user) {
		boolean result = true;
		String[] data = Util.arrayOf("nids", node.nid);
		ApiResponse resp = RequestHelper.request(null, "MFile.delete", null, data, true,
				user);
		try {
			JSONObject json = new JSONObject(resp.body);
			int errno = json.getInt("errno");
			// errno 0 and codes 3008, 3007 and 3001 all count as success and return true.
			switch (errno) {
			case 0:
			case 3008:
			case 3007:
			case 3001:
				break;
			default:
				// Other codes go to parseResponse, which may throw; false is returned only if it
				// returns normally.
				RequestHelper.parseResponse(resp, true);
				result = false;
			}
		} catch (JSONException e) {
			throw new ApiException(e);
		}
		return result;
	}

}
