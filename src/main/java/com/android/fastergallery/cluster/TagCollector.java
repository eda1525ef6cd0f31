/*
 * Visitor that files each item's path under every one of its tags, creating a list the first time
 * a tag appears, so an item with several tags lands in several groups.
 */
package com.android.fastergallery.cluster;

import java.util.ArrayList;
import java.util.TreeMap;

class TagCollector implements ItemVisitor {
    final TagClusterSet owner;
    final ArrayList untagged;
    final TreeMap tagMap;

    TagCollector(TagClusterSet owner, ArrayList untagged, TreeMap tagMap) {
        this.owner = owner;
        this.untagged = untagged;
        this.tagMap = tagMap;
    }

    @Override
    public void accept(int index, MediaItem item) {
        Path path = item.getPath();
        String[] tags = item.getTags();
        // A null tag array and an empty one both mean untagged.
        if ((tags == null) || (tags.length == 0)) {
            untagged.add(path);
        } else {
            for (int i = 0; i < tags.length; i++) {
                String tag = tags[i];
                // The raw map type needs this cast; the values put in below are ArrayList<Path>.
                ArrayList<Path> matchedItems = (ArrayList<Path>) tagMap.get(tag);
                if (matchedItems == null) {
                    matchedItems = new ArrayList<>();
                    tagMap.put(tag, matchedItems);
                }
                matchedItems.add(path);
            }
        }
    }
}
