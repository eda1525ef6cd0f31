/*
 * Visitor that turns each media item into a LocationItem holding its path, time and coordinates,
 * stored at the visit index of the caller's array.
 */
package com.android.fastergallery.cluster;

class LocationCollector implements ItemVisitor {
    final LocationClusterSet owner;
    final int count;
    final double[] latLng;
    final LocationItem[] items;

    LocationCollector(LocationClusterSet owner, int count, double[] latLng,
                      LocationItem[] items) {
        this.owner = owner;
        this.count = count;
        this.latLng = latLng;
        this.items = items;
    }

    @Override
    public void accept(int index, MediaItem item) {
        // Indexes outside the array are dropped, leaving that slot null.
        if (index >= 0 && index < count) {
            LocationItem i = new LocationItem();
            i.path = item.getPath();
            i.time = item.getDateInMs();
            // The values are copied out at once, before the next call reuses the shared buffer.
            item.getLatLong(latLng);
            i.latitude = latLng[0];
            i.longitude = latLng[1];
            items[index] = i;
        }
    }

}
