/*
 * Item visitor that adds the path of every visited media item to the caller-supplied set, ignoring
 * the visit index.
 */
package com.android.fastergallery.cluster;

import java.util.HashSet;

class ImageCollector implements ItemVisitor {
    final TimeClusterAlbumSet owner;
    final HashSet set;

    ImageCollector(TimeClusterAlbumSet owner, HashSet set) {
        this.owner = owner;
        this.set = set;
    }

    @Override
    public void accept(int index, MediaItem item) {
        set.add(item.getPath());
    }
}
