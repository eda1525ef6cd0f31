package com.qihoo.yunpan.core.util;

import java.util.ArrayList;

/**
 * Folder and type names used to sort log files.
 */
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
	 * Types counted as errors; filled once when the class loads and holds only ERROR here.
	 */
	public static final ArrayList<String> errorTypes = new ArrayList<String>();
 	static {
		errorTypes.add(ERROR);
 	}
}
