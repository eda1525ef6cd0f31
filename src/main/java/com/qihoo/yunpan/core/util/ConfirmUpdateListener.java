/*
 * Carries the updater, update info and target file from the traffic prompt to the download. On
 * confirm it stores a new ApkDownloadTask in the shared static field, then runs it with the
 * download URL and the APK's absolute path; cancel does nothing.
 */
package com.qihoo.yunpan.core.util;

import com.qihoo.yunpan.core.beans.UpdateInfo;
import com.qihoo.yunpan.phone.dialog.TrafficPromptCallback;

import java.io.File;

class ConfirmUpdateListener implements TrafficPromptCallback {

    final AppUpdater updater;
    final UpdateInfo info;
    final File apkFile;

    ConfirmUpdateListener(AppUpdater updater, UpdateInfo info, File apkFile) {
        super();
        this.updater = updater;
        this.info = info;
        this.apkFile = apkFile;
    }

    @Override
    public void onConfirm() {
        AppUpdater.downloadTask = new ApkDownloadTask(updater, updater.context, info);
        // 启动异步下载任务
        AppUpdater.downloadTask.executeParallel(new String[] { info.downloadUrl, apkFile.getAbsolutePath() });
    }

    @Override
    public void onCancel() {

    }
}
