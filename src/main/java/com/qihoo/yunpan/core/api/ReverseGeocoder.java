/*
 * Looks up a street address for a longitude/latitude pair through a public map service and returns
 * it as text.
 */
package com.qihoo.yunpan.core.api;

import org.json.JSONException;

public final class ReverseGeocoder {

	private static String MAP_API_URL = "http://restapi.map.so.com/api/simple.php";
	
	public static String getAddressByLocation(double longitude, double latitude) {
		String url = MAP_API_URL + "?sid=7001&x=" + longitude + "&y=" + latitude + "&number=1&show_addr=true&formatted=true";
		String result = "";
		try {
			// A JSON parse failure is only printed, and the method then returns an empty string.
			result = ResponseParser.parseAddress(RequestHelper.fetchJson(url));
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return result;
	}
}
