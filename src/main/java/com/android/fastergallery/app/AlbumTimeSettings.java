/*
 * Loads the timeline view's colors, grid counts, date-label sizes and block gap from resources
 * into one shared object. The object is built on the first getInstance call, and later calls do
 * not refresh it.
 */
package com.android.fastergallery.app;

import android.content.Context;
import android.content.res.Resources;

import com.android.fastergallery.ui.AlbumTimeStyle;
import com.qihoo.fastergallery.R;

/**
 * 时间轴模式的参数和特性都放在这里
 */
public class AlbumTimeSettings {

	private static AlbumTimeSettings instance = null;

	/**
	 * 获取本类的实例
	 */
	public static synchronized AlbumTimeSettings getInstance(Context context) {
		if (instance == null) {
			instance = new AlbumTimeSettings(context);
		}
		return instance;
	}

	/**
	 * 占位图填充色
	 */
	public int placeholderColor;

	/**
	 * 照片区域的背景色
	 */
	public int backgroundColor;

	/**
	 * 排版排列设置
	 */
	public AlbumTimeStyle timeLayout;

	private AlbumTimeSettings(Context context) {
		Resources rs = context.getResources();
		// The placeholder color and the row and column counts come from the same album_ resources
		// that AlbumSettings reads, so changing those resources affects both views.
		this.placeholderColor = rs.getColor(R.color.album_placeholder);
		this.backgroundColor = rs.getColor(R.color.album_background);

		this.timeLayout = new AlbumTimeStyle();

		this.timeLayout.rowsLand = rs.getInteger(R.integer.album_rows_land);
		this.timeLayout.rowsPort = rs.getInteger(R.integer.album_rows_port);
		this.timeLayout.colsLand = rs.getInteger(R.integer.album_cols_land);
		this.timeLayout.colsPort = rs.getInteger(R.integer.album_cols_port);

		// getDimensionPixelSize converts these dimensions to whole pixels for the current screen
		// density.
		this.timeLayout.dateTextHeight = rs.getDimensionPixelSize(R.dimen.album_time_datetext_height);
		this.timeLayout.dateTextWidth = rs.getDimensionPixelSize(R.dimen.album_time_datetext_width);
		this.timeLayout.blockGap = rs.getDimensionPixelSize(R.dimen.album_time_block_gap);
	}

}
