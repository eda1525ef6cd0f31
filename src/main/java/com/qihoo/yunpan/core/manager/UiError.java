/*
 * Wraps one error and its callback as a Runnable, so the error is delivered through decode on
 * whichever thread runs it.
 */
package com.qihoo.yunpan.core.manager;

import com.qihoo.yunpan.core.util.Mapper;
import com.qihoo.yunpan.core.util.Transformer;

/**
 * Hands an error to a Mapper or Transformer callback (decode). The managers post it to the main
 * thread; a null callback is skipped.
 */
class UiError implements Runnable {
    private final Object callback;
    private final Object error;

    UiError(Object callback, Object error) {
        this.callback = callback;
        this.error = error;
    }

    @Override
    public void run() {
        // A callback of neither type, null included, fails both instanceof checks and nothing
        // runs. Mapper is tested first, so an object that is both gets only Mapper.decode.
        if (callback instanceof Mapper) {
            ((Mapper) callback).decode(error);
        } else if (callback instanceof Transformer) {
            ((Transformer) callback).decode(error);
        }
    }
}
