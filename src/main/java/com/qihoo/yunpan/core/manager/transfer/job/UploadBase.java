package com.qihoo.yunpan.core.manager.transfer.job;

import com.qihoo.yunpan.core.beans.transfer.DetailedTransferBean;
import com.qihoo.yunpan.core.manager.BaseWorker;
import com.qihoo.yunpan.core.manager.transfer.step.AbstractTransferStep;
import com.qihoo.yunpan.core.util.Controller;

/**
 * Upload step base. task is the bean passed to the superclass, kept typed as DetailedTransferBean
 * for the upload steps.
 */
public abstract class UploadBase extends AbstractTransferStep {
    protected DetailedTransferBean task;

    public UploadBase(final DetailedTransferBean fileBean, final BaseWorker manager) {
        super(fileBean, manager);
        this.task = fileBean;
    }

    // true when there is no task, the task is stopped, or the manager's controller is released
    @Override
    public boolean isCancelled() {
        boolean cancelled = true;
        if (this.task != null && !this.task.isStopped()) {
            // A true result makes startUpload skip the upload, so for a live task the controller's
            // own isCancelled() decides whether work proceeds.
            Controller state = this.manager.getController();
            if (state == null || !state.isCancelled()) {
                cancelled = false;
            }
        }
        return cancelled;
    }
}
