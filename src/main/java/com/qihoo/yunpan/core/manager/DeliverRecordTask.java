/*
 * Defers passing a DataRecord to a Mapper's encode method until the Runnable runs.
 */
package com.qihoo.yunpan.core.manager;

import com.qihoo.yunpan.core.api.DataRecord;
import com.qihoo.yunpan.core.util.Mapper;

class DeliverRecordTask implements Runnable {
    final NodeManager outer;
    final Mapper callback;
    final DataRecord dataRecord;

    DeliverRecordTask(NodeManager outer, Mapper callback,
            DataRecord dataRecord) {
        this.outer = outer;
        this.callback = callback;
        this.dataRecord = dataRecord;
    }

    @Override
    public void run() {
        // A null callback skips delivery silently. A null dataRecord is still passed through.
        if (callback != null)
            callback.encode(dataRecord);

    }
}
