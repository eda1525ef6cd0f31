/*
 * Orders time items by time in the reverse of IoUtils.compare, the order in which TimeClusterSet
 * sorts and groups.
 */
package com.android.fastergallery.cluster;

import com.android.fastergallery.common.IoUtils;

import java.util.Comparator;

class TimeComparator implements Comparator<TimeItem> {
    @Override
    public int compare(TimeItem item1, TimeItem item2) {
        return compareTimes(item1, item2);
    }

    public int compareTimes(TimeItem item1, TimeItem item2) {
        return -IoUtils.compare(item1.time, item2.time);
    }
}
