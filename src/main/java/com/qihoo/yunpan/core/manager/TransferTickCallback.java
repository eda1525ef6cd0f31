/*
 * Turns every message from a subscribed manager, whatever its code or arguments, into a refresh
 * tick 1000 on the progress thread, and returns TRUE.
 */
package com.qihoo.yunpan.core.manager;

import com.qihoo.yunpan.core.manager.util.MessageListener;

class TransferTickCallback implements MessageListener {
    TransferTickCallback(TransferProgressManager manager) {
      super();
       outer = manager;
    }

    @Override
    public Object onMessage(int i, Object... args) {
        outer.sendMessage(1000, new Object[0]);
        return Boolean.TRUE;
    }

    final TransferProgressManager outer;
}
