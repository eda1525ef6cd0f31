/*
 * Carries an ApiException to the handler thread for notifyCacheError. Running it calls the
 * Transformer's transform, a path separate from the encode and decode calls used for success and
 * intermediate values.
 */
package com.qihoo.yunpan.album;

import com.qihoo.yunpan.core.util.ApiException;
import com.qihoo.yunpan.core.util.Transformer;

// Referenced classes of package com.qihoo.yunpan.app.album:
//            AlbumManager

class ListenerErrorRunnable implements Runnable {

    final AlbumManager owner;
    final Transformer transformer;
    final ApiException apiException;

    ListenerErrorRunnable(AlbumManager manager, Transformer callback, ApiException error) {
        owner = manager;
        transformer = callback;
        apiException = error;
    }

    @Override
    public void run() {
        transformer.transform(apiException);
    }
}
