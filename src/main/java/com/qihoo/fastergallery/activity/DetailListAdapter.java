/*
 * List adapter for BackupDetialActivity that shows one row per Counters entry, with a month label,
 * a day label and a size-and-count summary. DetailListCallback hands it a list through setItems,
 * and DetailMessageHandler later calls notifyDataSetChanged, so the rows change only after that
 * message. Rows reuse inflated views through a DetailViewHolder kept in each view's tag.
 */
package com.qihoo.fastergallery.activity;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.qihoo.fastergallery.R;
import com.qihoo.yunpan.core.beans.Counters;
import com.qihoo.yunpan.core.util.Util;

import java.util.ArrayList;

class DetailListAdapter extends BaseAdapter {
    final BackupDetialActivity activity;

    DetailListAdapter(BackupDetialActivity activity) {
        this.activity = activity;
    }

    ArrayList<Counters> items = new ArrayList<Counters>();

    /**
     * The old list is cleared before it is dropped, but not when the same list is passed again,
     * because clearing it would also empty the incoming data.
     */
    public void setItems(ArrayList<Counters> items) {
        if (this.items != items) {
            this.items.clear();
        }
        this.items = items;
    }

    @Override
    public int getCount() {
        return this.items.size();
    }

    @Override
    public Object getItem(int position) {
        return this.items.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Row ids are positions, so a given id can point to a different entry after setItems.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = convertView;

        DetailViewHolder holder;

        if (convertView == null) {
            view = LayoutInflater.from(parent.getContext()).inflate(R.layout.trends_list_item, null);
            holder = new DetailViewHolder(this);
            holder.monthView = (TextView) view.findViewById(R.id.monthTV);
            holder.dayView = (TextView) view.findViewById(R.id.dayTv);
            holder.contentView = (TextView) view.findViewById(R.id.contentTV);
            view.setTag(holder);
        } else {
            holder = (DetailViewHolder) view.getTag();
        }
        holder.position = position;
        Counters counters = this.items.get(position);
        // The month label shows only on the first row of each month; for example, rows for months
        // 5, 5, 4 show, hide, show. INVISIBLE keeps the label's space, so rows stay aligned.
        if (holder.position == 0 || (this.items.get(holder.position - 1).getMonth() != counters.getMonth())) {
            Util.setVisibilityIfChanged(holder.monthView, View.VISIBLE);
        } else {
            Util.setVisibilityIfChanged(holder.monthView, View.INVISIBLE);
        }
        holder.monthView.setText(counters.getMonth() + "月");

        // Today is checked first, then yesterday, and each gets a fixed label; any other date
        // shows its day number with a suffix.
        if (this.activity.isToday(counters.getYear(), counters.getMonth(), counters.getDay())) {
            holder.dayView.setText("今天");
        } else if (this.activity.isYesterday(counters.getYear(), counters.getMonth(), counters.getDay())) {
            holder.dayView.setText("昨天");
        } else {
            holder.dayView.setText(counters.getDay() + "日");
        }

        holder.contentView.setText(Util.buildTodayListSummary(this.activity, counters.getSaveSize(), counters.getSaveCount()));

        return view;
    }

}
