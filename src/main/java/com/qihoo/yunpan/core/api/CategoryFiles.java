/*
 * Lists the files of one category for a user, one page at a time. listFilesByCategory sends a
 * single "File.getNodeListByCategory" request and parses each entry of "node_list" into a Node. It
 * drops the system library folder and returns the rest in server order.
 */
package com.qihoo.yunpan.core.api;

import com.qihoo.yunpan.core.beans.ApiResponse;
import com.qihoo.yunpan.core.beans.Node;
import com.qihoo.yunpan.core.beans.User;
import com.qihoo.yunpan.core.util.ApiException;
import com.qihoo.yunpan.core.util.Util;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;

public class CategoryFiles {
    public static ArrayList<Node> listFilesByCategory(String category, int sort, int start, int count, User user) {
        String strIsDesc = "";
        // Any sort value other than 4 sorts by name and leaves "isdesc" empty; 4 switches to the
        // "fmtime" key with "isdesc" set to "true".
        String orderBy = "name";
        if (sort == 4) {
            orderBy = "fmtime";
            strIsDesc = "true";
        }
        // Parameters go in as alternating key/value strings, so start and count are stringified;
        // is_fpath "1" asks for full paths.
        ApiResponse r = RequestHelper.request(user.userConfig.apiUrl, "File.getNodeListByCategory", (String[]) Util.arrayOf("file_category", category, "start", String.valueOf(start), "count", String.valueOf(count), "skey", orderBy, "is_fpath", "1", "isdesc", strIsDesc), null, true, user);
        try {
            JSONArray arr = RequestHelper.parseResponse(r, true, true).getJSONArray("node_list");
            ArrayList<Node> result = new ArrayList<>();
            int totalItems = arr.length();
            for (int i = 0; i < totalItems; i++) {
                // The name check ignores case, so ".360SYSLIB" is dropped as well.
                Node node = ResponseParser.parseNode(arr.getJSONObject(i));
                // the system library folder is hidden from the listing
                if (node.name.compareToIgnoreCase(".360SysLib") != 0) {
                    result.add(node);
                }
            }
            return result;
        } catch (JSONException e) {
            // JSON errors are rethrown as ApiException, which needs no throws clause here and so
            // is unchecked.
            throw new ApiException(e);
        }
    }
}
