/*
 * A subscribable channel on which listeners register for chosen int types and posts carry a type
 * plus arguments.
 */
package com.qihoo.yunpan.core.manager.util;

public interface MessageBus extends Subscribable {

    public void subscribeTypes(final MessageListener listener, final int... types);

    public void post(final int type, final Object... args);

    public void unsubscribe(final MessageListener listener);

}
