/*
 * Groups media items by calendar day. load runs TimeCollector to gather each item's path, time and
 * coordinates and to cache the MediaItem by path string, sorts the items with TimeComparator, and
 * hands them to groupByTime, which cuts groups at day boundaries. Titles are computed once per
 * load, and getItemsFor maps group paths back to the cached items.
 */
package com.android.fastergallery.cluster;

import android.content.Context;

import com.android.fastergallery.util.ViewUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;

/**
 * 按时间顺序进行分组
 */
public class TimeClusterSet extends ClusterSet {

    private static final String TAG = "TimeClustering";
    private static final Comparator<TimeItem> TIME_COMPARATOR = new TimeComparator();
    private static final int MIN_RECENT_COUNT = 1;
    private String[] groupNames;
    private Context context;
    private ArrayList<TimeGroup> groups;
    /**
     * Package-visible so TimeCollector can fill it; keyed by Path.toString().
     */
    HashMap<String, MediaItem> itemCache;

    public TimeClusterSet(Context context) {
        this.context = context;
        this.groups = new ArrayList<TimeGroup>();
        itemCache = new HashMap<>();
    }

    @Override
    public void load(MediaSet mediaSet) {
        int total = mediaSet.getTotalMediaCount();
        TimeItem[] locations = new TimeItem[total];
        double[] latLong = new double[2];
        // Cleared so getItemsFor returns nothing left over from an earlier load.
        itemCache.clear();
        mediaSet.forEachItem(new TimeCollector(this, total, latLong, locations));

        ArrayList<TimeItem> items = new ArrayList<TimeItem>(total);
        for (int i = 0; i < total; i++) {
            if (locations[i] != null) {
                items.add(locations[i]);
            }
        }
        Collections.sort(items, TIME_COMPARATOR);
        groupByTime(items);

        int m = groups.size();
        groupNames = new String[m];
        for (int i = 0; i < m; i++) {
            groupNames[i] = groups.get(i).getTitle(context);
        }
    }

    @Override
    public int getGroupCount() {
        return groups.size();
    }

    @Override
    public ArrayList<Path> getGroupItems(int index) {
        ArrayList<TimeItem> group = groups.get(index).getItems();
        ArrayList<Path> paths = new ArrayList<Path>(group.size());
        for (int i = 0, m = group.size(); i < m; i++) {
            paths.add(group.get(i).path);
        }
        return paths;
    }

    @Override
    public String getGroupName(int index) {
        return groupNames[index];
    }

    /**
     * Paths missing from the cache are skipped, so the result can be shorter than the input; null
     * or empty input gives an empty list.
     */
    public ArrayList<MediaItem> getItemsFor(ArrayList<Path> paths) {
        ArrayList<MediaItem> items = new ArrayList<>();
        if ( paths != null && !paths.isEmpty()) {
            for ( Path path : paths ) {
                MediaItem item = itemCache.get(path.toString());
                if ( item != null) {
                    items.add(item);
                }
            }
        }
        return items;
    }

    /**
     * 按时间分组
     */
    private void groupByTime(ArrayList<TimeItem> items) {
        // init the bucketStart to be the start of the day
        long bucketStart = 0;
        // bucketStart begins at the day of the first item in sorted order; an item falling before
        // it means a day boundary was crossed.
        if (items.size() > 0) {
            bucketStart = ViewUtil.startOfDay(items.get(0).time);
        }
        groups.clear();
        if (!items.isEmpty()) {
            TimeGroup group = new TimeGroup();
            for (int i = 0; i < items.size(); i++) {
                TimeItem item = items.get(i);
                // Example: a lone photo from five days ago followed by two from eight days ago is
                // not closed at the crossing, so it ends up in one group of three.
                if (item.time < bucketStart) {
                    // close the current group if its day is today or yesterday,
                    // or if it already holds more than one item.
                    if (isRecentGroup(bucketStart, item.time, group.size())) {
                        groups.add(group);
                        group = new TimeGroup();
                    }
                    // move the bucket start to the item's day
                    bucketStart = ViewUtil.startOfDay(item.time);
                }
                group.add(item);
            }
            // The last group is always added, even when it holds a single old item.
            groups.add(group);
        }
    }

    /**
     * bucketStart is the day of the group being closed, and days are compared by their start
     * instants from ViewUtil.startOfDay. With MIN_RECENT_COUNT of 1, any group of two or more
     * items is closed.
     */
    private boolean isRecentGroup(long bucketStart, long itemTime, int groupSize) {
        long todayBegin = ViewUtil.startOfDay(System.currentTimeMillis());
        long yesterdayBegin = ViewUtil.startOfDay(todayBegin - 86400000L);
        return todayBegin == bucketStart || yesterdayBegin == bucketStart
                || groupSize > MIN_RECENT_COUNT;
    }
}
