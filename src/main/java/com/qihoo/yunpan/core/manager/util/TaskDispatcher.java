/*
 * A MessageDispatcher that can also run named events: execute wraps each event in a DispatchTask
 * and hands it to the runner under a group name, and subclasses act on it in handleEvent.
 */
package com.qihoo.yunpan.core.manager.util;

import com.qihoo.yunpan.core.manager.task.TaskExecutor;

public abstract class TaskDispatcher extends MessageDispatcher {
    protected TaskExecutor runner = TaskExecutor.getInstance();

    protected abstract void handleEvent(final String event, final Object... data);
    
    public void execute(final String group, final String event, final Object... data) {
        // Once stop() has run, no further events are queued.
        if (!isCancelled()) runner.execute(group, new DispatchTask(this, event, data));
    }

    @Override
    public void start3() {
        // start3 also drops the runner, along with the map and handler the parent discards.
        super.start3();
        runner = null;
    }
}
