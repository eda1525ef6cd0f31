/*
 * Cover images are addressed by position: the four ids sit in fields, while their URIs go into
 * coverUris keyed by that same position, which getPhotoPath reads.
 */
package com.qihoo.yunpan.core.beans.album;

import java.util.HashMap;

/**
 * One local photo album (a MediaStore bucket): its id, name and folder, photo count, newest
 * time, orientation of its cover and the ids and content URIs of its up to four newest images.
 */
public class AlbumInfo {
    public String bucketId;
    public String name;
    public String nameSuffix = "";
    public String path;
    public int count;
    public String latestTime;
    public int orientation;
    public int coverFlag;
    public int firstImageId;
    public int secondImageId;
    public int thirdImageId;
    public int fourthImageId;
    public HashMap<Integer, String> coverUris = new HashMap<Integer, String>();

    /** The content URI of the image at this cover position, or "" when there is none. */
    public String getPhotoPath(int index) {
        // A missing position yields "" instead of null, so getPhotoPath(3) with no key 3 in
        // coverUris gives "".
        String uri = coverUris.get(index);
        return uri == null ? "" : uri;
    }
}
