/*
 * Base for one runnable unit of an upload or download job. run() calls doWork and routes a false
 * result or a thrown error to onError, consulting the manager's error handler when there is one.
 * Subclasses report to the manager's Android Handler through sendMessage. They check isStopped,
 * which combines the job's finished state with the manager's controller.
 */
package com.qihoo.yunpan.core.manager.transfer.step;

import com.qihoo.yunpan.core.api.ProgressListener;
import com.qihoo.yunpan.core.api.TaskContext;
import com.qihoo.yunpan.core.api.TransferTask;
import com.qihoo.yunpan.core.beans.transfer.DownloadJob;
import com.qihoo.yunpan.core.manager.ErrorHandler;
import com.qihoo.yunpan.core.manager.BaseWorker;
import com.qihoo.yunpan.core.util.Controller;
import com.qihoo.yunpan.core.util.Logger;
import com.qihoo.yunpan.core.util.SpeedMonitor;

import org.json.JSONException;

/**
 * A single step in the upload process or download process.
 *
 */
public abstract class AbstractTransferStep implements TaskContext, Controller, Runnable {

    /**
     * Supplies the controller, handler, error handler, app state and transfer task that steps use.
     */
    protected BaseWorker manager;
    protected DownloadJob job;

    public AbstractTransferStep(DownloadJob job, BaseWorker manager) {
        this.job = job;
        this.manager = manager;
    }

    @Override
    public void run() {
        try {
            boolean ok = doWork();
            // A false result carries no exception, so onError receives null.
            if (!ok) {
                onError(null);
            }
        } catch (Throwable e) {
            ErrorHandler errorHandler = manager.getErrorHandler();
            if (errorHandler == null) {
                // Without an error handler, every exception goes straight to onError.
                onError(e);
            } else {
                // 1000: give up silently, 1001: retry the step once
                switch (errorHandler.handleError(e)) {
                    case 1000:
                        return;

                    case 1001:
                        try {
                            // The retry's return value is ignored: returning normally counts as
                            // success even if it returned false.
                            doWork();
                            return;
                        } catch (Throwable e1) {
                            Logger.debug("eventf", "### FATAL, can not handle this exception in step "
                                    + this.getClass().getSimpleName(), e1, true);
                        }
                        break;
                }
                // Reached for any code other than 1000 and after a failed retry; onError gets the
                // first exception, not the retry's.
                onError(e);
            }
        }
    }


    protected void sendMessage(int msg, int arg1, int arg2, Object... args) {
        Controller controller = manager.getController();
        // Unlike in isStopped, a null controller here means the message is dropped.
        if (controller != null
                && !controller.isStopped()) {
            // The varargs array becomes the message's obj, and arg1 and arg2 become its int
            // arguments.
            manager.getHandler().obtainMessage(msg, arg1, arg2, args).sendToTarget();
        } else {
            Logger.debug("step", "Assoicated manager is stopped, will not deliver message: "
                    + msg);
        }
    }

    protected void sendMessage(int msg, Object... args) {
        sendMessage(msg, 0, 0, args);
    }

    public abstract boolean doWork() throws JSONException;


    public abstract void onError(Throwable e);

    @Override
    public TransferTask getTransferTask() {
        return manager.getTransferTask();
    }

    @Override
    public SpeedMonitor getEventLog() {
        return manager.getSpeedMonitor();
    }

    @Override
    public Controller getProgressCounter() {
        return this;
    }

    @Override
    public ProgressListener getProgressCallback() {
        return null;
    }

    @Override
    public boolean isStopped() {
        // The step counts as stopped when there is no job, the job is finished, or the controller
        // reports stopped. A missing controller alone does not stop the step.
        boolean stopped = true;
        if (job != null && !job.isFinished()) {
            Controller controller = manager.getController();
            if (controller == null || !controller.isStopped()) {
                stopped = false;
            }
        }
        return stopped;
    }

    /**
     * Do nothing. Controlled by manager
     */
    @Override
    public void stop() {
        // Steps cannot be stopped or started directly because the manager's controller decides, so
        // both calls throw.
        throw new UnsupportedOperationException();
    }

    /**
     * Do nothing. Controlled by manager
     */
    @Override
    public void start3() {
        throw new UnsupportedOperationException();
    }
}
