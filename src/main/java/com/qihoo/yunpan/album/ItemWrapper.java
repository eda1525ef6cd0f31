/*
 * Wraps one FileItem and defines the type codes stored in FileItem.type.
 */
package com.qihoo.yunpan.album;

public final class ItemWrapper {
	public static final int TYPE_PHOTO = 0;
	public static final int TYPE_VIDEO = 1;
	public static final int TYPE_FOLDER = 2;

	final FileItem item;

	public ItemWrapper(final FileItem item) {
		this.item = item;
	}
	
}
