/*
 * A serializable record of a photo, video or folder with public fields. It also provides one
 * shared all-photos folder instance and small checks on the folder id, the type and the hidden or
 * favorite flags.
 */
package com.qihoo.yunpan.album;

import android.text.TextUtils;

import java.io.Serializable;

public class FileItem implements Serializable {

	/**
	 * A fixed serialVersionUID keeps older serialized FileItems readable after fields change, as
	 * long as the changes stay compatible.
	 */
	private static final long serialVersionUID = -2975633886528580L;
	
	public static final String ROOT_ID = "0";

	public String folderId;
	public String name;
	public String path;
	public String thumbnail;
	public String mimeType;
	public int flags;
	public int type;
	public int position;
	public long size;
	public long createTime;
	public long modifyTime;
	public boolean selected;
	public boolean hidden;
	public boolean favorite;
	public int mediaCount;
	public int count;
	public int sortOrder;
	public String label;
	public double latitude;
	public double longitude;
	public long takenTime;
	public int memberLimit;
	
	/**
	 * This is a single shared mutable instance, so changing its fields changes it for every
	 * caller.
	 */
	public static final FileItem ALL_FOLDER = new FileItem();
	
	static {
		ALL_FOLDER.name = "全部照片";
		ALL_FOLDER.folderId = ROOT_ID;
		ALL_FOLDER.type = ItemWrapper.TYPE_FOLDER;
	}
	
	public static boolean isNullOrRoot(FileItem item) {
		// True for a null item, a null or empty folderId, or the root id "0".
		return item == null || TextUtils.isEmpty(item.folderId) || ROOT_ID.equals(item.folderId);
	}
	
	public boolean isFolder() {
		return ItemWrapper.TYPE_FOLDER == type;
	}

	public boolean isExcluded() {
		return favorite || hidden;
	}
}
