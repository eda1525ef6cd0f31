/*
 * Exports a collection of cloud photos as local ".jpg" files. For each photo, execute downloads
 * image variant 2 into its cache file and copies that to a sibling path ending in ".jpg". It
 * reports progress to the listener before each photo and collects the copies. If the listener
 * reports cancellation, it returns null instead of a list.
 */
package com.qihoo.yunpan.core.api;

import android.content.Context;
import android.util.Pair;

import com.qihoo.yunpan.core.beans.Node;
import com.qihoo.yunpan.core.beans.User;
import com.qihoo.yunpan.core.util.ApiException;
import com.qihoo.yunpan.core.util.FileUtils;
import com.qihoo.yunpan.album.Request;
import com.qihoo.yunpan.album.ResultListener;
import com.qihoo.yunpan.ui.ImageDisplayUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;

public class ExportPhotosTask implements Request {
    private Collection<Node> photos;
    private Context context;

    public ExportPhotosTask(Collection<Node> photos2, Context context2) {
        this.photos = photos2;
        this.context = context2;
    }

    @Override
    public Object execute(User user, ResultListener listener) {
        ArrayList<File> files = new ArrayList<>();
        // The progress counter is 1-based, so the third of ten photos reports (3, 10).
        int index = 1;
        Iterator<Node> it = this.photos.iterator();
        while (true) {
            if (!it.hasNext()) {
                break;
            }
            Node photo = it.next();
            // Cancellation is checked before each photo; copies already written stay on disk and
            // the partial list is discarded.
            if (listener.isCancelled()) {
                files = null;
                break;
            }
            listener.onResult(new Pair(Integer.valueOf(index), Integer.valueOf(this.photos.size())));
            String url = ImageDisplayUtil.buildImageUrl(photo, 2);
            File cacheFile = ImageDisplayUtil.cacheFile(ImageDisplayUtil.cacheNameFor(url));
            ImageDisplayUtil.downloadToFile(photo.nid, url, cacheFile, this.context, false, false);
            // Copy to a new name rather than renaming, which leaves the cache file in place under
            // its cache name.
            File exportFile = new File(cacheFile.getPath() + ".jpg");
            if (!FileUtils.copyFile(cacheFile, exportFile)) {
                // A failed copy aborts the whole export with an exception, and no list is
                // returned.
                throw new ApiException("copy error");
            }
            files.add(exportFile);
            index++;
        }
        return files;
    }
}
