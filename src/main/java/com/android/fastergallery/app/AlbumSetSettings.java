/*
 * Holds the colors, pixel sizes and row and column counts used to draw the album set, read from
 * app resources into public fields. One shared instance is built on the first getInstance call.
 * Every later call with a non-null context rewrites the row and column counts of modeLayout from
 * the current LayoutModeManager mode, in place, so callers holding that object see the change.
 * getInstance leaves albumLayout and labelStyle as they were built.
 */
package com.android.fastergallery.app;

import android.content.Context;
import android.content.res.Resources;

import com.android.fastergallery.ui.AlbumLabelStyle;
import com.android.fastergallery.ui.AlbumSetLayout;
import com.android.fastergallery.ui.LayoutModeManager;
import com.qihoo.fastergallery.R;

/**
 * 相册集的参数，比如背景颜色、文字显示等，都放在这里
 */
public class AlbumSetSettings {

	/**
	 * Built lazily by getInstance, so the first call must pass a non-null context because the
	 * constructor reads resources from it. CachePinSettings keeps its own separate instance.
	 */
	private static AlbumSetSettings instance = null;

	public static synchronized AlbumSetSettings getInstance(Context context) {
		if (instance == null) {
			instance = new AlbumSetSettings(context);
		}

		// A null context skips the mode refresh and returns the instance as last configured.
		if (context != null) {
			instance.applyModeLayout(context);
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
	public AlbumSetLayout albumLayout;

	/**
	 * 内边距
	 */
	public int paddingTop;

	public int paddingBottom;

	/**
	 * Slot容器的布局风格
	 */
	public AlbumSetLayout modeLayout;

	/**
	 * 标签的样式
	 */
	public AlbumLabelStyle labelStyle;

	/**
	 * Package-private so that CachePinSettings can extend it.
	 */
	AlbumSetSettings(Context context) {
		Resources rs = context.getResources();
		this.placeholderColor = rs.getColor(R.color.albumset_placeholder);

		// albumLayout always takes the grid row counts and layout mode 0, unlike modeLayout, whose
		// rows follow the current mode.
		this.albumLayout = new AlbumSetLayout();
		this.albumLayout.rowsLand = rs.getInteger(R.integer.albumset_rows_land);
		this.albumLayout.rowsPort = rs.getInteger(R.integer.albumset_rows_port);
		this.albumLayout.colsLand = rs.getInteger(R.integer.albumset_cols_land);
		this.albumLayout.colsPort = rs.getInteger(R.integer.albumset_cols_port);
		this.albumLayout.slotGap = rs.getDimensionPixelSize(R.dimen.albumset_slot_gap);
		this.albumLayout.layoutMode = 0;

		this.paddingTop = rs.getDimensionPixelSize(R.dimen.albumset_padding_top);
		this.paddingBottom = rs.getDimensionPixelSize(R.dimen.albumset_padding_bottom);

		// modeLayout must exist before applyModeLayout runs, because that method writes into it.
		// slotGap and layoutMode are set afterwards, and later mode refreshes do not touch them.
		this.modeLayout = new AlbumSetLayout();
		applyModeLayout(context);
		this.modeLayout.slotGap = rs.getDimensionPixelSize(R.dimen.albumset_slot_gap);
		this.modeLayout.layoutMode = 0;

		this.labelStyle = new AlbumLabelStyle();
		this.labelStyle.backgroundHeight = rs.getDimensionPixelSize(R.dimen.albumset_label_background_height);
		this.labelStyle.titleOffset = rs.getDimensionPixelSize(R.dimen.albumset_title_offset);
		this.labelStyle.countOffset = rs.getDimensionPixelSize(R.dimen.albumset_count_offset);
		this.labelStyle.titleFontSize = rs.getDimensionPixelSize(R.dimen.albumset_title_font_size);
		this.labelStyle.countFontSize = rs.getDimensionPixelSize(R.dimen.albumset_count_font_size);
		this.labelStyle.leftMargin = rs.getDimensionPixelSize(R.dimen.albumset_left_margin);
		this.labelStyle.titleRightMargin = rs.getDimensionPixelSize(R.dimen.albumset_title_right_margin);

		this.labelStyle.iconSize = rs.getDimensionPixelSize(R.dimen.albumset_icon_size);
		this.labelStyle.backgroundColor = rs.getColor(R.color.albumset_label_background);
		this.labelStyle.titleColor = rs.getColor(R.color.albumset_label_title);
		this.labelStyle.countColor = rs.getColor(R.color.albumset_label_count);
	}

	/**
	 * Sets only the row and column counts of modeLayout. Mode 128 takes the list row counts, while
	 * modes 1, 64 and any other value take the grid row counts. Column counts are the grid ones in
	 * every case, so switching from mode 1 to 128 changes rowsLand and rowsPort but leaves
	 * colsLand and colsPort as they were.
	 */
	private void applyModeLayout(Context context) {
		Resources rs = context.getResources();
		LayoutModeManager manager = LayoutModeManager.getInstance();
		switch (manager.getMode()) {
		case 1:
			modeLayout.rowsLand = rs.getInteger(R.integer.albumset_rows_land);
			modeLayout.rowsPort = rs.getInteger(R.integer.albumset_rows_port);
			modeLayout.colsLand = rs.getInteger(R.integer.albumset_cols_land);
			modeLayout.colsPort = rs.getInteger(R.integer.albumset_cols_port);
			break;
		case 64:
			modeLayout.rowsLand = rs.getInteger(R.integer.albumset_rows_land);
			modeLayout.rowsPort = rs.getInteger(R.integer.albumset_rows_port);
			modeLayout.colsLand = rs.getInteger(R.integer.albumset_cols_land);
			modeLayout.colsPort = rs.getInteger(R.integer.albumset_cols_port);
			break;
		case 128:
			modeLayout.rowsLand = rs.getInteger(R.integer.albumset_list_rows_land);
			modeLayout.rowsPort = rs.getInteger(R.integer.albumset_list_rows_port);
			modeLayout.colsLand = rs.getInteger(R.integer.albumset_cols_land);
			modeLayout.colsPort = rs.getInteger(R.integer.albumset_cols_port);
			break;
		default:
			modeLayout.rowsLand = rs.getInteger(R.integer.albumset_rows_land);
			modeLayout.rowsPort = rs.getInteger(R.integer.albumset_rows_port);
			modeLayout.colsLand = rs.getInteger(R.integer.albumset_cols_land);
			modeLayout.colsPort = rs.getInteger(R.integer.albumset_cols_port);
			break;
		}
	}
}
