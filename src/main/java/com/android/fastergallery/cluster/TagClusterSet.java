/*
 * Groups media items by tag. load runs TagCollector over the source to fill a tag-to-paths map and
 * an untagged list, then copies them into parallel name and group lists. Groups follow the map's
 * sorted tag order, with untagged items last under a localized label.
 */
package com.android.fastergallery.cluster;

import android.content.Context;

import com.qihoo.fastergallery.R;

import java.util.ArrayList;
import java.util.Map;
import java.util.TreeMap;

public class TagClusterSet extends ClusterSet {
    private static final String TAG = "TagClustering";
    private String[] groupNames;
    private ArrayList<ArrayList<Path>> groups;
    private String untaggedLabel;

    public TagClusterSet(Context context) {
        untaggedLabel = context.getResources().getString(R.string.untagged);
    }

    @Override
    public void load(MediaSet reader) {
        // TreeMap keeps tags in natural string order, which becomes the group order.
        TreeMap<String, ArrayList<Path>> tagMap = new TreeMap<>();
        ArrayList<Path> untagged = new ArrayList<>();
        reader.forEachItem(new TagCollector(this, untagged, tagMap));

        int size = tagMap.size();
        groups = new ArrayList<ArrayList<Path>>();
        // One extra name slot is reserved only when some item has no tags.
        groupNames = new String[size + (untagged.size() > 0 ? 1 : 0)];

        int i = 0;
        for (Map.Entry<String, ArrayList<Path>> group : tagMap.entrySet()) {
            groupNames[i] = group.getKey();
            // These lists are handed out as they are by getGroupItems, not copied.
            groups.add(group.getValue());
            i++;
        }
        if (untagged.size() > 0) {
            groupNames[i++] = untaggedLabel;
            groups.add(untagged);
        }
    }

    @Override
    public int getGroupCount() {
        return groups.size();
    }

    @Override
    public ArrayList<Path> getGroupItems(int index) {
        return groups.get(index);
    }

    @Override
    public String getGroupName(int index) {
        return groupNames[index];
    }
}
