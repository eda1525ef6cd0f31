/*
 * Lays out its children in a single row of equal squares, left to right from the left padding,
 * each itemWidth wide and separated by spacing. itemWidth starts at 0 and is set only by
 * setColumnCount, setSpacingAndTop, setHorizontalSpacing or setEdgePadding, so one of them must
 * run before measuring or every child gets a zero size. The column count only divides the
 * available width; extra children still go on the same row.
 */
package com.qihoo.yunpan.phone.widget;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.qihoo.fastergallery.R;
import com.qihoo.yunpan.AppConfig;
import com.qihoo.yunpan.core.util.DisplayUtils;

public class ImageGridLayout extends ViewGroup {
    private int columnCount = 3;
    private int spacing;
    private int topOffset;
    private int topPadding;
    private int itemWidth;
    private int availableWidth;
    private Context context;

    public ImageGridLayout(Context context) {
        super(context);
        this.context = context;
        spacing = (int) (10 * AppConfig.density);
        topOffset = (int) (10 * AppConfig.density) / 2;
        topPadding = (int) (10 * AppConfig.density);
        // The context must be an Activity because of this cast; the row may use the screen width
        // less 100 dp.
        availableWidth = AppConfig.screenWidth - DisplayUtils.dpToPx((Activity) this.context, 100.0F);
        setPadding(spacing, topPadding, 0, 0);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int count = getChildCount();
        if (count == 0) {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
            return;
        }
        for (int i = 0; i < count; i++) {
            int widthSpec = MeasureSpec.makeMeasureSpec(itemWidth, MeasureSpec.EXACTLY);
            int heightSpec = MeasureSpec.makeMeasureSpec(itemWidth, MeasureSpec.EXACTLY);
            getChildAt(i).measure(widthSpec, heightSpec);
        }

        if (count == 1) {
            // Width follows the child count: one item plus spacing on both sides, two items with
            // three gaps, and three or more take the whole available width; topOffset is not part
            // of the measured height.
            setMeasuredDimension(itemWidth + 2 * spacing, itemWidth + getPaddingBottom() + getPaddingTop());
        } else if (count == 2) {
            setMeasuredDimension(2 * itemWidth + 3 * spacing, itemWidth + getPaddingBottom() + getPaddingTop());
        } else {
            setMeasuredDimension(availableWidth, itemWidth + getPaddingBottom() + getPaddingTop());
        }
        setBackgroundColor(context.getResources().getColor(R.color.transparent));
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int count = getChildCount();
        if (count == 0) {
            return;
        }
        int paddingLeft = getPaddingLeft();
        for (int i = 0; i < count; i++) {
            getChildAt(i).layout(paddingLeft, getPaddingTop() + topOffset,
                    paddingLeft + itemWidth,
                    getPaddingTop() + topOffset + itemWidth);
            paddingLeft += itemWidth + spacing;
        }
    }

    public void setColumnCount(int columnCount) {
        this.columnCount = columnCount;
        // Example: availableWidth 620, spacing 20 and 3 columns give (620 - 40 - 40) / 3 = 180 per
        // item.
        itemWidth = (availableWidth - 2 * spacing - ((this.columnCount - 1) * spacing)) / this.columnCount;
    }

    public void setSpacingAndTop(int spacing, int top) {
        this.spacing = spacing;
        this.topOffset = top;
        // The left padding set in the constructor is not changed here, so the row still starts at
        // the old spacing.
        this.itemWidth = (this.availableWidth - 2 * this.spacing
                - (columnCount - 1) * spacing)
                / columnCount;
    }

    public void setHorizontalSpacing(int spacing, int itemSize) {
        // Only the gaps between columns are subtracted, and the spacing field keeps its value, so
        // onLayout still steps by the stored spacing.
        this.itemWidth = (availableWidth - (columnCount - 1) * spacing)
                / columnCount;
    }

    public void setEdgePadding(int horizontal, int vertical) {
        // Left padding stays at the spacing field; horizontal only sets the right padding.
        setPadding(spacing, vertical, horizontal, vertical);
        itemWidth = (availableWidth - 2 * spacing - ((this.columnCount - 1) * spacing)) / this.columnCount;
    }

    public int getItemWidth() {
        return itemWidth;
    }
}
