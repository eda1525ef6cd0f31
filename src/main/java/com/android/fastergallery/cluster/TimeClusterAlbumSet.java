/*
 * Exposes a source media set as time-ordered groups. When getDataVersion sees the source version
 * move ahead, rebuildGroups reruns TimeClusterSet over the source, turns each group into a
 * ClusterAlbum looked up in the shared ObjectCache or created, and builds a flat list with a
 * TimeLabelImage header followed by that group's media items. Sub-album getters read the album
 * list while media item getters read the flat list, so both reflect the last rebuild.
 */
package com.android.fastergallery.cluster;

import android.content.Context;

import com.android.fastergallery.app.DataManager;

import java.util.ArrayList;
import java.util.HashSet;

/**
 * 按对应的排序方式进行分组，构建成GroupAlbum实例
 * <p>
 * 与{@link TimeClusterSet}的区别是{@link TimeClusterSet}只是单纯的算法实现
 * {@code TimeClusterAlbumSet}利用{@link TimeClusterSet}返回分组信息构建GroupAlbum
 * 以及对应的分组封面图{@link TimeLabelImage}
 * 关于GroupAlbum见{@link ClusterAlbum}
 * </p>
 */
public class TimeClusterAlbumSet extends MediaSet implements Album {

    private static final String TAG = "ClusterAlbumSet";
    private MediaSet source;
    /**
     * One ClusterAlbum per time group, in group order.
     */
    private ArrayList<ClusterAlbum> subGroups = new ArrayList<ClusterAlbum>();
    private DataManager dataManager;

    // Each round contains one label item, plus associated items under the label.
    private ArrayList<MediaItem> labelItems = new ArrayList<MediaItem>();

    public TimeClusterAlbumSet(Path path, DataManager dataManager, MediaSet source) {
        super(path, -1L);
        this.dataManager = dataManager;
        this.source = source;
        // No groups exist yet; they are first built when getDataVersion triggers a rebuild.
        source.addListener(this);
    }

    @Override
    public MediaSet getSubAlbum(int index) {
        // Indexes past the end return null rather than throwing.
        return (index < subGroups.size())
                ? subGroups.get(index)
                : null;
    }

    @Override
    public int getSubAlbumCount() {
        return subGroups.size();
    }

    @Override
    public String getName() {
        return source.getName();
    }

    @Override
    public long getDataVersion() {
        // The rebuild happens lazily here, so callers must ask for the version before reading
        // groups or items; the new version is taken after the rebuild.
        if (source.getDataVersion() > dataVersion) {
            rebuildGroups();
            dataVersion = nextVersion();
        }
        return dataVersion;
    }

    @Override
    public int getTotalMediaCount() {
        // Counts only grouped media, not the label items that getMediaItemCount includes. Example:
        // groups of 3 and 4 items give 7 here and 9 from getMediaItemCount.
        int total = 0;
        for (int i = 0; i < subGroups.size(); i++) {
            total += subGroups.get(i).getMediaItemCount();
        }
        return total;
    }

    @Override
    public void reload() {
        invalidate();
    }

    @Override
    public ArrayList<MediaItem> getMediaItems(int start, int count) {
        // Clamps count to the items left after start; a start past the end gives a negative count
        // and an empty result.
        count = Math.min(labelItems.size() - start, count);
        ArrayList<MediaItem> items = new ArrayList<MediaItem>();
        for (int i = start; i < start + count; i++) {
            items.add(labelItems.get(i));
        }
        return items;
    }

    @Override
    public int getMediaItemCount() {
        return labelItems.size();
    }

    /**
     * Clears and rebuilds both lists from a fresh TimeClusterSet. Group i uses the child path for
     * index i, so an album found in the cache from an earlier rebuild is reused and refilled with
     * the new paths, name and time.
     */
    private void rebuildGroups() {
        subGroups.clear();
        Context context = dataManager.getContext();
        TimeClusterSet clusterSet = new TimeClusterSet(context);
        clusterSet.load(source);
        int m = clusterSet.getGroupCount();
        ObjectCache objectCache = dataManager.getCache();
        for (int i = 0; i < m; i++) {
            ClusterAlbum album;
            String name = clusterSet.getGroupName(i);
            Path childPath = GroupNodeColumns.getChildPath(i);

            // The cache lookup and the creation run under ObjectCache.LOCK as one step.
            synchronized (ObjectCache.LOCK) {
                album = (ClusterAlbum) objectCache.get(childPath);
                if (album == null) {
                    album = new ClusterAlbum(childPath, objectCache, this);
                }
            }
            album.setItemPaths(clusterSet.getGroupItems(i));
            album.setName(name);
            album.setTime(clusterSet.getGroupTime(i));
            subGroups.add(album);
        }
        // Create one label item for each group, followed by the group's items.
        labelItems.clear();
        for (int i = 0; i < subGroups.size(); i++) {
            ClusterAlbum album = subGroups.get(i);
            // Label paths are keyed by group name, so groups with equal names share one label
            // item.
            Path labelPath = Path.fromString("/filter/time_label_item")
                    .child(album
                            .getName());
            MediaItem labelItem;
            synchronized (ObjectCache.LOCK) {
                labelItem = (MediaItem) objectCache.get(labelPath);
                if (labelItem == null) {
                    labelItem = new TimeLabelImage(labelPath, dataManager);
                }
            }
            labelItems.add(labelItem);
            // Only items that this load of the cluster set saw are returned, in the album's path
            // order.
            ArrayList<MediaItem> groupItems = clusterSet.getItemsFor(album.getItemPaths());
            labelItems.addAll(groupItems);
        }
    }

    /**
     * Drops paths no longer present in the source from each group and removes groups left empty.
     * Iterating from the end keeps each removal from shifting indexes not yet visited.
     */
    private void pruneEmptyGroups() {
        HashSet<Path> existing = new HashSet<Path>();
        source.forEachItem(new ImageCollector(this, existing));
        for (int i = subGroups.size() - 1; i >= 0; i--) {
            ArrayList<Path> group = subGroups.get(i).getItemPaths();
            ArrayList<Path> nonEmptyGroup = new ArrayList<Path>();
            for (int j = 0, m = group.size(); j < m; j++) {
                Path path = group.get(j);
                if (existing.contains(path)) {
                    nonEmptyGroup.add(path);
                }
            }
            subGroups.get(i).setItemPaths(nonEmptyGroup);
            if (nonEmptyGroup.isEmpty()) {
                subGroups.remove(i);
            }
        }
    }


}
