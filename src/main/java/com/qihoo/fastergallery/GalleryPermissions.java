package com.qihoo.fastergallery;

/**
 * 公共组件权限申明。
 */
public final class GalleryPermissions {
	/**
	 * 图库Provider 权限。
	 */
	public static final String GALLERY_PROVIDER_PERMISSION = "com.qihoo.fastergallery.permission.GALLERY_PROVIDER";

}
