/*
 * Grid adapter for the local album: it holds a list of Node items, turns them into rows of photo
 * cells and tracks a selection keyed by integer index. setItems fixes the row and total counts,
 * and only three rows are shown unless the TaskInfo reports selected. When a MessageListener is
 * given, selection changes report the selected count to it. The adapter registers itself as the
 * ListView's scroll listener and refreshes every row when scrolling stops.
 */
package com.qihoo.yunpan.phone.widget;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AbsListView.OnScrollListener;
import android.widget.ImageView;
import android.widget.ListView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;
import com.qihoo.fastergallery.R;
import com.qihoo.yunpan.album.TaskInfo;
import com.qihoo.yunpan.core.beans.Node;
import com.qihoo.yunpan.core.manager.util.MessageListener;
import com.qihoo.yunpan.ui.ImageDisplayUtil;

import java.util.ArrayList;
import java.util.LinkedHashMap;

public class LocalAlbumAdapter extends GridAdapter implements OnScrollListener {
    private View.OnClickListener clickListener;
    private Context context;
    public final static String SNS_TAG = "SNS";
    private TaskInfo prefs;
    private MessageListener reporter;
    private LinkedHashMap<Integer, Node> selectedItems = new LinkedHashMap<Integer, Node>();
    private ArrayList<Node> items = new ArrayList<Node>();
    private int scrollState = OnScrollListener.SCROLL_STATE_IDLE;
    private ListView listView;

    /**
     * The ListView must be non-null; installing this adapter as its scroll listener replaces any
     * listener set on it before.
     */
    public LocalAlbumAdapter(Context context, View.OnClickListener clickListener,
    		ListView listView, MessageListener reporter, int gridColumnCount, TaskInfo prefs) {
        super();
        this.clickListener = clickListener;
        this.context = context;
        this.prefs =  prefs;
        this.reporter = reporter;
        this.listView = listView;
        this.listView.setOnScrollListener(this);

        setColumnCount(gridColumnCount);
    }

    /**
     * Ceiling division of item count by columns: 7 items in 3 columns give 7/3 + 1 = 3 rows, and 6
     * give 2; a column count of 0 throws ArithmeticException.
     */
    public int getRowCount() {
        return getItemCount() % this.columnCount > 0 ? getItemCount()
                / this.columnCount + 1 : getItemCount() / columnCount;
    }

    /**
     * Keeps the given list itself, not a copy. For example, 20 items in 3 columns give 7 rows, cut
     * to 3 (9 cells) unless prefs.isSelected() is true, while totalCount stays 20. prefs must be
     * non-null, and no refresh is issued here.
     */
    public void setItems(ArrayList<Node> files) {
        this.items = files;
        int countItem=getItemCount();
        int temp = countItem%columnCount > 0?countItem/this.columnCount+1:countItem/columnCount;
        if(prefs.isSelected()||temp<=3){
            super.setRowCount(temp);
        }else{
            super.setRowCount(3);
        }
        super.setTotalCount(countItem);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }


    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public int getItemViewType(int position) {
        return 1;
    }

    @Override
    public int getViewTypeCount() {
        // Returns 2, the number of ItemKind values, while getItemViewType reports 1 for every
        // position.
        return ItemKind.values().length;
    }

    /**
     * Checks only the selection map's keys; the item list is not consulted.
     */
    public boolean isSelected(int index) {
        return this.selectedItems.containsKey(index);
    }

    public void deselect(int position) {

        if (!"".equals(position)) {
                this.selectedItems.remove(position);
        }
    }

    /**
     * Does nothing when the selection is already empty, so there is no refresh and no report;
     * otherwise it clears, refreshes and then reports a count of 0 with a status code.
     */
    public void clearSelection() {
        if (!this.selectedItems.isEmpty()) {
            this.selectedItems.clear();
            notifyDataSetChanged();
            if (this.reporter != null) {
                this.reporter.onMessage(65929221, getSelectedCount(), 406323217);
            }
        }
    }

    /**
     * Same steps as clearSelection, but reports status 0.
     */
    public void resetSelection() {
        if (!this.selectedItems.isEmpty()) {
            this.selectedItems.clear();
            notifyDataSetChanged();
            if (this.reporter != null) {
                this.reporter.onMessage(65929221,
                		getSelectedCount(), 0);
            }
        }
    }

    /**
     * Reports the current selected count first, then refreshes the rows.
     */
    public void refreshSelection() {
        reportStatus(406323216);
        notifyDataSetChanged();
    }

    public int getSelectedCount() {
        return this.selectedItems.size();
    }

    /**
     * Returns a new list in the map's insertion order, so changes to the list leave the selection
     * untouched.
     */
    public ArrayList<Node> getSelectedItems() {
        ArrayList<Node> list = new ArrayList<Node>();
        list.addAll(this.selectedItems.values());
        return list;
    }

    private void reportStatus(int status) {
        if (this.reporter != null) {
            this.reporter.onMessage(65929221,
            		getSelectedCount(), status);
        }
    }
    private int getItemCount(){
    	return items.size();
    }

    @Override
    public View getCellView(int position, View cellView, ViewGroup parent,
    		final int listPosition) {
        // getItemViewType always returns 1, so the kind here is always img.
        int type = getItemViewType(position);
        ItemKind kind = ItemKind.camera;
        if (type == 1) {
            kind = ItemKind.img;
        }
        if (cellView == null) {
            cellView = inflateItemView(parent, kind);
        }
        // Negative positions are clamped to 0.
        if (position <= 0) {
            position = 0;
        }
        Node node = new Node();
        // With no items, a fresh empty Node is bound instead; otherwise position must be below
        // items.size().
        bindView(position, cellView,items.isEmpty() ? node:items.get(position), kind);
        return cellView;
    }

   /**
    * For img, inflates photo_local_album_item and sets one ItemHolder as the tag of both the cell
    * and its PhotoView, which bindView reads back; for camera, v stays null and null is returned.
    */
   public View inflateItemView(ViewGroup parent, ItemKind kind) {
        View v = null;
        if (kind == ItemKind.img) {
            if (null == v) {
                ItemHolder holder = new ItemHolder(this);
                v = LayoutInflater.from(parent.getContext()).inflate(R.layout.photo_local_album_item, null);
                holder.photo = (PhotoView) v.findViewById(R.id.ca_bg);
                holder.photo.setTag(holder);
                v.setTag(holder);
            }else{
			Object tag = v.getTag();
			if(!(tag instanceof ItemHolder)){
                ItemHolder holder = new ItemHolder(this);
                v = LayoutInflater.from(parent.getContext()).inflate(R.layout.photo_local_album_item, null);
                holder.photo = (PhotoView) v.findViewById(R.id.ca_bg);
                holder.checkbox = (ImageView) v.findViewById(R.id.ca_checkbox);
                holder.photo.setTag(holder);
                v.setTag(holder);
			}
		}
	}
       return v;
    }

   /**
    * Expects the view's tag to be an ItemHolder from inflateItemView; a view tagged otherwise
    * fails the cast.
    */
   public void bindView(int position, View v, Node item, ItemKind kind) {
       if (kind == ItemKind.img) {
       	    ItemHolder mHolder = (ItemHolder) v.getTag();
       		mHolder.item	= item;
       		mHolder.photo.setMaxWidth(80);
       		mHolder.photo.setMaxHeight(80);
       		// Drops any display task still bound to this PhotoView, so an earlier request cannot
       		// draw into the cell after it is rebound.
       		ImageLoader.getInstance().cancelDisplayTask(mHolder.photo);
       		if(!ImageDisplayUtil.canLoad(item, 1)){
       			mHolder.photo.setImageResource(R.drawable.album_photo_default);
       			ImageDisplayUtil.displayItem(item, mHolder.photo, createLoadingListener());
       		}
       		// A new listener object is attached on every bind.
       		mHolder.photo.setOnClickListener(new ItemClickListener(this));
       }
   }

    /**
     * Each call creates a new listener bound to this adapter.
     */
    private SimpleImageLoadingListener createLoadingListener() {
        return new ImageLoadListener(this);
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollS) {
        switch (scrollS) {
        case OnScrollListener.SCROLL_STATE_IDLE:
            scrollState = OnScrollListener.SCROLL_STATE_IDLE;
            notifyDataSetChanged();
            break;
        case OnScrollListener.SCROLL_STATE_TOUCH_SCROLL:
            scrollState = OnScrollListener.SCROLL_STATE_TOUCH_SCROLL;
            break;
        case OnScrollListener.SCROLL_STATE_FLING:
            scrollState = OnScrollListener.SCROLL_STATE_FLING;
            break;
        }

    }
    @Override
    public void onScroll(AbsListView view, int firstVisibleItem,
                         int visibleItemCount, int totalItemCount) {

    }

    /**
     * Returns true only when something was selected; that selection is then cleared by
     * resetSelection, which reports status 0.
     */
    public boolean clearSelectionIfAny() {
        boolean clearflag = false;
        if (getSelectedCount() > 0) {
            resetSelection();
            clearflag = true;
        }
        return clearflag;
    }

}
