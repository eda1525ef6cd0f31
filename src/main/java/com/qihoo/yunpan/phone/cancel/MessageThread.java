/*
 * Minimal Controller: stop() sets a flag that isCancelled() reports; release() does nothing, and
 * nothing here clears the flag.
 */
package com.qihoo.yunpan.phone.cancel;

import com.qihoo.yunpan.core.util.Controller;

public class MessageThread implements Controller {

    private boolean cancelled = false;

    @Override
    public void stop() {
        this.cancelled = true;
    }

    @Override
    public boolean isCancelled() {
        return cancelled;
    }

    @Override
    public void release() {
    }
}
