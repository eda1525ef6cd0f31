/*
 * Posted by notifyException for failures that are not ApiException. Running it passes the raw
 * exception to the Mapper's decode, the same entry point that receives API errors.
 */
package com.qihoo.yunpan.album;

import com.qihoo.yunpan.core.util.Mapper;

// Referenced classes of package com.qihoo.yunpan.app.album:
//            AlbumManager

class ListenerExceptionRunnable implements Runnable {

    final AlbumManager owner;
    final Mapper mapper;
    final Exception exception;

    ListenerExceptionRunnable(AlbumManager manager, Mapper callback, Exception error) {
        owner = manager;
        mapper = callback;
        exception = error;
    }

    @Override
    public void run() {
        mapper.decode(exception);
    }
}
