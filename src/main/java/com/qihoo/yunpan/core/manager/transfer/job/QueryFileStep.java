/*
 * Registers the committed file on the server using the tk2 and etk tokens set by the commit step,
 * and reports the resulting node with 5020. Failures report 5021.
 */
package com.qihoo.yunpan.core.manager.transfer.job;

import com.qihoo.yunpan.core.api.FileApi;
import com.qihoo.yunpan.core.api.UploadApi;
import com.qihoo.yunpan.core.beans.Node;
import com.qihoo.yunpan.core.beans.transfer.DetailedTransferBean;
import com.qihoo.yunpan.core.manager.BaseWorker;
import com.qihoo.yunpan.core.util.Util;

/**
 * Notify server to add uploaded file
 *
 */
public class QueryFileStep extends UploadBase {

    public QueryFileStep(DetailedTransferBean task, BaseWorker manager) {
        super(task, manager);
    }

    @Override
    public boolean doWork() {
        // groupId comes from the upload-address reply. With a groupId, the file is added to that
        // group with its node type and extra params; without one, it is added through the sync
        // call.
        if (task.groupId != null) {

            String params = Util.buildExtraParams(task);
            Node node = FileApi.addPhotoFile(task.nodeType == 4 ? String.valueOf(4) : String.valueOf(1)
                    , task.tk2, task.etk, manager.getAppState().user, task.groupId, params, this);
            sendMessage(5020, Util.arrayOf(new Object[]{task, node}));
        } else {
            Node node = UploadApi.addFileToSync(task.tk2, task.etk, manager.getAppState().user, "1", this);

            sendMessage(5020, Util.arrayOf(new Object[]{task, node}));
        }

        return true;
    }

    @Override
    public void onError(Throwable e) {
        sendMessage(5021, Util.arrayOf(new Object[]{task, e}));
    }
}
