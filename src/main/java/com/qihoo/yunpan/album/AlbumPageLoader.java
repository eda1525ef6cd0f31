/*
 * Controller returned by createPageLoader. It gathers node pages into one list and, when a null or
 * empty page arrives, gives the whole list to the wrapped Mapper in one call. Each non-empty page
 * reposts this Runnable on the main looper, but run has an empty body, so the posts load nothing
 * themselves. stop sets a flag that suppresses both the final list and error forwarding.
 */
package com.qihoo.yunpan.album;

import android.os.Handler;
import android.os.Looper;

import com.qihoo.yunpan.core.beans.Node;
import com.qihoo.yunpan.core.util.Controller;
import com.qihoo.yunpan.core.util.Mapper;

import java.util.ArrayList;

public final class AlbumPageLoader implements Controller, Mapper, Runnable {

    private final Mapper mapper;
    /**
     * Grows across pages and is handed to the mapper as it is. It is never cleared, so a later
     * empty page delivers the same list again.
     */
    private final ArrayList<Node> items = new ArrayList<Node>();
    private final GroupMode groupMode;
    private final String year;
    private final String month;
    private final String day;
    private final boolean refresh;
    private final FileItem fileItem;
    private final Handler handler;
    private boolean cancelled;

    public AlbumPageLoader(Mapper mapper, FileItem item, GroupMode groupMode, String year, String month, String day, boolean refresh) {
        this.mapper = mapper;
        this.groupMode = groupMode;
        this.year = year;
        this.month = month;
        this.day = day;
        this.refresh = refresh;
        this.fileItem = item;
        this.handler = new Handler(Looper.getMainLooper());
    }

    @Override
    public void run() {
    }

    @Override
    public Object encode(Object object) {
        ArrayList dailyNodes = (ArrayList) object;
        if (dailyNodes != null && dailyNodes.size() != 0) {
            items.addAll(dailyNodes);
            handler.post(this);
        } else {
            // An empty page ends the run; for example pages of 30 and 12 nodes followed by an
            // empty one deliver 42 nodes in one call.
            if (!cancelled) {
                mapper.encode(items);
            }
        }
        return null;
    }

    @Override
    public void start3() {
    }

    @Override
    public Object decode(Object object) {
        if (!cancelled) {
            return mapper.decode(object);
        }
        return null;
    }

    public final void start2() {
        handler.post(this);
    }

    @Override
    public void stop() {
        cancelled = true;
    }

    @Override
    public boolean isCancelled() {
        return cancelled;
    }

}
