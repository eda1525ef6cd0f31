/*
 * Wraps one result and its callback as a Runnable, so the result is delivered through encode on
 * whichever thread runs it.
 */
package com.qihoo.yunpan.core.manager;

import com.qihoo.yunpan.core.util.Mapper;
import com.qihoo.yunpan.core.util.Transformer;

/**
 * Hands a result to a Mapper or Transformer callback (encode). The managers post it to the main
 * thread; a null callback is skipped.
 */
class UiResult implements Runnable {
    private final Object callback;
    private final Object value;

    UiResult(Object callback, Object value) {
        this.callback = callback;
        this.value = value;
    }

    @Override
    public void run() {
        // A callback of neither type, null included, fails both instanceof checks and nothing
        // runs. Mapper is tested first, so an object that is both gets only Mapper.encode.
        if (callback instanceof Mapper) {
            ((Mapper) callback).encode(value);
        } else if (callback instanceof Transformer) {
            ((Transformer) callback).encode(value);
        }
    }
}
