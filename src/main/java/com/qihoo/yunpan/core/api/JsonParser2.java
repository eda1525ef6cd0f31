/*
 * Copies org.json data from download responses into plain values: a three-string array,
 * DownloadJob fields, or a BlockInfo list. A key that is missing or JSON null leaves the target
 * field unchanged, so defaults or values already in a passed-in DownloadJob survive. The two file
 * parsers read the same keys, one from an object nested under the node id and one from a flat
 * object. parseBlockList rethrows any failure unchanged through sneakyThrow.
 */
package com.qihoo.yunpan.core.api;

import java.util.ArrayList;

import com.qihoo.yunpan.core.beans.transfer.BlockInfo;
import com.qihoo.yunpan.core.beans.transfer.DownloadJob;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class JsonParser2 {
	// 解析下载信息：fhash, dt, http
	public final static String[] parseDownloadInfo(JSONObject json) {
		// The slots are filled only after all three reads succeed, so if one read throws, every
		// slot stays null instead of holding "".
		String[] info = new String[3];
		String fhash = "";
		String dt = "";
		String http = "";
		try {
			if (!json.isNull("fhash")) {
				fhash = json.getString("fhash");
			}
			if (!json.isNull("dt")) {
				dt = json.getString("dt");
			}
			if (!json.isNull("http")) {
				http = json.getString("http");
			}
			info[0] = fhash;
			info[1] = dt;
			info[2] = http;
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return info;
	}

	// 文件信息获取
	public final static DownloadJob parseFileInfo(JSONObject json, DownloadJob job) throws JSONException {
		if(job == null)
			job = new DownloadJob();
		// The nested form holds one key, the node id; its first name becomes nid and selects the
		// inner object, and an inner "nid" later replaces it.
		job.nid = json.names().getString(0);
		JSONObject file = json.getJSONObject(job.nid);

		if (!file.isNull("fpath"))
			job.filePath = file.getString("fpath");

		if (!file.isNull("ver"))
			job.version = file.getString("ver");

		// ctime takes priority over create_time, and mtime over modify_time; the flat parser reads
		// only the short keys.
		if (!file.isNull("ctime"))
			job.createTime = file.getString("ctime");
		else if (!file.isNull("create_time"))
			job.createTime = file.getString("create_time");

		if (!file.isNull("mtime"))
			job.modifyTime = file.getString("mtime");
		else if (!file.isNull("modify_time"))
			job.modifyTime = file.getString("modify_time");

		if (!file.isNull("fsize"))
			job.fileSize = file.getLong("fsize");

		if (!file.isNull("fhash"))
			job.fileHash = file.getString("fhash");

		if (!file.isNull("dt"))
			job.downloadType = file.getString("dt");

		if (!file.isNull("nid"))
			job.nid = file.getString("nid");

		if (!file.isNull("compress"))
			job.compressType = file.getInt("compress");

		// The whole file object goes to HttpInfo.parse, so the job's previous apiServer is
		// replaced rather than merged.
		if(!file.isNull("http"))
			job.apiServer = HttpInfo.parse(file);

		return job;
	}

	// 文件信息获取
	public final static DownloadJob parseFileInfoFlat(JSONObject json, DownloadJob job) throws JSONException {
		// parse file info
		if(job == null)
			job = new DownloadJob();
		if (!json.isNull("fpath"))
			job.filePath = json.getString("fpath");

		if (!json.isNull("ver"))
			job.version = json.getString("ver");

		if (!json.isNull("ctime"))
			job.createTime = json.getString("ctime");

		if (!json.isNull("mtime"))
			job.modifyTime = json.getString("mtime");

		if (!json.isNull("fsize"))
			job.fileSize = json.getLong("fsize");

		if (!json.isNull("fhash"))
			job.fileHash = json.getString("fhash");

		if (!json.isNull("dt"))
			job.downloadType = json.getString("dt");

		if (!json.isNull("nid"))
			job.nid = json.getString("nid");

		if (!json.isNull("compress"))
			job.compressType = json.getInt("compress");

		//url
		if (!json.isNull("url_1")) {
			// Only url1 is set, on the job's existing apiServer object.
			job.apiServer.url1 = json.getString("url_1");
		}

		return job;
	}

	// 分片列表信息获取
	public final static ArrayList<BlockInfo> parseBlockList(JSONArray json) {
		// Each array element becomes one BlockInfo in the same order; keys that are absent keep
		// the BlockInfo defaults.
		try {
			ArrayList<BlockInfo> blockList = new ArrayList<BlockInfo>();
			int size = json.length();
			for (int i = 0; i < size; i++) {
				JSONObject subJson = json.getJSONObject(i);
				BlockInfo info = new BlockInfo();
				if (!subJson.isNull("bidx")) {
					info.blockIndex = subJson.getInt("bidx");
				}
				if (!subJson.isNull("boffset")) {
					info.blockOffset = subJson.getLong("boffset");
				}
				if (!subJson.isNull("bsize")) {
					info.blockSize = subJson.getLong("bsize");
				}
				if (!subJson.isNull("bhash")) {
					info.blockHash = subJson.getString("bhash");
				}
				if (!subJson.isNull("dt")) {
					info.downloadType = subJson.getString("dt");
				}
				blockList.add(info);
			}
			return blockList;
		} catch (Throwable e) {
			// sneakyThrow never returns; the throw in front only lets the method end here without
			// a return value.
			throw sneakyThrow(e);
		}
	}

	// 原样重新抛出异常（包括受检异常），不做包装
	@SuppressWarnings("unchecked")
	private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
		// T is inferred as RuntimeException at the call site and the cast is erased, so a checked
		// JSONException leaves parseBlockList without a throws clause.
		throw (T) thrown;
	}
}
