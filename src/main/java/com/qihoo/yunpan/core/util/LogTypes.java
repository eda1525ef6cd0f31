/*
 * Names of the log categories as string constants, plus one shared list that gathers all twelve
 * for code that walks every category.
 */
package com.qihoo.yunpan.core.util;

import java.util.ArrayList;

public class LogTypes {
	public static final String UPLOADER_FOLDER      = "uploaderf";
	public static final String DOWNLOADER_FOLDER    = "downloaderf";
	public static final String COMPRESS_FOLDER      = "compressf";
	public static final String TRANS_FOLDER      	= "transf";
	public static final String API_FOLDER	   		= "apif";
	public static final String HTTP_FOLDER          = "httpf";
	public static final String EVENT_FOLDER        = "eventf";
	public static final String NETWORK_FOLDER       = "networkf";
	public static final String USER_ACTION_FOLDER  = "user-actionf";
	public static final String ERROR        		= "error";
	public static final String UPGRADE        	    = "upgrade";
	public static final String TEMP 				= "temp";

	/**
	 * The types the memory-log viewer lists and opens by default; filled once when the class loads.
	 */
	public static final ArrayList<String> errorTypes = new ArrayList<String>();
 	static {
		// The adds run in this order, which is the list's iteration order; the list is a public
		// mutable field, so every reader sees any later change to it.
		errorTypes.add(UPLOADER_FOLDER);
		errorTypes.add(DOWNLOADER_FOLDER);
		errorTypes.add(COMPRESS_FOLDER);
		errorTypes.add(TRANS_FOLDER);
		errorTypes.add(API_FOLDER);
		errorTypes.add(HTTP_FOLDER);
		errorTypes.add(EVENT_FOLDER);
		errorTypes.add(NETWORK_FOLDER);
		errorTypes.add(USER_ACTION_FOLDER);
		errorTypes.add(ERROR);
		errorTypes.add(UPGRADE);
		errorTypes.add(TEMP);
 	}
}
