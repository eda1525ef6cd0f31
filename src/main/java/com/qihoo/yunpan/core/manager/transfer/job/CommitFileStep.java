/*
 * Commits an uploaded file on the server using the group id, API server and request id already
 * stored on the task. It copies the returned tk2 and etk tokens back onto the task and reports
 * message 5015. A failure reports 5016 with the task and its cause.
 */
package com.qihoo.yunpan.core.manager.transfer.job;

import com.qihoo.yunpan.core.api.UploadApi;
import com.qihoo.yunpan.core.beans.transfer.DetailedTransferBean;
import com.qihoo.yunpan.core.manager.BaseWorker;
import com.qihoo.yunpan.core.util.Util;

/**
 * Tells the server to commit the uploaded file
 *
 */
public class CommitFileStep extends UploadBase {

    public CommitFileStep(DetailedTransferBean task, BaseWorker manager) {
        super(task, manager);
    }

    @Override
    public boolean doWork() {
        DetailedTransferBean task2 = task;
        task2 = UploadApi.commitUpload(task2.groupId, task2.apiServer, task2.requestId, "1", manager.getAppState().user, this);
        // QueryFileStep reads these two tokens when it adds the file, so they must be copied onto
        // the shared task rather than left on the returned bean.
        task.tk2 = task2.tk2;
        task.etk = task2.etk;
        sendMessage(5015, task);
        return true;
    }

    @Override
    public void onError(Throwable e) {
        sendMessage(5016, Util.arrayOf(new Object[]{task, e}));
    }
}
