/*
 * Wraps one progress value and its Transformer as a Runnable, so transform receives the value on
 * whichever thread runs it.
 */
package com.qihoo.yunpan.core.manager;

import com.qihoo.yunpan.core.util.Transformer;

/**
 * Hands an intermediate state (progress) to a Transformer callback (transform). The managers post
 * it to the main thread; a null callback is skipped.
 */
class UiProgress implements Runnable {
    private final Transformer callback;
    private final Object value;

    UiProgress(Transformer callback, Object value) {
        this.callback = callback;
        this.value = value;
    }

    @Override
    public void run() {
        // Without this check a null callback would throw NullPointerException on the thread the
        // Runnable was posted to.
        if (callback != null) {
            callback.transform(value);
        }
    }
}
