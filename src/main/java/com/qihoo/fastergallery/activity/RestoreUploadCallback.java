/*
 * Transformer that RestorePrepareCallback passes to getDownloadInfo. Its encode starts the restore
 * task on the activity reached through that parent, with GalleryConfig.DOWNLOADED_PATH and the
 * value 5. decode and transform do nothing and return null.
 */
package com.qihoo.fastergallery.activity;

import com.qihoo.yunpan.core.config.GalleryConfig;
import com.qihoo.yunpan.core.manager.GlobalManager;
import com.qihoo.yunpan.core.util.Transformer;

class RestoreUploadCallback implements Transformer {
    final GlobalManager manager;
    final RestorePrepareCallback parent;

    RestoreUploadCallback(RestorePrepareCallback restoreProgressCallback, GlobalManager manager) {
        this.parent = restoreProgressCallback;
        this.manager = manager;

    }

    @Override
    public Object encode(Object object) {
        this.parent.activity.startRestoreTask(this.manager, GalleryConfig.DOWNLOADED_PATH, 5);
        return null;
    }

    @Override
    public Object decode(Object object) {
        return null;
    }

    @Override
    public Object transform(Object object) {
        return null;
    }
}
