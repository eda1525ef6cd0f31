/*
 * Vertical group that inflates a layout holding a ListView, attaches a LocalAlbumAdapter to it and
 * feeds that adapter a list of Node images. Both constructors pass the same click listener, the
 * list, this group as MessageListener and a TaskInfo to the adapter. setImageData replaces the
 * items and then sets the ListView to the full height of its rows. The two static helpers set a
 * ListView's height directly and need its adapter and layout params to be set already.
 */
package com.qihoo.yunpan.phone.widget;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;
import com.qihoo.fastergallery.R;
import com.qihoo.yunpan.album.TaskInfo;
import com.qihoo.yunpan.core.beans.Node;
import com.qihoo.yunpan.core.manager.util.MessageListener;
import com.qihoo.yunpan.core.util.Logger;

import java.util.ArrayList;

public class ImageExpansionGroup extends LinearLayout implements MessageListener {
    private Context context;
    private ListView listView;
    private LocalAlbumAdapter adapter;
    private ArrayList<Node> images = new ArrayList<>();
    /**
     * Selection state given to the adapter by reference; the four-argument constructor swaps this
     * default for the caller's TaskInfo before the adapter is built.
     */
    private TaskInfo selectionState = new TaskInfo();
    private final View.OnClickListener clickListener = new ExpansionClickListener(this);
    private int columns;

    public ImageExpansionGroup(Context context, int columns) {
        super(context);
        this.context = context;
        this.columns = columns;
        inflate(context, R.layout.expansion_img_main, this);
        listView = (ListView) findViewById(R.id.list_zone);
        // With a null divider the ListView reports a divider height of zero, so the divider term
        // in measureListHeight adds nothing for this list.
        listView.setDivider(null);
        adapter = new LocalAlbumAdapter(this.context, clickListener,
                listView, this, this.columns, this.selectionState);
        listView.setAdapter(adapter);
    }

    public ImageExpansionGroup(Context context, TaskInfo info, int columns, int extra) {
        super(context);
        this.context = context;
        this.columns = columns;
        this.selectionState = info;
        inflate(context, R.layout.expansion_img_main, this);
        listView = (ListView) findViewById(R.id.list_zone);
        listView.setDivider(null);
        adapter = new LocalAlbumAdapter(this.context, clickListener,
                listView, this, this.columns, this.selectionState);
        listView.setAdapter(adapter);
    }

    public void setImageData(ArrayList<Node> images) {
        Logger.startTimer("setImageData");
        this.images = images;
        adapter.setItems(this.images);
        // Runs after setItems so the adapter count used for the height is that of the new list.
        measureListHeight(listView);
        Logger.log("test1", "setImageData cost: " + Logger.stopTimer("setImageData"));
    }

    @Override
    public Object onMessage(int message, Object... params) {
        return null;
    }

    public static int measureListHeight(ListView listView) {
        ListAdapter listAdapter = listView.getAdapter();
        int totalHeight = 0;
        int size = listAdapter.getCount();
        // Only the first item is measured; all items are assumed to have its height
        if (size > 0) {
            View listItem = listAdapter.getView(0, null, listView);
            listItem.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
                    View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
            totalHeight += listItem.getMeasuredHeight();
        }
        // Multiplies the first item's height by the item count: 4 items of 120 px give 120 + 3 *
        // 120 = 480, and with 0 items the total stays 0.
        totalHeight += (size - 1) * totalHeight;
        ViewGroup.LayoutParams params = listView.getLayoutParams();
        params.height = totalHeight
                + (listView.getDividerHeight() * (size - 1)); // Plus the
        // height
        // between
        // items
        listView.setLayoutParams(params);
        listView.requestLayout();
        // Returns the rows' height only, without the divider space added to params.height.
        return totalHeight;
    }

    public static int fitListToItems(ListView listView) {
        ListAdapter adapter = listView.getAdapter();
        ViewGroup.LayoutParams layoutParams = listView.getLayoutParams();
        // Each row gets a third of the current layout height; WRAP_CONTENT or MATCH_PARENT, being
        // negative, divide to 0 in integer division. Example: height 300, divider 2 and 5 items
        // give 5 * (100 + 2) = 510.
        int divHeight = layoutParams.height / 3;

        int height = adapter.getCount() * (listView.getDividerHeight() + divHeight);

        layoutParams.height = height;
        listView.setLayoutParams(layoutParams);
        listView.requestLayout();
        return height;
    }

    private SimpleImageLoadingListener createImageLoadListener() {
        return new ExpansionLoadListener(this);
    }
}
