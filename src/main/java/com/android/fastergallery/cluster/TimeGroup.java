/*
 * Holds the items of one time cluster in insertion order and derives a display title from their
 * earliest and latest known times. The title uses today or yesterday text for a matching single
 * day, a day-and-month pattern within one year, or a day range across years; groups with no known
 * time get a fixed fallback text.
 */
package com.android.fastergallery.cluster;

import android.content.Context;
import android.text.format.DateUtils;
import android.text.format.Time;

import java.text.SimpleDateFormat;
import java.util.ArrayList;

class TimeGroup {
    private static final String TAG = "TimeCluster";
    public boolean locked = false;
    private ArrayList<TimeItem> items;
    /**
     * Day of month, a '#', then year and month; used for the earliest time of same-year groups.
     */
    SimpleDateFormat monthFormat = new SimpleDateFormat("dd#yyyy-MM");
    SimpleDateFormat dayFormat = new SimpleDateFormat("yyyy-MM-dd");

    public TimeGroup() {
        items = new ArrayList<TimeItem>();
    }

    public void add(TimeItem item) {
        items.add(item);
    }

    public int size() {
        return items.size();
    }

    /**
     * Returns null for an empty group.
     */
    public TimeItem last() {
        int size = items.size();
        return size == 0 ? null : items.get(size - 1);
    }

    /**
     * The live list is returned, so callers that modify it change the group.
     */
    public ArrayList<TimeItem> getItems() {
        return items;
    }

    /**
     * Zero times are ignored when finding the span, so a group whose times are all zero gets the
     * fallback title. Within one year the earliest time is formatted with monthFormat, and a
     * single-day span is replaced by today or yesterday text when it matches.
     */
    public String getTitle(Context context) {
        int size = items.size();
        long firstTime = 0;
        long lastTime = 0;
        for (int i = 0; i < size; i++) {
            TimeItem item = items.get(i);
            long time = item.time;
            if (time == 0) {
                continue;
            } else if (firstTime == 0) {
                firstTime = time;
                lastTime = time;
            } else {
                firstTime = Math.min(firstTime, time);
                lastTime = Math.max(lastTime, time);
            }
        }

        if (firstTime == 0) {
            return "神秘时间";
        }

        // Format them differently depending on whether the times are close
        // together or far apart.
        String name;
        if (isSameYear(firstTime, lastTime)) {
            name = monthFormat.format(firstTime);
            if (isSameDay(firstTime, lastTime)) {
                // show today/yesterday.
                if (DateUtils.isToday(firstTime)) {
                    return "今天";
                } else if (DateUtils.isToday(firstTime + 86400000L)) {
                    return "昨天";
                }
                String date1 = DateUtils.formatDateTime(context, firstTime,
                        0x10010); // FORMAT_SHOW_DATE|FORMAT_ABBREV_MONTH
                String date2 = DateUtils.formatDateTime(context, firstTime,
                        0x10014); // FORMAT_SHOW_DATE|FORMAT_SHOW_YEAR|FORMAT_ABBREV_MONTH
                if (!date1.equals(date2)) {
                    long showTime = (firstTime + lastTime) / 2;
                    name = monthFormat.format(firstTime);
                }

            }
        } else {
            // different years: show a date range
            name = dayFormat.format(firstTime) + " ~ " + dayFormat.format(lastTime);
        }

        if (name.isEmpty()) {
            name = "神秘时间";
        }

        return name;
    }

    /**
     * Both helpers compare fields of android.text.format.Time, set in the default time zone.
     */
    private boolean isSameYear(long firstTime, long lastTime) {
        Time time = new Time();
        time.set(firstTime);
        int year = time.year;
        time.set(lastTime);
        return (year == time.year);
    }

    private boolean isSameDay(long firstTime, long lastTime) {
        Time time = new Time();
        time.set(firstTime);
        int year = time.year;
        int month = time.month;
        int day = time.monthDay;
        time.set(lastTime);
        return (year == time.year) && (month == time.month)
                && (day == time.monthDay);
    }
}
