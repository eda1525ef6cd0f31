/*
 * Posted by notifyResultError after the account manager has seen the error. Running it gives the
 * ApiException to the Mapper's decode, so a listener tells errors from results by which method is
 * called.
 */
package com.qihoo.yunpan.album;

import com.qihoo.yunpan.core.util.ApiException;
import com.qihoo.yunpan.core.util.Mapper;

// Referenced classes of package com.qihoo.yunpan.app.album:
//            AlbumManager

class ListenerResultErrorRunnable implements Runnable {

    final AlbumManager owner;
    final Mapper mapper;
    final ApiException apiException;

    ListenerResultErrorRunnable(AlbumManager manager, Mapper callback, ApiException error) {
        owner = manager;
        mapper = callback;
        apiException = error;
    }

    @Override
    public void run() {
        mapper.decode(apiException);
    }
}
