/*
 * Clusters media items into groups by capture time and place. load collects each item's path, time
 * and coordinates through LocationCollector, sorts them, derives size and time-gap thresholds from
 * the spread of timestamps, then feeds the items one by one to addItem. addItem grows currentGroup
 * and pushes finished groups onto groups, splitting oversized groups and merging undersized ones
 * into the group before them. A final null item flushes the last group, and titles are computed
 * once at the end of load, so the getters only reflect the last load.
 */
package com.android.fastergallery.cluster;

import android.content.Context;

import com.android.fastergallery.common.IoUtils;
import com.android.fastergallery.util.ScreenUnits;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

public class LocationClusterSet extends ClusterSet {
    private static final String TAG = "TimeClustering";
    private static final int DEFAULT_GROUP_LIMIT = 20;
    private static final long MIN_DISTANCE_MS = 1000 * 60; // 1 minute
    private static final long MAX_DISTANCE_MS = 1000 * 60 * 60 * 2; // 2 hours
    private static final int SPLIT_DIVISOR = 9;
    private static final int MIN_GROUP_SIZE_LOWER = 8;
    private static final int MIN_GROUP_SIZE_UPPER = 15;
    private static final int MAX_GROUP_SIZE_LOWER = 20;
    private static final int MAX_GROUP_SIZE_UPPER = 50;
    private static final int MIN_LOCATION_GROUPS = 2;
    private static final int MIN_LOCATION_SPLITS = 2;
    private static final Comparator<LocationItem> COMPARATOR = new LocationComparator();
    /**
     * Multiplier applied to the average time between items when deriving maxDistance.
     */
    private static int distanceScale = 3;
    private String[] groupNames;
    private Context context;
    private ArrayList<LocationGroup> groups;
    private LocationGroup currentGroup;
    /**
     * Defaults that hold until updateThresholds replaces them: maxDistance is the midpoint of one
     * minute and two hours (3,630,000 ms), minGroupSize is 11 and maxGroupSize is 35.
     */
    private long maxDistance = (MIN_DISTANCE_MS + MAX_DISTANCE_MS)
            / 2;
    private long halfDistance = maxDistance / 2;
    private int minGroupSize = (MIN_GROUP_SIZE_LOWER + MIN_GROUP_SIZE_UPPER)
            / 2;
    private int maxGroupSize = (MAX_GROUP_SIZE_LOWER + MAX_GROUP_SIZE_UPPER)
            / 2;

    public LocationClusterSet(Context context) {
        this.context = context;
        this.groups = new ArrayList<LocationGroup>();
        currentGroup = new LocationGroup();
    }

    @Override
    public void load(MediaSet reader) {
        int total = reader.getTotalMediaCount();
        // Slots stay null for indexes the collector never fills, which is why the copy below skips
        // nulls.
        LocationItem[] locations = new LocationItem[total];
        // One two-element buffer is shared by every collector call to receive latitude and
        // longitude.
        double[] latLong = new double[2];
        reader.forEachItem(new LocationCollector(this, total, latLong, locations));

        ArrayList<LocationItem> items = new ArrayList<LocationItem>(total);
        for (int i = 0; i < total; i++) {
            if (locations[i] != null) {
                items.add(locations[i]);
            }
        }
        // Items are ordered by time in the reverse of IoUtils.compare; addItem relies on
        // neighbours being adjacent in time.
        Collections.sort(items, COMPARATOR);

        // Figure out the typical distance between items.
        int size = items.size();
        long firstTime = 0;
        long lastTime = 0;
        for (int i = 0; i < size; i++) {
            LocationItem item = items.get(i);
            long time = item.time;
            // A zero time means unknown and is left out of the span, so it cannot drag firstTime
            // down to zero.
            if (time == 0) {
                continue;
            } else if (firstTime == 0) {
                firstTime = time;
                lastTime = time;
            } else {
                firstTime = Math.min(firstTime, time);
                lastTime = Math.max(lastTime, time);
            }
        }

        // Span between the earliest and latest known time; it is zero when fewer than two items
        // have a time.
        long milliSeconds = lastTime - firstTime;
        updateThresholds(milliSeconds, size);

        // Now break into groups.
        for (int i = 0; i < size; i++) {
            // For each item in sorted order, addItem decides whether it extends, closes, splits or
            // merges the current group.
            addItem(items.get(i));
        }
        // add any leftover items as the last group
        // Add a marker at the end to signal completion.
        addItem(null);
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
        ArrayList<LocationItem> group = groups.get(index).getItems();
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
     * Derives thresholds from item count and time span, then clamps all of them, so the defaults
     * are also clamped when size is zero. Example: 90 items over nine hours give splitSize 10,
     * minGroupSize 5 raised to 8, maxGroupSize 20, and maxDistance 32,400,000 / 90 * 3 = 1,080,000
     * ms (18 minutes), with halfDistance 540,000.
     */
    private void updateThresholds(long milliSeconds, int size) {
        if (size != 0) {
            int splitSize = size / SPLIT_DIVISOR;
            minGroupSize = splitSize / 2;
            maxGroupSize = splitSize * 2;
            // Integer division happens before scaling, so the average gap is truncated to whole
            // milliseconds first.
            maxDistance = milliSeconds / size * distanceScale;
        }
        maxDistance = IoUtils.clamp(maxDistance, MIN_DISTANCE_MS, MAX_DISTANCE_MS);
        halfDistance = maxDistance / 2;
        minGroupSize = IoUtils.clamp(minGroupSize, MIN_GROUP_SIZE_LOWER,
                MIN_GROUP_SIZE_UPPER);
        maxGroupSize = IoUtils.clamp(maxGroupSize, MAX_GROUP_SIZE_LOWER,
                MAX_GROUP_SIZE_UPPER);
    }

    /**
     * For a non-empty current group the checks run in this order: a move of over 20 metres from
     * the group's last item closes the group and locks the next one; an oversized group is split;
     * a time gap under maxDistance appends; a short, unlocked group after an existing one is
     * merged backwards; otherwise the group is closed. Every branch except appending starts a
     * fresh group holding the item.
     */
    private void addItem(LocationItem item) {
        boolean nextLocked = false;
        boolean sameGroup = false;
        if (item != null) {
            // Break into groups based on either temporal distance or size.
            int prevSize = groups.size();
            int size = currentGroup.size();
            if (size == 0) {
                currentGroup.add(item);
            } else {
                LocationItem last = currentGroup.last();
                if (isFarApart(last, item)) {
                    groups.add(currentGroup);
                    // A locked group was opened by a location change, so it is never merged back
                    // into the previous group even when small.
                    nextLocked = true;
                } else if (size > maxGroupSize) {
                    // In this branch the new item is not compared by time; it always starts the
                    // next group.
                    splitCurrentGroup();
                } else if (timeGap(last, item) < maxDistance) {
                    currentGroup.add(item);
                    sameGroup = true;
                } else if (prevSize > 0 && size < minGroupSize
                        && !currentGroup.locked) {
                    mergeCurrentGroup();
                } else {
                    groups.add(currentGroup);
                }
                if (!sameGroup) {
                    currentGroup = new LocationGroup();
                    if (nextLocked)
                        currentGroup.locked = true;
                    currentGroup.add(item);
                }
            }
        } else if (currentGroup.size() > 0) {
            // Finish up what's in the current group.
            int prevSize = groups.size();
            // The flush applies the same split, merge or close rules but has no new item to place;
            // an empty currentGroup adds nothing.
            int size = currentGroup.size();

            if (size > maxGroupSize) {
                splitCurrentGroup();
            } else if (prevSize > 0 && size < minGroupSize && !currentGroup.locked) {
                mergeCurrentGroup();
            } else {
                groups.add(currentGroup);
            }
            // Reset so a repeated flush finds an empty group and does nothing.
            currentGroup = new LocationGroup();
        }
    }

    /**
     * Splits at the index findSplitIndex chooses and pushes both halves as separate groups; when
     * no split qualifies, the whole group is pushed unchanged. The halves are not checked against
     * maxGroupSize again.
     */
    private void splitCurrentGroup() {
        ArrayList<LocationItem> items = currentGroup.getItems();
        int size = currentGroup.size();
        int bestSplit = findSplitIndex();
        if (bestSplit != -1) {
            LocationGroup first = new LocationGroup();
            for (int i = 0; i < bestSplit; i++) {
                first.add(items.get(i));
            }
            groups.add(first);
            LocationGroup second = new LocationGroup();
            for (int i = bestSplit; i < size; i++) {
                second.add(items.get(i));
            }
            groups.add(second);
        } else {
            groups.add(currentGroup);
        }
    }

    /**
     * Looks for the point where adjacent time gaps are most lopsided, keeping at least
     * minGroupSize items on each side. A candidate needs a gap ratio above 2 and above every
     * earlier candidate's ratio, and the gap on the chosen side must exceed halfDistance, with the
     * gap before i tried first. Example: one minute before item i and thirty minutes after give a
     * ratio near 30, so if thirty minutes exceeds halfDistance the split falls after i. Returns -1
     * when nothing qualifies.
     */
    private int findSplitIndex() {
        int bestSplit = -1;
        float bestSeparation = 2;
        ArrayList<LocationItem> items = currentGroup.getItems();
        int size = currentGroup.size();
        if (size > minGroupSize + 1) {
            for (int i = minGroupSize; i < size - minGroupSize; i++) {
                LocationItem prev = items.get(i - 1);
                LocationItem data = items.get(i);
                LocationItem next = items.get(i + 1);
                long nextTime = next.time;
                long dataTime = data.time;
                long prevTime = prev.time;
                // A zero time would give a meaningless gap, so any triple that touches one is
                // skipped.
                if (nextTime == 0 || dataTime == 0 || prevTime == 0) {
                    continue;
                }
                long firstTime = Math.abs(nextTime - dataTime);
                long secondTime = Math.abs(dataTime - prevTime);
                // we look for pieces that are most separated.
                float ratio = Math.max(firstTime / (secondTime + 0.01f),
                        secondTime / (firstTime + 0.01f));
                if (ratio > bestSeparation) {
                    if (timeGap(data, prev) > halfDistance) {
                        bestSeparation = ratio;
                        bestSplit = i;
                    } else if (timeGap(next, data) > halfDistance) {
                        bestSplit = i + 1;
                        bestSeparation = ratio;
                    }
                }
            }
        }
        return bestSplit;
    }

    /**
     * Both callers check that groups is non-empty, since this reads the last group. The current
     * items are appended to that group only if it is also under minGroupSize; otherwise the
     * current group is pushed on its own, so a small group survives when its neighbour is already
     * big enough.
     */
    private void mergeCurrentGroup() {
        int prevSize = groups.size();
        LocationGroup lastBuffer = groups.get(prevSize - 1);
        ArrayList<LocationItem> items = currentGroup.getItems();
        int size = currentGroup.size();
        if (lastBuffer.size() < minGroupSize) {
            for (int i = 0; i < size; i++) {
                lastBuffer.add(items.get(i));
            }
            groups.set(prevSize - 1, lastBuffer);
        } else {
            groups.add(currentGroup);
        }
    }

    /**
     * Converts the great-circle angle between the two points to metres and compares it with 20; if
     * either coordinate is invalid the items count as close, so a missing location never forces a
     * break.
     */
    private static boolean isFarApart(LocationItem item1, LocationItem item2) {
        double lat1 = item1.latitude;
        double lat2 = item2.latitude;
        double long1 = item1.longitude;
        double long2 = item2.longitude;
        if (ScreenUnits.isValidCoordinate(lat1, long1) && ScreenUnits.isValidCoordinate(lat2, long2)) {
            double theta = ScreenUnits.angularDistance(Math.toRadians(lat1), Math
                            .toRadians(long1), Math.toRadians(lat2),
                    Math.toRadians(long2));
            double distance = ScreenUnits.toMeters(theta);
            if (distance > 20) {
                return true;
            } else {
                return false;
            }
        } else {
            return false;
        }
    }

    /**
     * Absolute difference, so the argument order does not matter.
     */
    private static long timeGap(LocationItem item1, LocationItem item2) {
        return Math.abs(item1.time - item2.time);
    }
}
