/*
 * Orders location items by time in the reverse of IoUtils.compare; compare delegates to
 * compareTimes, which can also be called directly.
 */
package com.android.fastergallery.cluster;

import com.android.fastergallery.common.IoUtils;

import java.util.Comparator;

class LocationComparator implements Comparator<LocationItem> {
    @Override
    public int compare(LocationItem item1, LocationItem item2) {
        return compareTimes(item1, item2);
    }

    public int compareTimes(LocationItem item1, LocationItem item2) {
        return -IoUtils.compare(item1.time, item2.time);
    }
}
