/*
 * A queued unit that delivers one named event to its TaskDispatcher. If the dispatcher has been
 * stopped, it does nothing. Otherwise it calls handleEvent with the queued data. An ApiException
 * becomes a post of type 65994753 carrying the exception, the event name and the data.
 */
package com.qihoo.yunpan.core.manager.util;

import com.qihoo.yunpan.core.manager.task.QueuedTask;
import com.qihoo.yunpan.core.util.ApiException;

public class DispatchTask extends QueuedTask {
    final TaskDispatcher owner;
    private final String eventName;

    public DispatchTask(final TaskDispatcher owner,
                        final String eventName,
                        final Object... data) {
        super(data);
        this.owner = owner;
        this.eventName = eventName;
    }

    @Override
    public void run(final Object[] data) {
        if (owner.isCancelled()) return;
        try {
            owner.handleEvent(eventName, data);
        } catch (ApiException e) {
            // Only ApiException is caught here; any other exception thrown by handleEvent leaves
            // run().
            owner.post(65994753, e, eventName, data);
        }
    }
}
