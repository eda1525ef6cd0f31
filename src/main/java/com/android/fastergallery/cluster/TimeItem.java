/*
 * Record of one item's path, capture time in milliseconds and coordinates, filled by
 * TimeCollector.
 */
package com.android.fastergallery.cluster;

class TimeItem {
    Path path;
    long time;
    double latitude;
    double longitude;
}
