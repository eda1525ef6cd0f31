/*
 * Converts JSON from the cloud-storage server into the app's bean objects: nodes, resources,
 * transfer tasks and blocks, groups, action logs, albums, memory records, EXIF data, addresses,
 * update info and app lists. Every method is static, builds a new bean or list, and copies each
 * field only when its key is present, so absent keys leave the bean's defaults. List parsers walk
 * a JSONArray and pass each element to a single-object parser such as parseNode, parseBlockInfo,
 * parseExtraList or parseTimedNode. The only shared state is the sequenceId counter, which
 * parseTimedNode advances to stamp each node it builds. A JSONException from a missing required
 * key or a wrong value type propagates to the caller, and the partly built result is discarded.
 */
package com.qihoo.yunpan.core.api;

import android.text.TextUtils;
import android.util.Pair;

import com.qihoo.yunpan.album.AppInfo;
import com.qihoo.yunpan.album.beans.ExifInfo;
import com.qihoo.yunpan.album.FileItem;
import com.qihoo.yunpan.album.StringTriple;
import com.qihoo.yunpan.album.TaskInfo;
import com.qihoo.yunpan.core.beans.ActionLog;
import com.qihoo.yunpan.core.beans.ExtraInfo;
import com.qihoo.yunpan.core.beans.GroupInfo;
import com.qihoo.yunpan.core.beans.Node;
import com.qihoo.yunpan.core.beans.NodeDetail;
import com.qihoo.yunpan.core.beans.NodeList;
import com.qihoo.yunpan.core.beans.ResourceInfo;
import com.qihoo.yunpan.core.beans.ShareInfo;
import com.qihoo.yunpan.core.beans.SpecialNode;
import com.qihoo.yunpan.core.beans.UpdateInfo;
import com.qihoo.yunpan.core.beans.transfer.BlockInfo;
import com.qihoo.yunpan.core.beans.transfer.DetailedTransferBean;
import com.qihoo.yunpan.core.manager.GlobalManager;
import com.qihoo.yunpan.core.util.FileUtils;
import com.qihoo.yunpan.core.util.Util;

import java.io.File;
import java.util.ArrayList;
import java.util.Calendar;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ResponseParser {

	/**
	 * Counter shared by every parseTimedNode call. It starts at 1 and is incremented before use,
	 * so the first timed node gets nv 2, the next 3, and so on for the life of the process.
	 */
	private static volatile long sequenceId = 1;
	
	/**
	 * Maps each array element through parseNode and keeps the array's order. An empty array gives
	 * an empty list, and a non-object element makes getJSONObject throw.
	 */
	public static final ArrayList<Node> parseNodeList(JSONArray node_list) throws JSONException {

		ArrayList<Node> nodeList = new ArrayList<Node>();
		int node_list_length = node_list.length();

		for (int i = 0; i < node_list_length; i++) {
			Node node = parseNode(node_list.getJSONObject(i));
			nodeList.add(node);
		}

		return nodeList;
	}

	/**
	 * get node path
	 * @param node parent node
	 * @param childname name of the child
	 * @return path of the child under the node, or an empty string if the
	 *         node's path cannot be resolved
	 */
	public static String getNodePath(Node node, String childname) {

		// A null or empty node.path is treated as unresolved, and the code below tries to rebuild
		// it from the ids.
		String currentPath = "";
		if (TextUtils.isEmpty(node.path))
			currentPath = "";
		else
			currentPath = node.path;

		// When the path is empty, nid must be non-null and pid must be non-null unless nid is "0",
		// because equals is called on them. Node "0" keeps the empty path, so a child "a" resolves
		// to "/a". A node whose pid is "0" gets "/" plus its own name, so node "docs" with child
		// "a" gives "/docs/a". Any deeper node without a path gives "" and no child path.
		if (TextUtils.isEmpty(currentPath)) {
			if (node.nid.equals("0")) {
				// root node keeps the empty path
			} else if (node.pid.equals("0")) {
				currentPath = File.separator + node.name;
			} else {
				return "";
			}
		}

		// Adds the separator only when it is missing, so "/docs" and "/docs/" both end up as
		// "/docs/a" rather than "/docs//a".
		if (!currentPath.endsWith(File.separator))
			currentPath += File.separator;
		currentPath += childname;
		return currentPath;
	}

	/**
	 * Unlike parseNode, this reads most fields as raw strings, including type, size, times and
	 * attribute. The version comes from the key "version" rather than "ver". picCount is read with
	 * getLong and throws if its value is not numeric.
	 */
	public static final ArrayList<ResourceInfo> parseResourceList(
			JSONArray resourceList) throws JSONException {

		ArrayList<ResourceInfo> list = new ArrayList<ResourceInfo>();

		ResourceInfo vo = null;
		JSONObject node_item_java = null;

		// get the number of record
		int length = resourceList.length();
		for (int i = 0; i < length; i++) {
			node_item_java = resourceList.getJSONObject(i);
			vo = new ResourceInfo();
			// isNull is true both for a missing key and for an explicit JSON null, so either case
			// leaves the field at the ResourceInfo default.
			if (!node_item_java.isNull("nid"))
				vo.nid = node_item_java.getString("nid");
			if (!node_item_java.isNull("qid"))
				vo.qid = node_item_java.getString("qid");
			if (!node_item_java.isNull("pid"))
				vo.pid = node_item_java.getString("pid");
			// name keeps the server value, and fileName holds what FileUtils.getFileName derives
			// from it.
			if (!node_item_java.isNull("name")) {
				vo.name = node_item_java.getString("name");
				vo.fileName = FileUtils.getFileName(vo.name);
			}
			if (!node_item_java.isNull("type"))
				vo.type = node_item_java.getString("type");
			if (!node_item_java.isNull("count_size"))
				vo.countSize = node_item_java.getString("count_size");
			if (!node_item_java.isNull("status"))
				vo.status = node_item_java.getString("status");
			if (!node_item_java.isNull("create_time"))
				vo.createTime = node_item_java.getString("create_time");
			if (!node_item_java.isNull("modify_time"))
				vo.modifyTime = node_item_java.getString("modify_time");
			if (!node_item_java.isNull("attribute"))
				vo.attribute = node_item_java.getString("attribute");
			if (!node_item_java.isNull("file_hash"))
				vo.fileHash = node_item_java.getString("file_hash");
			if (!node_item_java.isNull("version"))
				vo.version = node_item_java.getString("version");
			if (!node_item_java.isNull("favorite"))
				vo.favorite = node_item_java.getString("favorite");
			if (!node_item_java.isNull("mtime"))
				vo.mtime = node_item_java.getString("mtime");
			if (!node_item_java.isNull("scid"))
				vo.scid = node_item_java.getString("scid");
			if (!node_item_java.isNull("file_category"))
				vo.fileCategory = node_item_java.getString("file_category");
			if (!node_item_java.isNull("thumb"))
				vo.thumb = node_item_java.getString("thumb");
			if (!node_item_java.isNull("pic_count"))
				vo.picCount = node_item_java.getLong("pic_count");

			list.add(vo);
		}

		return list;
	}

	/**
	 * parse a node object
	 */
	public static Node parseNode(JSONObject node_item_java) throws JSONException {

		// Numeric fields use getLong or getInt, which accept numbers and numeric strings and throw
		// JSONException for anything else. The whole node fails on one bad value.
		Node node = new Node();
		if (!node_item_java.isNull("nid"))
			node.nid = node_item_java.getString("nid");
		if (!node_item_java.isNull("qid"))
			node.qid = node_item_java.getString("qid");
		if (!node_item_java.isNull("pid"))
			node.pid = node_item_java.getString("pid");
		if (!node_item_java.isNull("xid"))
			node.xid = node_item_java.getString("xid");
		// The server's name is a full path. path keeps it whole, and name keeps only its last
		// component, so "/photos/a.jpg" gives path "/photos/a.jpg" and name "a.jpg".
		if (!node_item_java.isNull("name")) {
			node.path = node_item_java.getString("name");
			node.name = node_item_java.getString("name");
			node.name = new File(node.name).getName();
		}
		if (!node_item_java.isNull("type"))
			node.type = node_item_java.getLong("type");
		if (!node_item_java.isNull("count_size"))
			node.countSize = node_item_java.getLong("count_size");
		if (!node_item_java.isNull("status"))
			node.status = node_item_java.getInt("status");
		if (!node_item_java.isNull("create_time"))
			node.createTime = node_item_java.getLong("create_time");
		if (!node_item_java.isNull("modify_time"))
			node.modifyTime = node_item_java.getLong("modify_time");
		if (!node_item_java.isNull("attribute"))
			node.attribute = node_item_java.getLong("attribute");
		if (!node_item_java.isNull("file_hash"))
			node.fileHash = node_item_java.getString("file_hash");
		// The version is read from "ver", not "version"; parseNodeDetail and parseGroupNodes read
		// "version" instead.
		if (!node_item_java.isNull("ver"))
			node.version = node_item_java.getLong("ver");
		if (!node_item_java.isNull("mtime"))
			node.mtime = node_item_java.getString("mtime");
		if (!node_item_java.isNull("scid"))
			node.scid = node_item_java.getLong("scid");
		if (!node_item_java.isNull("file_category"))
			node.fileCategory = node_item_java.getInt("file_category");
		if (!node_item_java.isNull("nv"))
			node.nv = node_item_java.getLong("nv");

		return node;
	}

	/**
	 * Same mapping as parseNode except that path and xid are never set, so callers get only the
	 * trimmed name and must not rely on path.
	 */
	protected static Node parseNodeSimple(JSONObject node_item_java) throws JSONException{
		Node node = new Node();
		if (!node_item_java.isNull("nid"))
			node.nid = node_item_java.getString("nid");
		if (!node_item_java.isNull("qid"))
			node.qid = node_item_java.getString("qid");
		if (!node_item_java.isNull("pid"))
			node.pid = node_item_java.getString("pid");
		if (!node_item_java.isNull("name")) {
			node.name = node_item_java.getString("name");
			node.name = new File(node.name).getName();
		}
		if (!node_item_java.isNull("type"))
			node.type = node_item_java.getLong("type");
		if (!node_item_java.isNull("count_size"))
			node.countSize = node_item_java.getLong("count_size");
		if (!node_item_java.isNull("status"))
			node.status = node_item_java.getInt("status");
		if (!node_item_java.isNull("create_time"))
			node.createTime = node_item_java.getLong("create_time");
		if (!node_item_java.isNull("modify_time"))
			node.modifyTime = node_item_java.getLong("modify_time");
		if (!node_item_java.isNull("attribute"))
			node.attribute = node_item_java.getLong("attribute");
		if (!node_item_java.isNull("file_hash"))
			node.fileHash = node_item_java.getString("file_hash");
		if (!node_item_java.isNull("ver"))
			node.version = node_item_java.getLong("ver");
		if (!node_item_java.isNull("mtime"))
			node.mtime = node_item_java.getString("mtime");
		if (!node_item_java.isNull("scid"))
			node.scid = node_item_java.getLong("scid");
		if (!node_item_java.isNull("file_category"))
			node.fileCategory = node_item_java.getInt("file_category");
		if (!node_item_java.isNull("nv"))
			node.nv = node_item_java.getLong("nv");

		return node;
	}
	
	/**
	 * parse block_info
	 */
	protected static BlockInfo parseBlockInfo(JSONObject blockInfo) throws JSONException {

		// Field names differ from the JSON keys: "found" fills serverExists, "qid" fills blockKey
		// and "tid" fills blockToken. The other keys match their fields directly.
		BlockInfo bi = new BlockInfo();

		if (!blockInfo.isNull("bhash"))
			bi.blockHash = blockInfo.getString("bhash");
		if (!blockInfo.isNull("bidx"))
			bi.blockIndex = blockInfo.getInt("bidx");
		if (!blockInfo.isNull("boffset"))
			bi.blockOffset = blockInfo.getLong("boffset");
		if (!blockInfo.isNull("bsize"))
			bi.blockSize = blockInfo.getLong("bsize");
		if (!blockInfo.isNull("found"))
			bi.serverExists = blockInfo.getInt("found");
		if (!blockInfo.isNull("qid"))
			bi.blockKey = blockInfo.getString("qid");
		if (!blockInfo.isNull("stage"))
			bi.stage = blockInfo.getInt("stage");
		if (!blockInfo.isNull("status"))
			bi.status = blockInfo.getInt("status");
		if (!blockInfo.isNull("tid"))
			bi.blockToken = blockInfo.getString("tid");

		return bi;
	}

	/**
	 * Copies the header fields of a listing and then appends each entry of node_list to the list
	 * already held in ret.children.
	 */
	protected static NodeList parseNodeListResult(JSONObject datajson) throws JSONException {
		NodeList ret = new NodeList();
		if (!datajson.isNull("ver")) {
			ret.version = datajson.getInt("ver");
		}
		if (!datajson.isNull("uv")) {
			ret.updateVersion = datajson.getInt("uv");
		}
		if (!datajson.isNull("total")) {
			ret.total = datajson.getInt("total");
		}
		if (!datajson.isNull("retnum")) {
			ret.retNum = datajson.getInt("retnum");
		}
		if (!datajson.isNull("gsp")) {
			ret.gsp = datajson.getString("gsp");
		}
		if (!datajson.isNull("spnid")) {
			ret.spnid = datajson.getString("spnid");
		}

		// This uses has rather than isNull, so a node_list key whose value is JSON null reaches
		// getJSONArray, which throws.
		if (datajson.has("node_list")) {
			JSONArray node_list = datajson.getJSONArray("node_list");

			ArrayList<Node> nodeList = ret.children;
			int node_list_length = node_list.length();

			for (int i = 0; i < node_list_length; i++) {
				JSONObject node_item_java = node_list.getJSONObject(i);

				Node item = parseNode(node_item_java);
				nodeList.add(item);
			}
		}

		return ret;
	}

	/**
	 * Every field is optional, and sid and url are stored as shareId and shareUrl.
	 */
	protected static ShareInfo parseShareInfo(JSONObject datajson) throws JSONException {
		ShareInfo ret = new ShareInfo();
		if (!datajson.isNull("sid")) {
			ret.shareId = datajson.getString("sid");
		}
		if (!datajson.isNull("qid")) {
			ret.qid = datajson.getString("qid");
		}
		if (!datajson.isNull("url")) {
			ret.shareUrl = datajson.getString("url");
		}
		if (!datajson.isNull("type")) {
			ret.type = datajson.getInt("type");
		}
		if (!datajson.isNull("node_count")) {
			ret.nodeCount = datajson.getInt("node_count");
		}
		if (!datajson.isNull("password")) {
			ret.password = datajson.getString("password");
		}

		return ret;
	}

	/**
	 * Returns (origin, normal). An empty normal URL or the literal string "false" becomes null in
	 * the second slot, so callers can test for null alone. Both keys must exist or getString
	 * throws.
	 */
	protected static Pair<String, String> parseOriginUrlPair(JSONObject ret) throws JSONException {
		Pair<String, String> cb = null;
		String url = ret.getString("normal");
		if (TextUtils.isEmpty(url) || "false".equals(url))
			url = null;
		cb = new Pair<String, String>(ret.getString("origin"), url);
		return cb;
	}

	/**
	 * Returns (url, play_url). An empty play_url or the string "false" becomes null, in the same
	 * way as in parseOriginUrlPair.
	 */
	protected static Pair<String, String> parsePlayUrlPair(JSONObject ret) throws JSONException {
		Pair<String, String> cb = null;
		String url = ret.getString("play_url");
		if (TextUtils.isEmpty(url) || "false".equals(url))
			url = null;
		cb = new Pair<String, String>(ret.getString("url"), url);
		return cb;
	}

	/**
	 * Returns (url, file_name). An empty file_name or the string "false" becomes null.
	 */
	protected static Pair<String, String> parseFileUrlPair(JSONObject ret) throws JSONException {
		Pair<String, String> cb = null;
		String fileName = ret.getString("file_name");
		if (TextUtils.isEmpty(fileName) || "false".equals(fileName))
			fileName = null;
		cb = new Pair<String, String>(ret.getString("url"), fileName);
		return cb;
	}
	
	/**
	 * Builds the transfer bean for an upload task. Only fields whose keys are present and non-null
	 * are filled, and the result can be merged with what parseBlockTaskInfo and parseTaskInfo
	 * produce.
	 */
	protected static DetailedTransferBean parseUploadTaskInfo(JSONObject datajson) throws JSONException {
		
		DetailedTransferBean dtb = new DetailedTransferBean();

		if (!datajson.isNull("xid")) {
			dtb.groupId = datajson.getString("xid");
		}
		if (!datajson.isNull("autoCommit")) {
			dtb.autoCommit = datajson.getInt("autoCommit");
		}
		// Here "tk" fills tk; parseTaskInfo puts the same key into tk2 instead.
		if (!datajson.isNull("tk")) {
			dtb.tk = datajson.getString("tk");
		}
		if (!datajson.isNull("etk")) {
			dtb.etk = datajson.optString("etk");
		}
		// The presence of "http" triggers the call, but HttpInfo.parse is given the whole object,
		// not just the "http" value.
		if (!datajson.isNull("http")) {
			dtb.apiServer = HttpInfo.parse(datajson);
		}
		if (!datajson.isNull("found")) {
			dtb.serverExists = datajson.getInt("found");
		}
		if (!datajson.isNull("ver")) {
			dtb.version = datajson.getString("ver");
		}
		if (!datajson.isNull("node_info")) {
			// node_info may come either as an array or as a single object
			JSONArray node_info_array = datajson.optJSONArray("node_info");
			// optJSONArray returns null when the value is not an array, and the code then reads
			// node_info as one object. In the array case only element 0 is parsed, and an empty
			// array makes getJSONObject(0) throw.
			if(node_info_array != null) {
				dtb.node = parseNode(node_info_array.getJSONObject(0));
			} else {
				dtb.node = parseNode(datajson.getJSONObject("node_info"));
			}
		}

		return dtb;
	}

	/**
	 * Reads the task id and block count, then turns each block_info element into a BlockInfo with
	 * parseBlockInfo and appends it to dtb.blocks in server order.
	 */
	protected static DetailedTransferBean parseBlockTaskInfo(JSONObject datajson) throws JSONException {
		DetailedTransferBean dtb = new DetailedTransferBean();

		if (!datajson.isNull("tid")) {
			dtb.requestId = datajson.getString("tid");
		}
		if (!datajson.isNull("btotal")) {
			dtb.blockCount = datajson.getInt("btotal");
		}
		// has is used here, so an explicit null block_info makes getJSONArray throw, and btotal is
		// not checked against the number of parsed blocks.
		if (datajson.has("block_info")) {
			JSONArray block_info = datajson.getJSONArray("block_info");

			ArrayList<BlockInfo> blocks = dtb.blocks;
			int blocks_length = block_info.length();

			for (int i = 0; i < blocks_length; i++) {
				JSONObject json_object = block_info.getJSONObject(i);
				BlockInfo blockInfo = parseBlockInfo(json_object);

				blocks.add(blockInfo);
			}
		}

		return dtb;
	}

	protected static DetailedTransferBean parseTaskInfo(JSONObject datajson) throws JSONException {

		// Holds only version, tk, etk and autoCommit, and stores "tk" in tk2, which keeps it apart
		// from the tk set by parseUploadTaskInfo.
		DetailedTransferBean dtb = new DetailedTransferBean();

		if (!datajson.isNull("ver")) {
			dtb.version = datajson.getString("ver");
		}
		if (!datajson.isNull("tk")) {
			dtb.tk2 = datajson.getString("tk");
		}
		if (!datajson.isNull("etk")) {
			dtb.etk = datajson.optString("etk");
		}

		if (!datajson.isNull("autoCommit")) {
			dtb.autoCommit = datajson.getInt("autoCommit");
		}

		return dtb;
	}

	/**
	 * Presence is tested with has, so a key whose value is JSON null still reaches getString,
	 * which gives the text "null", or reaches getInt or getLong, which throw.
	 */
	public static ArrayList<ActionLog> parseActionList(JSONArray json) throws JSONException {
		ArrayList<ActionLog> list = new ArrayList<ActionLog>();
		
		int length = json.length();
		for (int i = 0; i < length; i++) {
			ActionLog log = new ActionLog();
			JSONObject jsonObject = json.getJSONObject(i);
			if (jsonObject.has("id"))
				log.id = jsonObject.getString("id");
			if (jsonObject.has("qid"))
				log.qid = jsonObject.getString("qid");
			if (jsonObject.has("action"))
				log.action = jsonObject.getString("action");
			if (jsonObject.has("ftype"))
				log.ftype = jsonObject.getString("ftype");
			if (jsonObject.has("count"))
				log.count = jsonObject.getInt("count");
			// The server sends ctime in seconds, and it is multiplied by 1000 to get milliseconds,
			// so 1500 becomes 1500000.
			if (jsonObject.has("ctime"))
				log.ctime = jsonObject.getLong("ctime")*1000;
			if (jsonObject.has("target"))
				log.target = jsonObject.getString("target");
			if (jsonObject.has("terminal"))
				log.terminal = jsonObject.getString("terminal");
			// The extra array is expanded into ExtraInfo objects by parseExtraList.
			if (jsonObject.has("extra"))
				log.extra = parseExtraList(jsonObject.getJSONArray("extra"));
			
			list.add(log);
		}
		
		return list;
	}

	/**
	 * Parses the attachments of one action log entry. mtime is converted from seconds to
	 * milliseconds in the same way as ctime in parseActionList.
	 */
	private static ArrayList<ExtraInfo> parseExtraList(JSONArray json) throws JSONException {
		ArrayList<ExtraInfo> extraList = new ArrayList<ExtraInfo>();
		
		int length = json.length();
		for (int i = 0; i < length; i++) {
			ExtraInfo info = new ExtraInfo();
			JSONObject jsonObject = json.getJSONObject(i);
			if (jsonObject.has("fhash"))
				info.fhash = jsonObject.getString("fhash");
			if (jsonObject.has("fname"))
				info.fname = jsonObject.getString("fname");
			if (jsonObject.has("nid"))
				info.nid = jsonObject.getString("nid");
			if (jsonObject.has("pid"))
				info.pid = jsonObject.getString("pid");
			if (jsonObject.has("scid"))
				info.scid = jsonObject.getString("scid");
			if (jsonObject.has("fsize"))
				info.fsize = jsonObject.getLong("fsize");
			if (jsonObject.has("mtime"))
				info.mtime = jsonObject.getLong("mtime")*1000;
			if (jsonObject.has("thumb"))
				info.thumb = jsonObject.getString("thumb");
			if (jsonObject.has("preview"))
				info.preview = jsonObject.getString("preview");
			if (jsonObject.has("shorturl"))
				info.shortUrl = jsonObject.getString("shorturl");
			
			extraList.add(info);
		}
		
		return extraList;
	}

	/**
	 * Each group needs a "cid" key; without it getInt throws and the whole list fails.
	 */
	public static ArrayList<GroupInfo> parseGroupList(JSONArray json) throws JSONException {
		ArrayList<GroupInfo> list = new ArrayList<GroupInfo>();
		int length = json.length();
		for (int i = 0; i < length; i++) {
			GroupInfo info = new GroupInfo();
			
			JSONObject jsonObject = json.getJSONObject(i);
			
			if (jsonObject.has("gid"))
				info.gid = jsonObject.getString("gid");
			if (jsonObject.has("name")) {
				info.name = jsonObject.getString("name");
				// Slashes and backslashes are swapped for their full-width forms, so a group name
				// cannot be split as a path when it is later shown or joined into a path.
				info.name = info.name.replace("/", "／");
				info.name = info.name.replace("\\", "＼");
			}
			// The server's "remark" becomes description and "cqid" becomes ownerId.
			if (jsonObject.has("remark"))
				info.description = jsonObject.getString("remark");
			if (jsonObject.has("logo"))
				info.logo = jsonObject.getString("logo");
			if (jsonObject.has("type"))
				info.type = jsonObject.getInt("type");
			if (jsonObject.has("cqid"))
				info.ownerId = jsonObject.getString("cqid");
			if (jsonObject.has("uname"))
				info.uname = jsonObject.getString("uname");
			if (jsonObject.has("user_role"))
				info.userRole = jsonObject.getInt("user_role");
			if (jsonObject.has("code"))
				info.code = jsonObject.getString("code");
			
			info.cid = jsonObject.getInt("cid");
			
			// Each group gets its own ApiServer whose host is chosen by GroupApi.getGapiHost from
			// the group's cid.
			info.apiServer = new ApiServer();
			info.apiServer.host = GroupApi.getGapiHost(jsonObject.getInt("cid"));
			
			list.add(info);
		}
		
		return list;
	}

	/**
	 * Fills the announcement and space-usage fields of an existing GroupInfo in place. Both
	 * "announcement" and "fs_attribute" must be present or getJSONArray or getJSONObject throws.
	 * Only the content of the first announcement is kept.
	 */
	protected static void parseGroupAnnouncement(JSONObject json, GroupInfo out) throws JSONException {
		JSONArray announcementarr = json.getJSONArray("announcement");
		if (announcementarr != null && announcementarr.length() > 0) {
			JSONObject announcement = announcementarr.getJSONObject(0);
			if (announcement != null) {
				out.announcement = announcement.getString("content");
			}
		}
		JSONObject spaceAttr = json.getJSONObject("fs_attribute");
		if (spaceAttr != null) {
			// count_node, total_size and used_size are all required once fs_attribute exists.
			out.fileCount = spaceAttr.getLong("count_node");
			out.totalSize = spaceAttr.getLong("total_size");
			out.usedSize = spaceAttr.getLong("used_size");
		}
	}

	/**
	 * Builds lightweight group file nodes with has checks. Unlike parseNode, name is kept exactly
	 * as sent, without path trimming, and the version comes from "version".
	 */
	protected static ArrayList<Node> parseGroupNodes(JSONArray json, String xid, GroupInfo out) throws JSONException {
		ArrayList<Node> list = new ArrayList<Node>();
		
		final int length = json.length();
		for (int i = 0; i < length; i++) {
			Node item = new Node();
			
			JSONObject jsonObject = json.getJSONObject(i);
			

			if (jsonObject.has("nid"))
				item.nid = jsonObject.getString("nid");
			if (jsonObject.has("pid"))
				item.pid = jsonObject.getString("pid");
			if (jsonObject.has("qid"))
				item.qid = jsonObject.getString("qid");
			if (jsonObject.has("user_name"))
				item.userName = jsonObject.getString("user_name");
			if (jsonObject.has("name"))
				item.name = jsonObject.getString("name");
			if (jsonObject.has("count_size"))
				item.countSize = jsonObject.getLong("count_size");
			if (jsonObject.has("version"))
				item.version = jsonObject.getInt("version");
			if (jsonObject.has("file_category"))
				item.fileCategory = jsonObject.getInt("file_category");
			if (jsonObject.has("type"))
				item.type = jsonObject.getInt("type");
			if (jsonObject.has("create_time"))
				item.createTime = jsonObject.getLong("create_time");
			if (jsonObject.has("modify_time"))
				item.modifyTime = jsonObject.getLong("modify_time");

			list.add(item);
		}
		return list;
	}

	/**
	 * Fields are read with has, so a present null string value arrives as the text "null". scid
	 * and fileCategory stay strings here, while parseNode stores them as numbers.
	 */
	protected static NodeDetail parseNodeDetail(JSONObject json) throws JSONException {
		NodeDetail node = new NodeDetail();
		if (json.has("gcid"))
			node.gcid = json.getString("gcid");
		if (json.has("nid"))
			node.nid = json.getString("nid");
		if (json.has("gid"))
			node.gid = json.getString("gid");
		if (json.has("qid"))
			node.qid = json.getString("qid");
		if (json.has("pid"))
			node.pid = json.getString("pid");
		if (json.has("name"))
			node.name = json.getString("name");
		if (json.has("type"))
			node.type = json.getInt("type");
		if (json.has("count_size"))
			node.countSize = json.getLong("count_size");
		if (json.has("status"))
			node.status = json.getInt("status");
		if (json.has("create_time"))
			node.createTime = json.getLong("create_time");
		if (json.has("modify_time"))
			node.modifyTime = json.getLong("modify_time");
		if (json.has("attribute"))
			node.attribute = json.getLong("attribute");
		if (json.has("file_hash"))
			node.fileHash = json.getString("file_hash");
		if (json.has("version"))
			node.version = json.getInt("version");
		if (json.has("dir_version"))
			node.dirVersion = json.getInt("dir_version");
		if (json.has("mtime"))
			node.mtime = json.getString("mtime");
		if (json.has("scid"))
			node.scid = json.getString("scid");
		if (json.has("file_category"))
			node.fileCategory = json.getString("file_category");
		if (json.has("preview"))
			node.preview = json.getString("preview");
		if (json.has("thumb"))
			node.thumb = json.getString("thumb");
		if (json.has("user_name"))
			node.userName = json.getString("user_name");
		if (json.has("download_count"))
			node.downloadCount = json.getString("download_count");
		if (json.has("dump_count"))
			node.dumpCount = json.getString("dump_count");
		if (json.has("remark"))
			node.remark = json.getString("remark");
		
		return node;
	}
	
	/**
	 * Reuses FileItem fields to hold album data: the creator qid goes into path, xid into
	 * folderId, intro into label, join into sortOrder, creater into thumbnail, photo_count into
	 * position and member_count into mediaCount.
	 */
	public static ArrayList<FileItem> parseAlbumList(JSONArray json) throws JSONException {
		ArrayList<FileItem> list = new ArrayList<FileItem>();
		// Some responses wrap the album array in a one-element outer array. That wrapper is
		// removed first, so both shapes are parsed the same way.
		if (json.length() == 1 && json.optJSONArray(0) != null) {
			json = json.optJSONArray(0);
		}
		int length = json.length();
		for (int i = 0; i < length; i++) {
			FileItem item = new FileItem();
			
			JSONObject jsonObject = json.getJSONObject(i);
			if (jsonObject.has("creater_qid")) {
				item.path = jsonObject.getString("creater_qid");
            }
			// An album without a creater_qid is skipped. getString turns a JSON null into the
			// string "null", so that text is skipped too.
			if (item.path == null || item.path.equals("null")) {
			    continue;
			}
			if (jsonObject.has("xid")) {
				item.folderId = jsonObject.getString("xid");
            }
			if (jsonObject.has("name")) {
				item.name = jsonObject.getString("name");
				// Path separators in the album name are swapped for full-width forms, as in
				// parseGroupList.
				item.name = item.name.replace("/", "／");
				item.name = item.name.replace("\\", "＼");
            }
				
			if (jsonObject.has("intro")) {
				item.label = jsonObject.getString("intro");
            }
			if (jsonObject.has("join")) {
				item.sortOrder = jsonObject.getInt("join");
            }
			if (jsonObject.has("type")) {
				item.type = jsonObject.getInt("type");
            }
			if (jsonObject.has("creater")) {
				item.thumbnail = jsonObject.getString("creater");
            }
			if (jsonObject.has("photo_count")) {
				item.position = jsonObject.getInt("photo_count");
            }
			if (jsonObject.has("longitude")) {
				item.longitude = jsonObject.optDouble("longitude");
            }
			if (jsonObject.has("latitude")) {
				item.latitude = jsonObject.optDouble("latitude");
            }
			if (jsonObject.has("distance")) {
				// distance is turned into an integer number of tenths and then scaled by 100, so
				// 1.234 gives 12 tenths and 1200.
				item.takenTime = (long) (jsonObject.optDouble("distance") * 10) * 100;
            }
			// optString, optInt and the readonly test default to "" or 0 when the key is absent,
			// so a missing readonly flag makes the album a favorite.
			item.mimeType = jsonObject.optString("recover");
			if (jsonObject.has("member_count")) {
				item.mediaCount = jsonObject.getInt("member_count");
            }
			item.memberLimit = jsonObject.optInt("member_limit");
			if (jsonObject.has("ismember")) {
				item.selected = jsonObject.getInt("ismember") ==0?false:true;
            }
			
			if (jsonObject.optInt("readonly") !=0) {
				item.favorite = false;
            } else {
				item.favorite = true;
            }
			// A creator always counts as selected, which overrides a zero ismember read above, and
			// hidden marks creator status.
			if (jsonObject.has("iscreater") && jsonObject.getInt("iscreater")!=0) {
				item.hidden = true;//iscreater
				item.selected = true;
            }
			// dis is applied after distance and replaces it: 1.234 gives 1234. When both keys
			// exist, only dis counts.
			if (jsonObject.has("dis")) {
				item.takenTime = (long) (jsonObject.optDouble("dis") * 1000);
            }
			
			list.add(item);
		}
		
		return list;
	}
	
	/**
	 * Reuses TaskInfo setters for memory-record fields: ctime goes to size, sum_save to
	 * createTime, nid_count to modifiedTime, and year, month and day to name, localPath and
	 * remotePath.
	 */
	public static ArrayList<TaskInfo> parseMemoryRecordList(JSONArray json) throws JSONException {
		ArrayList<TaskInfo> list = new ArrayList<TaskInfo>();
		// A one-element wrapper array is removed first, as in parseAlbumList.
		if (json.length() == 1 && json.optJSONArray(0) != null) {
			json = json.optJSONArray(0);
		}
		int length = json.length();
		for (int i = 0; i < length; i++) {
			TaskInfo item = new TaskInfo();
			JSONObject jsonObject = json.getJSONObject(i);
			if (jsonObject.has("ctime")) {
				item.setSize(jsonObject.getLong("ctime"));
			}

			// Only non-empty ids are kept, so a nids array of ["1", "", "2"] becomes ["1", "2"].
			if (jsonObject.has("nids")) {
				JSONArray jsonArray = jsonObject.optJSONArray("nids");
				ArrayList<String> ids = new ArrayList<String>();
				int len = jsonArray.length();
				for (int j = 0; j < len; j++) {
					String nid = jsonArray.getString(j);
					if (!TextUtils.isEmpty(nid)) {
						ids.add(nid);
					}
				}
				item.setChildren(ids);
			}

			// setParentId is called once for each non-empty location, so the last non-empty entry
			// is the one kept.
			if (jsonObject.has("locations")) {
				JSONArray jsonArray = jsonObject.optJSONArray("locations");
				int len = jsonArray.length();
				for (int j = 0; j < len; j++) {
					String location = jsonArray.getString(j);
					if (!TextUtils.isEmpty(location)) {
						item.setParentId(location);
					}
				}
			}

			if (jsonObject.has("sum_save")) {
				item.setCreateTime(jsonObject.getLong("sum_save"));
			}

			if (jsonObject.has("nid_count")) {
				item.setModifiedTime(jsonObject.getLong("nid_count"));
			}

			if (jsonObject.has("year")) {
				item.setName(jsonObject.getString("year"));
			}

			if (jsonObject.has("month")) {
				item.setLocalPath(jsonObject.getString("month"));
			}

			if (jsonObject.has("day")) {
				item.setRemotePath(jsonObject.getString("day"));
			}

			list.add(item);
		}
		return list;
	}
	/**
	 * Builds a node for timeline-style listings from loosely shaped items. It fills defaults for
	 * the group id, name and path, chooses the creation time from several keys by priority,
	 * localises the owner's display name, and stamps a sequence number.
	 */
	public static Node parseTimedNode(JSONObject item, boolean useAddTime) throws JSONException {
		Node node = new Node();
		// With no xid the node is given "0", and gid later copies the same value.
		if (item.has("xid")) {
			node.xid = item.getString("xid");
		} else {
			node.xid = "0";
		}
		if (item.has("nid")) {
			node.nid = item.getString("nid");
		}
		// The name is taken from fname first, then name, and otherwise built from nid, so nid "42"
		// gives "42.jpg". Without a nid the name becomes "null.jpg".
		if (item.has("fname")) {
			node.name = item.getString("fname");
		} else if (item.has("name")) {
			node.name = item.getString("name");
		} else {
			node.name = node.nid+".jpg";
		}
		node.path = File.separator+node.name;
		node.type = item.optLong("type");
		// A non-zero modify_time wins over mtime, and either one also seeds createTime. Zero or
		// absent values are ignored.
		if (item.optLong("modify_time") != 0) {
			node.modifyTime = item.getLong("modify_time");
			node.createTime =node.modifyTime;
		} else if(item.optLong("mtime") != 0){
			node.modifyTime = item.getLong("mtime");
			node.createTime =node.modifyTime;
		}
		// A non-zero ext_time replaces createTime. A non-zero add_time replaces it again below,
		// but only when useAddTime is set, so the order of priority is add_time, ext_time, then
		// modify_time or mtime.
		if (item.optLong("ext_time") != 0) {
			node.createTime = item.optLong("ext_time");
		}
		if(item.has("model")){
			node.model = item.optString("model");
		}
		if (item.has("ext_time")) {
			node.extTime = item.optLong("ext_time");
		}
		
		if (item.has("longitude")) {
			node.longitude = item.optDouble("longitude");
		}
		if (item.has("latitude")) {
			node.latitude = item.optDouble("latitude");
		}
		if (useAddTime&&item.optLong("add_time") != 0) {
			node.createTime = item.optLong("add_time");
		}
		// createTime is in seconds and is scaled to milliseconds for Calendar before
		// Util.DATE_TIME_FORMAT turns it into the mtime text. A zero createTime leaves mtime
		// untouched.
		if (node.createTime != 0) {
			Calendar cal = Calendar.getInstance();
			cal.setTimeInMillis(1000*node.createTime);
			node.mtime = Util.DATE_TIME_FORMAT.format(cal.getTime());
		}
		node.fileHash = item.optString("file_hash");
		// count_size wins over fsize, and with neither the size keeps its default.
		if (item.has("count_size")) {
			node.countSize = item.getLong("count_size");
		} else if (item.has("fsize")) {
			node.countSize = item.getLong("fsize");
		}
		node.qid = item.optString("qid");
		// The display name comes from creater, or else from show_name, with separators swapped for
		// full-width forms as elsewhere in this parser.
		if (item.has("creater")) {
			node.userName = item.getString("creater");
			node.userName = node.userName.replace("/", "／");
			node.userName = node.userName.replace("\\", "＼");
        } else if(item.has("show_name")){
			node.userName = item.optString("show_name");
			node.userName = node.userName.replace("/", "／");
			node.userName = node.userName.replace("\\", "＼");
		}
		// This compare runs before creater_qid can overwrite qid, so it checks the item's own
		// "qid". A node owned by someone other than the current user has its userName replaced by
		// GlobalManager.getRootPath.
		if (!TextUtils.isEmpty(node.qid) && !GlobalManager.getInstance().getUserName().equals(node.qid)) {
			node.userName = GlobalManager.getInstance().getRootPath(node.qid, node.userName);
		} 
		if (item.has("creater_qid")) {
			node.qid = item.getString("creater_qid");
		}
		node.fileCategory = item.optInt("file_category");
		node.likeCount = item.optInt("like_count");
		node.commentCount = item.optInt("comment_count");
		// Any non-zero is_liked counts as liked, and a missing key counts as not liked.
		node.liked = item.optInt("is_liked")==0?false:true;
		node.gid = node.xid;
		// width and height are read as long and narrowed to int, and missing keys give 0.
		node.width = (int) item.optLong("width");
		node.height = (int) item.optLong("height");
		// Each call advances the shared counter before storing it, so the nodes of one list get
		// increasing nv values in array order.
		sequenceId++;
		node.nv = sequenceId;
		return node;
	}
	/**
	 * Parses each element with parseTimedNode, passing useAddTime through, and keeps the array
	 * order. Each element also advances the shared sequence counter.
	 */
	public static ArrayList<Node> parseTimedNodeList(JSONArray json, boolean useAddTime) throws JSONException {
		ArrayList<Node> first_result = new ArrayList<Node>();
		int length = json.length();
		for (int i = 0; i < length; i++) {
			Node node = parseTimedNode(json.getJSONObject(i), useAddTime);
			first_result.add(node);
		}
		return first_result;
	}
	/**
	 * Shorthand for parseTimedNodeList with useAddTime false, so add_time never changes the
	 * creation time.
	 */
	public static ArrayList<Node> parseDefaultNodeList(JSONArray json) throws JSONException {
		return parseTimedNodeList(json, false);
	}
	/**
	 * Copies each EXIF tag as a string when present. Tags that are absent leave the ExifInfo
	 * default.
	 */
	protected static ExifInfo parseExifInfo(JSONObject value) throws JSONException {
		ExifInfo exifInfo = new ExifInfo();
		
		if (value.has("ImageHeight"))
			exifInfo.setImageHeight(value.getString("ImageHeight"));
		if (value.has("ImageWidth"))
			exifInfo.setImageWidth(value.getString("ImageWidth"));
		if (value.has("FocalLength"))
			exifInfo.setFocalLength(value.getString("FocalLength"));
		if (value.has("FNumber"))
			exifInfo.setFNumber(value.getString("FNumber"));
		if (value.has("ExposureTime"))
			exifInfo.setExposureTime(value.getString("ExposureTime"));
		if (value.has("WhiteBalance"))
			exifInfo.setWhiteBalance(value.getString("WhiteBalance"));
		if (value.has("ISOSpeedRatings"))
			exifInfo.setIsoSpeedRatings(value.getString("ISOSpeedRatings"));
		if (value.has("Make"))
			exifInfo.setMake(value.getString("Make"));
		if (value.has("Model"))
			exifInfo.setModel(value.getString("Model"));
		
		return exifInfo;
	}

	/**
	 * Builds one display string from a reverse-geocoding reply. Empty JSONObjects stand in for any
	 * missing level, so the lookups below need no null checks and missing parts add nothing.
	 */
	protected static String parseAddress(JSONObject addressJson) throws JSONException {
		StringBuffer address = new StringBuffer();
		String city = "";
		String district = "";
		String township = "";
		String street = "";
		JSONObject regeocodeObject = new JSONObject();
		JSONObject addressComponent = new JSONObject();
		JSONObject streetNumber = new JSONObject();
		if (addressJson.has("regeocode")) {
			regeocodeObject = addressJson.getJSONObject("regeocode");
		}
		if (regeocodeObject.has("addressComponent")) {
			addressComponent = regeocodeObject.getJSONObject("addressComponent");
		}
		if (addressComponent.has("streetNumber")) {
			streetNumber = addressComponent.getJSONObject("streetNumber");
		}
		if (addressComponent.has("city_name")) {
			city = addressComponent.getString("city_name");
		}
		if (addressComponent.has("district")) {
			district = addressComponent.getString("district");
		}
		if (addressComponent.has("township")) {
			township = addressComponent.getString("township");
		}
		if (streetNumber.has("street")) {
			street = streetNumber.getString("street");
		}
		// The parts are joined without separators, in the order city, district, township, street.
		// City "A", district "B", no township and street "C" give "ABC", and a reply with none of
		// them gives "".
		address.append(city).append(district).append(township).append(street);
		return address.toString();
	}

	/**
	 * Copies version and download details when present. A missing "rate" counts as 100, so an
	 * update without that key applies to every user.
	 */
	protected static UpdateInfo parseVersionInfo(JSONObject value) throws JSONException {
		UpdateInfo vi = new UpdateInfo();
		if (value.has("verCode"))
			vi.versionCode = value.getInt("verCode");
		if (value.has("verName"))
			vi.versionName = value.getString("verName");
		if (value.has("minVerCode"))
			vi.minVerCode = value.getInt("minVerCode");
		if (value.has("md5"))
			vi.md5 = value.getString("md5");
		if (value.has("url"))
			vi.downloadUrl = value.getString("url");
		if (value.has("description"))
			vi.description = value.getString("description");
		if (value.has("notify3g"))
			vi.allowMobileDownload = value.getInt("notify3g");
		if (value.has("rate"))
			vi.rolloutPercent = value.getInt("rate");
		else 
			vi.rolloutPercent = 100;
		return vi;
	}

	/**
	 * parse image_list
	 * 
	 * @param jsonArray
	 * @param isAlbum	stored as the flag of every parsed node
	 */
	protected static ArrayList<SpecialNode> parseImageList(JSONArray jsonArray, boolean isAlbum) throws JSONException {
		// Entries with a missing or empty id are skipped. A non-numeric id makes Long.parseLong
		// throw NumberFormatException, which is not a JSONException.
		ArrayList<SpecialNode> specialNodes = new ArrayList<SpecialNode>();
		
		int length = jsonArray.length();
		for (int i = 0; i < length; i++) {
			JSONObject jsonObject = jsonArray.getJSONObject(i);
			SpecialNode snode = new SpecialNode();
			
			String id = jsonObject.optString("id");
			if (TextUtils.isEmpty(id))
				continue;
			snode.id = Long.parseLong(id);
			snode.name = jsonObject.optString("fname");
			snode.intro = jsonObject.optString("intro");
			snode.referer = jsonObject.optString("referer");
			snode.fileHash = jsonObject.optString("fhash");
			// mtime and ctime arrive in seconds and are stored in milliseconds. Missing values
			// stay 0 because optLong defaults to 0.
			snode.modifyTime = jsonObject.optLong("mtime")*1000;
			snode.createTime = jsonObject.optLong("ctime")*1000;
			snode.countSize = jsonObject.optLong("fsize");
			snode.flag = isAlbum;
		
			specialNodes.add(snode);
		}
		
		return specialNodes;
	}

	/**
	 * Parses each app entry with has checks and expands its optional "urls" array with
	 * parseAppUrls.
	 */
	protected static ArrayList<AppInfo> parseAppList(JSONArray jsonArray) throws JSONException {
		ArrayList<AppInfo> apps = new ArrayList<AppInfo>();
		
		int length = jsonArray.length();
		for (int i = 0; i < length; i++) {
			JSONObject jsObj = jsonArray.getJSONObject(i);
			AppInfo aInfo = new AppInfo();
			if (jsObj.has("icon"))
				aInfo.icon = jsObj.getString("icon");
			if (jsObj.has("appname"))
				aInfo.appName = jsObj.getString("appname");
			if (jsObj.has("packagename"))
				aInfo.packageName = jsObj.getString("packagename");
			if (jsObj.has("md5"))
				aInfo.md5 = jsObj.getString("md5");
			if (jsObj.has("url"))
				aInfo.url = jsObj.getString("url");
			if (jsObj.has("description"))
				aInfo.description = jsObj.getString("description");
			if (jsObj.has("urls"))
				aInfo.urls = parseAppUrls(jsObj.getJSONArray("urls"));
			apps.add(aInfo);
		}
		
		return apps;
	}

	/**
	 * Packs each per-CPU download entry into a StringTriple: cpu goes into first, url into second
	 * and md5 into third. A missing key leaves that slot at its default.
	 */
	private static ArrayList<StringTriple> parseAppUrls(JSONArray jsonArray) throws JSONException {
		ArrayList<StringTriple> stringTriples = new ArrayList<StringTriple>();
		
		int length = jsonArray.length();
		for (int i = 0; i < length; i++) {
			StringTriple st = new StringTriple();
			JSONObject jsObj = jsonArray.getJSONObject(i);
			if (jsObj.has("cpu"))
				st.first = jsObj.getString("cpu");
			if (jsObj.has("url"))
				st.second = jsObj.getString("url");
			if (jsObj.has("md5"))
				st.third = jsObj.getString("md5");
			stringTriples.add(st);
		}
		
		return stringTriples;
	}

}
