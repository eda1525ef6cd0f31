/*
 * post() decides how to deliver. On the main thread it dispatches right away. Elsewhere it queues
 * a MESSAGE_DISPATCH Message, which handleMessage later turns into the same dispatch call.
 * listenerTypes is the shared state, and every change to it happens under this object's lock.
 * stop() empties the map and drops queued posts, while start3() discards the map and the handler
 * entirely.
 */
package com.qihoo.yunpan.core.manager.util;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.qihoo.yunpan.core.util.Controller;
import com.qihoo.yunpan.core.util.Logger;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

/**
 * Delivers posted messages to subscribed listeners on the main thread. A null type set in
 * listenerTypes means the listener gets every type. isCancelled() is true once stop() has run.
 */
public class MessageDispatcher implements Handler.Callback, MessageBus, Controller {
    /**
     * The what-code that tags queued posts; handleMessage ignores every other code.
     */
    protected static final int MESSAGE_DISPATCH = 909;
    private boolean released = false;
    private HashMap<MessageListener, HashSet<Integer>> listenerTypes =
            new HashMap<MessageListener, HashSet<Integer>>();
    protected Handler handler = null;

    public MessageDispatcher() {
        this.handler = new Handler(Looper.getMainLooper(), this);
    }

    @Override
    public void subscribe(final MessageListener listener) {
        // A null varargs array gives a new listener every type; for a listener already present it
        // changes nothing.
        subscribeTypes(listener, null);
    }

    @Override
    public synchronized void subscribeTypes(
            final MessageListener listener,
            final int... types) {
        // An existing listener with a null set (all types) that is given types is narrowed. For
        // example, subscribe(L) then subscribeTypes(L, 5) means L afterwards receives only type 5.
        if (listenerTypes.containsKey(listener)) {
            // Empty or null types leave an existing subscription as it is, so a typed listener
            // cannot be widened back to all types this way.
            if (types == null || types.length == 0) return;
            HashSet<Integer> ts = listenerTypes.get(listener);
            if (ts == null) {
                listenerTypes.put(listener, toSet(types));
            } else {
                for (int t : types) {
                    Integer tt = Integer.valueOf(t);
                    if (!ts.contains(tt)) {
                        ts.add(tt);
                    }
                }
            }
        } else {
            if (types == null || types.length == 0) {
                listenerTypes.put(listener, null);
            } else {
                listenerTypes.put(listener, toSet(types));
            }
        }
    }

    @Override
    public synchronized void unsubscribe(final MessageListener listener) {
        listenerTypes.remove(listener);
    }

    @Override
    public void post(final int type, final Object... args) {
        // On the main thread, delivery finishes before post() returns; from other threads,
        // listeners see the message only once the main looper reaches it.
        if (Looper.getMainLooper() == Looper.myLooper()) {
            dispatch(type, args);
        } else {
            // The type travels in arg1 and the argument array in obj; arg2 is unused (0).
            handler.obtainMessage(MESSAGE_DISPATCH, type, 0, args).sendToTarget();
        }
    }

    @Override
    public boolean handleMessage(Message msg) {
        switch (msg.what) {
            case MESSAGE_DISPATCH:
                dispatch(msg.arg1, (Object[]) msg.obj);
                break;
        }
        // Returning true marks every message as handled, so the Handler's own handleMessage is not
        // invoked.
        return true;
    }

    private final void dispatch(final int type, final Object... args) {
        // Returns quietly once start3() has discarded the map.
        if (listenerTypes == null) return;
        Set<Map.Entry<MessageListener, HashSet<Integer>>> set;
        synchronized (this) {
            Logger.debug("test", listenerTypes.toString());
            // Delivery follows HashMap iteration order, not the order of subscription.
            set = new HashMap<MessageListener, HashSet<Integer>>(listenerTypes).entrySet();
        }
        HashSet<Integer> types;
        // A copy of the map taken under the lock is iterated, so listeners may subscribe or
        // unsubscribe during delivery. Clearing everything, as stop() does, is handled by the
        // return below.
        for (Map.Entry<MessageListener, HashSet<Integer>> e : set) {
            types = e.getValue();
            // For example, a listener subscribed to {5022} is skipped for a post of 5023, while a
            // listener with a null set receives both.
            if (types != null && !types.contains(type)) {
                continue;
            }
            try {
                e.getKey().onMessage(type, args);
                // a listener may have cleared all subscriptions
                if (listenerTypes.size() == 0) return;
            } catch (Throwable e1) {
                e1.printStackTrace();
            }
        }
    }

    /**
     * Duplicates collapse: for example, [5, 5, 7] becomes {5, 7}.
     */
    private static final HashSet<Integer> toSet(final int[] array) {
        final HashSet<Integer> set = new HashSet<Integer>(array.length);
        for (int t : array) {
            set.add(t);
        }
        return set;
    }

    @Override
    public void start3() {
        listenerTypes = null;
        handler = null;
    }

    @Override
    public void stop() {
        synchronized (this) {
            listenerTypes.clear();
        }
        // All pending messages are removed, so posts queued from background threads but not yet
        // delivered are dropped.
        handler.removeCallbacksAndMessages(null);
        released = true;
    }

    @Override
    public boolean isCancelled() {
        return released;
    }
}
