/*
 * Callback for a posted type and its arguments; MessageDispatcher ignores the returned object.
 */
package com.qihoo.yunpan.core.manager.util;

public interface MessageListener {
    public Object onMessage(final int type, final Object... args);
}
