/*
 * Minimal contract for registering a MessageListener for every message of a source.
 */
package com.qihoo.yunpan.core.manager.util;

public interface Subscribable {

    public void subscribe(final MessageListener listener);
}
