/*
 * Base list adapter that shows a grid as list rows: getCount returns the row count, and each row
 * is an ImageGridLayout filled with up to columnCount cells from the subclass's getCellView.
 * Callers set rowCount and totalCount separately, because neither is derived from the other;
 * rowCount bounds how many rows the list asks for, and totalCount bounds the last cell index. Cell
 * margins are pushed into every row each time it is bound.
 */
package com.qihoo.yunpan.phone.widget;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.qihoo.yunpan.AppConfig;
import com.qihoo.yunpan.core.util.Logger;

import java.util.ArrayList;

public abstract class GridAdapter extends BaseAdapter {
	
	private final int defaultViewType  = 1;
	protected int rowCount ;
	public int columnCount = 3;
	protected ArrayList<Integer> selectedPositions = new ArrayList<Integer>();
	/**
	 * Horizontal cell spacing, 5 times AppConfig.density, truncated to an int.
	 */
	private int cellMarginX =(int)(5* AppConfig.density);
	private int cellMarginTop = 0;
	private int cellMarginY = (int)(2* AppConfig.density);
	private int totalCount = 0;
	/*
	 *设置后执行改方法会重新调用getCount()方法，
	 *然后会在调用getView()
	*内部调用getCellView()方法重新布局
	 *@see android.widget.BaseAdapter#notifyDataSetChanged()
	 */
	@Override
	public void notifyDataSetChanged() {
		super.notifyDataSetChanged();
	}
	@Override
	public int getCount() {
		// The list length is the number of rows, not the number of cells.
		return rowCount;
	}
	public int getTotalCount(){
		return totalCount;
	}
	public void setTotalCount(int totalCount) {
		this.totalCount = totalCount;
	}
	public void setRowCount(int rowCount) {
		this.rowCount = rowCount;
	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	/*
	 * @see android.widget.Adapter#getView(int, android.view.View, android.view.ViewGroup)
	 */
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View view = bindRow(position, convertView, parent, position);
		return view;
	}

	/**
	 * Reuses the recycled row when one is given, clears its cells and rebuilds them; the cell
	 * index is row * columnCount + column, so row 2 with 3 columns and totalCount 7 tries 6, 7 and
	 * 8 but adds only 6, leaving a short last row.
	 */
	private View bindRow(int row, View view, ViewGroup parent, int rowPosition) {
		ViewGroup row_layout;
		if (view == null) {
			row_layout = createRow(parent);
		} else {
			row_layout = (ViewGroup) view;
		}
		ImageGridLayout mImageGridLayout =  ((ImageGridLayout)row_layout);
		mImageGridLayout.setSpacingAndTop(cellMarginX, 0);
		mImageGridLayout.setEdgePadding(cellMarginTop, cellMarginY);
		mImageGridLayout.removeAllViews();
		for (int i = 0; i < columnCount; i++) {
			int curPos = row * columnCount + i;
			if (curPos < totalCount) {
				Logger.debug("test1", "curPos = " + curPos + "---totalCount = " + totalCount);
				// Cells are never recycled: getCellView always receives null, so every bind builds
				// fresh cell views.
				View v = getCellView(curPos, null, parent,rowPosition);
				mImageGridLayout.addView(v);
			}
		}

		return row_layout;
	}
	public void setCellMarginX(int cellMarginX) {
		this.cellMarginX = cellMarginX;
	}
	public void setCellMarginTop(int cellMarginTop) {
		this.cellMarginTop = cellMarginTop;
	}
	public void setCellMarginY(int cellMarginY) {
		this.cellMarginY = cellMarginY;
	}
	private final ViewGroup createRow(ViewGroup parent) {
		ImageGridLayout row = (ImageGridLayout) new ImageGridLayout(
				parent.getContext());
		// The column count is applied only here, so a row reused after setColumnCount keeps the
		// count it was created with.
		row.setColumnCount(columnCount);
		row.setClickable(true);
		return row;
	}
	
	/*
	 * @see android.widget.Adapter#getViewTypeCount()
	 */
	@Override
	public int getViewTypeCount() {
		return 1;
	}
	/*
	 * @see android.widget.Adapter#getItemViewType(int)
	 */
	@Override
	public int getItemViewType(int position) {
		return defaultViewType;
	}
	
	public void setColumnCount(int columnCount) {
		this.columnCount = columnCount;
	}
	
	public int getColumnCount(){
		return this.columnCount;
	}
	
	/**
	 * Returns the view for flat cell index curPos; position is the list row that holds it.
	 */
	public abstract View getCellView(int curPos, View convertView, ViewGroup parent, int position);
	
}
