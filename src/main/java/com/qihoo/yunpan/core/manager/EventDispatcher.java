/*
 * Message bus that passes subscriptions and posts on to a MessageDispatcher hub and also listens
 * to them itself: onMessage turns any of six event codes into a single post of 66256897. stop()
 * stops the hub and sets the flag that makes later posts no-ops, and start3() starts the hub and
 * then drops the reference to it.
 */
package com.qihoo.yunpan.core.manager;

import com.qihoo.yunpan.core.manager.util.MessageBus;
import com.qihoo.yunpan.core.manager.util.MessageDispatcher;
import com.qihoo.yunpan.core.manager.util.MessageListener;
import com.qihoo.yunpan.core.util.Controller;

/**
 * 消息总线，用来连接各个组件之间的通信
 */
public class EventDispatcher implements MessageListener, MessageBus, Controller {
    protected boolean stopped = false;
    protected MessageDispatcher listenerHub = new MessageDispatcher();

    @Override
    public Object onMessage(int what, Object... params) {
        switch (what) {
        // The six codes lead to one post with no params, and null is always returned whatever the
        // code.
        case 65798145:
        case 65798146:
        case 65798147:
        case 65798148:
        case 65798149:
        case 163840004:
            post(66256897);
            break;
        }
        return null;
    }

    /**
     * 订阅消息总线
     * @param listener
     */
    @Override
    public void subscribe(MessageListener listener) {
        listenerHub.subscribe(listener);
    }

    /**
     * 根据消息代码进行消息订阅。
     * @param listener 消息接收者
     * @param what 消息代码
     */
    @Override
    public void subscribeTypes(MessageListener listener, int... what) {
        listenerHub.subscribeTypes(listener, what);
    }

    @Override
    public void unsubscribe(MessageListener listener) {
        listenerHub.unsubscribe(listener);
    }

    /**
     * 广播消息到消息总线
     * @param what 消息代码
     */
    @Override
    public void post(int what, Object... params) {
    	// isCancelled returns the stopped flag, so posts are delivered only before stop(). After
    	// start3() nulls the hub they are dropped.
    	if (listenerHub != null && !isCancelled())
        	listenerHub.post(what, params);
    }

    @Override
    public void stop() {
        listenerHub.stop();
        stopped = true;
    }

    @Override
    public boolean isCancelled() {
        return stopped;
    }

    @Override
    public void start3() {
        listenerHub.start3();
        listenerHub = null;
    }

}
