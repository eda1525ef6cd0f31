/*
 * Loads the album grid's placeholder color, landscape and portrait row and column counts, and slot
 * gap from resources into one shared object. The values are read on the first getInstance call,
 * and later calls do not reread them.
 */
package com.android.fastergallery.app;

import android.content.Context;
import android.content.res.Resources;

import com.android.fastergallery.ui.AlbumSlotLayout;
import com.qihoo.fastergallery.R;

/**
 * 相册的参数，比如背景颜色、排列方式、间距等，都放在这里
 */
public class AlbumSettings {
	
	private static AlbumSettings instance = null;
	
	/**
	 * 获取本类的实例
	 */
	public static synchronized AlbumSettings getInstance(Context context) {
		// Only the first call uses the context, and it must be non-null then. Later calls ignore
		// it.
		if (instance == null) {
			instance = new AlbumSettings(context);
		}
		return instance;
	}
	
	/**
	 * 占位图填充色
	 */
	public int placeholderColor;
	
	/**
	 * Slot容器的布局风格
	 */
	public AlbumSlotLayout slotLayout;
	
	private AlbumSettings(Context context) {
		Resources rs = context.getResources();
		this.placeholderColor = rs.getColor(R.color.album_placeholder);
		this.slotLayout = new AlbumSlotLayout();
		this.slotLayout.rowsLand = rs.getInteger(R.integer.album_rows_land);
		this.slotLayout.rowsPort = rs.getInteger(R.integer.album_rows_port);
		this.slotLayout.colsLand = rs.getInteger(R.integer.album_cols_land);
		this.slotLayout.colsPort = rs.getInteger(R.integer.album_cols_port);
		this.slotLayout.slotGap = rs.getDimensionPixelSize(R.dimen.album_slot_gap);
	}

}
