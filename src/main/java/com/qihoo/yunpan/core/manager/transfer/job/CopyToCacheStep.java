/*
 * Writes an original-quality copy of the task's local file, through the image cache library, to a
 * sibling file with a .tmp suffix, and records that copy's size in task.cachedSize. The step
 * reports nothing itself: onError is empty and doWork returns only the copy's success flag.
 */
package com.qihoo.yunpan.core.manager.transfer.job;

import com.android.fasterphotos.data.MediaCacheUtils;
import com.android.fasterphotos.data.ImageQuality;
import com.qihoo.yunpan.core.beans.transfer.DetailedTransferBean;
import com.qihoo.yunpan.core.manager.GlobalManager;
import com.qihoo.yunpan.core.manager.BaseWorker;

import java.io.File;

/**
 * Copies the local file into a temporary cache file
 *
 */
public class CopyToCacheStep extends UploadBase {

    public CopyToCacheStep(DetailedTransferBean task, BaseWorker manager) {
        super(task, manager);
    }

    @Override
    public boolean doWork() {
        return copyToCache(task.localPath);
    }

    @Override
    public void onError(Throwable e) {
    }

    /**
     * Returns false without touching the disk when the step is already stopped. For example,
     * /sdcard/DCIM/a.jpg is copied to /sdcard/DCIM/a.jpg.tmp in the same folder.
     */
    private boolean copyToCache(String localpath) {
        File des = null;
        boolean success = false;
        if (!isStopped()) {
            MediaCacheUtils.init(GlobalManager.getApplication());

            File originalFile = new File(localpath);
            File cacheDir = new File(originalFile.getParentFile().getAbsolutePath() + File.separator);
            cacheDir.mkdirs();
            des = new File(cacheDir, originalFile.getName());

            // 先删除临时文件
            File tmpFile = new File(des.getAbsolutePath() + ".tmp");
            // A temp file left by an earlier attempt is removed first, so the copy starts from an
            // empty target.
            if (tmpFile.exists()) {
                tmpFile.delete();
                tmpFile = new File(des.getAbsolutePath() + ".tmp");
            }

            // 复制照片
            success = MediaCacheUtils.compressImage(originalFile, ImageQuality.Original, tmpFile);
            // cachedSize is set only on success, so a failed copy leaves the previous value in
            // place.
            if (success) {
                task.cachedSize = tmpFile.length();
            }
        }

        return success;
    }

}
