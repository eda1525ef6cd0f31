/*
 * Visitor that records each item's path, time and coordinates as a TimeItem at its visit index and
 * caches the original MediaItem in the owner.
 */
package com.android.fastergallery.cluster;

class TimeCollector implements ItemVisitor {
    final TimeClusterSet owner;
    final int count;
    final double[] latLng;
    final TimeItem[] items;

    TimeCollector(TimeClusterSet owner, int count, double[] latLng,
                  TimeItem[] items) {
        this.owner = owner;
        this.count = count;
        this.latLng = latLng;
        this.items = items;
    }

    @Override
    public void accept(int index, MediaItem item) {
        if (index >= 0 && index < count) {
            TimeItem i = new TimeItem();
            i.path = item.getPath();
            i.time = item.getDateInMs();
            item.getLatLong(latLng);
            i.latitude = latLng[0];
            i.longitude = latLng[1];
            items[index] = i;
            // getItemsFor later reads this cache to turn group paths back into MediaItems.
            owner.itemCache.put(i.path.toString(), item);
        }
    }

}
