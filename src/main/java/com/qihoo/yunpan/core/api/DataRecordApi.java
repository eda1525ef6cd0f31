/*
 * Both calls post their parameters as string pairs through RequestHelper on the user's session and
 * read one field of the parsed JSON reply.
 */
package com.qihoo.yunpan.core.api;

import com.qihoo.yunpan.core.beans.ApiResponse;
import com.qihoo.yunpan.core.beans.User;
import com.qihoo.yunpan.core.util.ApiException;
import com.qihoo.yunpan.core.util.Util;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Cloud search of the user's files (NodeManager's search and check-support-search events).
 */
public class DataRecordApi {
	/**
	 * Page and list type are sent as decimal text. A missing total reads as 0 and a missing
	 * node_list keeps the record's empty list, while a malformed node_list surfaces as an
	 * ApiException wrapping the JSONException.
	 */
	public static DataRecord search(String keyword, int page, int listType, User user) {
		String[] data = Util.arrayOf("key", keyword, "page", String.valueOf(page), "type", String.valueOf(listType));
		ApiResponse resp = RequestHelper.request(null, "MFile.search", null, data, true, user);
		try {
			JSONObject json = RequestHelper.parseResponse(resp, true, true);
			DataRecord record = new DataRecord();
			record.total = json.optInt("total");
			if (json.has("node_list")) {
				record.nodes = ResponseParser.parseNodeList(json.getJSONArray("node_list"));
			}
			return record;
		} catch (JSONException e) {
			throw new ApiException("search failed parsing", e);
		}
	}

	/** Whether the server can search the folder at path for this kind of object. */
	public static boolean checkSupportSearch(String path, int fromType, int searchObject, User user) {
		String[] data = Util.arrayOf("path", path, "from_type", String.valueOf(fromType), "search_object", String.valueOf(searchObject));
		ApiResponse resp = RequestHelper.request(null, "MFile.checkSupportSearch", null, data, true, user);
		// optBoolean gives false when the reply has no support field.
		return RequestHelper.parseResponse(resp, true, true).optBoolean("support");
	}
}
