/*
 * A Handler callback that forwards each message to its owning worker thread until that thread is
 * stopped.
 */
package com.qihoo.yunpan.core.manager;

import android.os.Handler;
import android.os.Message;

import com.qihoo.yunpan.core.util.Logger;

/**
 * <p>Title: ThreadHandlerCallback.java</p>
 * <p/>
 * <p>Description: 处理消息队列循环回调</p>
 *
 */
class ThreadHandlerCallback implements Handler.Callback {
    final NamedWorkerThread owner;

    /**
     * 新建一个回调处理器
     */
    ThreadHandlerCallback(NamedWorkerThread owner) {
        this.owner = owner;
    }

    @Override
    public boolean handleMessage(Message msg) {
        // Returning true for a dropped message tells the Handler the message was consumed, so its
        // own handleMessage does not run.
        boolean handled = true;
        if (owner.isStopped()) {
            Logger.info("thread-handler", new StringBuilder().append(getClass().getSimpleName()).append(" is stopped, will not deliver message: ").append(msg.what).toString());
        } else {
            handled = owner.dispatchMessage(msg);
        }
        return handled;
    }
}
