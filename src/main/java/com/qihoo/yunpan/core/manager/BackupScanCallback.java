/*
 * Links the node manager's listing callback back to BackupManager: encode sets the owner to
 * scanning and runs the pending task once, while transform and decode return null.
 */
package com.qihoo.yunpan.core.manager;

import com.qihoo.yunpan.core.util.Logger;
import com.qihoo.yunpan.core.util.Transformer;

class BackupScanCallback implements Transformer {
    final BackupManager owner;

    BackupScanCallback(BackupManager manager) {
        owner = manager;
    }

	@Override
	public Object encode(Object t) {
		Logger.info(BackupManager.TAG_BACKUP, "\n### Start media backup scanning ###");
        // scanning state
        owner.state = 1;
        if (owner.pendingTask != null) {
        	try {
        		owner.runBackupScan(owner.pendingTask);
        	}
        	catch(Exception e) {
        	    e.printStackTrace();
        	}
            owner. pendingTask = null;
        }
      return null;
	}

	@Override
	public Object transform(Object a) {
		return null;
	}

	@Override
	public Object decode(Object s) {
		return null;
	}
}
