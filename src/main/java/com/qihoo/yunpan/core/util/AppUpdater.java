/*
 * Decides whether a server-reported release should be offered, shows the checking and update
 * dialogs, and starts the APK download once the user confirms. checkUpdate compares the reported
 * version with the installed one. A manual check shows the dialog at once. Otherwise promptUpdate
 * applies a once-a-day limit per version and a percentage rollout. Accepting the dialog goes
 * through UpdateClickListener to confirmAndDownload, which makes sure the update directory exists
 * and hands a ConfirmUpdateListener to a traffic prompt. That listener's confirm callback stores
 * the running task in the static downloadTask, which isDownloading reads.
 */
package com.qihoo.yunpan.core.util;

import android.app.Dialog;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Environment;
import android.support.v4.app.NotificationCompat;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.qihoo.fastergallery.R;
import com.qihoo.yunpan.core.beans.UpdateInfo;
import com.qihoo.yunpan.core.manager.GlobalManager;
import com.qihoo.yunpan.core.manager.util.NetworkMonitor;
import com.qihoo.yunpan.phone.dialog.DialogFactory;
import com.qihoo.yunpan.phone.dialog.TrafficPrompt;

import java.io.File;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Random;

@SuppressWarnings("deprecation")
public class AppUpdater {

	private static final String TAG = "UpdateUtil";
    public static final long ONE_DAY_MILLIS = 1000 * 3600 * 24;
    private static final String ERR_UNKNOWN = "err:upgrade_err_unknow";
    private static final String ERR_NETWORK = "err:upgrade_err_network";
    private static final String ERR_APK_SIZE = "err:upgrade_err_apk_size";
    private static final String UPDATE_DIR = "/.acme-app-update/";
    /**
     * Resolved once at class load, so it reflects the external storage root at that moment.
     */
    private static final String updateDir = Environment.getExternalStorageDirectory().getAbsolutePath() + UPDATE_DIR;
    private static final String APK_FILE_NAME = "acmedrive_android.apk";
    private static final int MIN_APK_SIZE = 100 * 1024;
    private static final int MAX_APK_SIZE = 50 * 1024 * 1024;
    /**
     * Also serves as the fixed notification id, so every progress or completion update replaces
     * one notification.
     */
    private static final int MAX_PROGRESS = 100;
    NotificationManager notificationManager;
    NotificationCompat.Builder notificationBuilder;
    Context context;
    private Dialog updateDialog;
    private Dialog checkingDialog;
    /**
     * Static and shared across instances; ConfirmUpdateListener sets it and isDownloading reads
     * it.
     */
    static ApkDownloadTask downloadTask;

    public AppUpdater(Context context) {
        this.context = context;
        notificationManager = (NotificationManager) this.context.getSystemService(Context.NOTIFICATION_SERVICE);
    }

    /**
     * The checking dialog appears only when open is set, but the version check is queued either
     * way.
     */
    public void reportCheckResult(GlobalManager globalManager, boolean open, int versionNo) {
        if (open) {
            showCheckingDialog();
        }

        globalManager.getContactsBackup().queueCheckVersion(open, versionNo);
    }

    /**
     * A null info is treated as a failed fetch. With manual set, the dialog is shown directly,
     * skipping the daily limit and the rollout draw in promptUpdate.
     */
    public void checkUpdate(final Context context, UpdateInfo pUpdateInfo, boolean showTips,
            boolean manual) {
        try {
            if (pUpdateInfo == null) {
                if (showTips) {
                    Util.showToastResId(context, R.string.upgrade_no_network);
                }
                return;
            }
            PackageInfo pi = context.getPackageManager().getPackageInfo(context.getPackageName(),
                    PackageManager.GET_CONFIGURATIONS);
            int cvcode = pi.versionCode;
            if (TextUtils.isEmpty(pUpdateInfo.versionName)) {
                pUpdateInfo.versionName = "";
            }
            if (TextUtils.isEmpty(pUpdateInfo.description)) {
                pUpdateInfo.description = "";
            }
            final String versionName = DeviceUtil.getVersionName(context);

            // A blank name, normalized to "" just above, fails this test. An update therefore also
            // needs a higher versionCode and a name that VersionChecker judges newer than the
            // installed one.
            if (pUpdateInfo.versionCode > cvcode && !TextUtils.isEmpty(pUpdateInfo.versionName)
                    && VersionChecker.isNewerVersion(pUpdateInfo.versionName, versionName)) {
                if (manual) {
                    showUpdateDialog(pUpdateInfo);
                } else {
                    GlobalManager gm = GlobalManager.getInstance();
                    long now = System.currentTimeMillis();
                    int lastCheckVersionCode = gm.getState().settings.getLastCheckVersionCode();
                    // A stored code of 0 means nothing is recorded yet, so it prompts. The same
                    // version is offered again only after more than 86,400,000 ms since the last
                    // record, while a different version prompts at once.
                    if (lastCheckVersionCode != 0) {
                        if (pUpdateInfo.versionCode == lastCheckVersionCode) {
                            long last = gm.getState().settings.getLastCheckTime();
                            if ((now - last) > ONE_DAY_MILLIS) {
                                promptUpdate(pUpdateInfo);
                            }
                        } else {
                            promptUpdate(pUpdateInfo);
                        }
                    } else {
                        promptUpdate(pUpdateInfo);
                    }
                }
            } else {
                if (showTips) {
                    Util.showToast(context,
                            context.getString(R.string.upgrade_no_update_found));
                }
            }
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
    }

    /**
     * Accepts the archive only if it parses, carries this app's package name and has the same
     * signer set; in every other case the result is false.
     */
    private boolean isSamePackageApk(String apkPath) {
        PackageInfo pi = context.getPackageManager().getPackageArchiveInfo(apkPath,
                PackageManager.GET_ACTIVITIES | PackageManager.GET_SIGNATURES);
        if (pi != null) {
        	
            if (pi.applicationInfo.packageName.equals(context
                    .getApplicationInfo().packageName)) {
                return hasSameSignatures(pi);
			} else {
				return false;
			}
        }
        return false;
    }

    private boolean hasSameSignatures(PackageInfo archiveInfo) {
        try {
            PackageInfo installed = context.getPackageManager().getPackageInfo(
                    context.getPackageName(), PackageManager.GET_SIGNATURES);
            Signature[] expected = installed.signatures;
            Signature[] actual = archiveInfo.signatures;
            if (expected == null || actual == null || expected.length == 0 || actual.length == 0) {
                return false;
            }
            // The set comparison ignores order and duplicates; one extra signer on either side
            // makes it fail.
            return new HashSet<Signature>(Arrays.asList(expected))
                    .equals(new HashSet<Signature>(Arrays.asList(actual)));
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /**
     * Deletes every entry whose name contains the APK name, not just an exact match.
     */
    final void deleteOldApks() {
        File dir = new File(updateDir);
        if (dir.exists()) {
            File[] files = dir.listFiles();
            if (files != null) {
                for (File f : files) {
                    if (f.getName().contains(APK_FILE_NAME)) {
                        f.delete();
                    }
                }
            }
        }
    }

    /**
     * Progress above 100 is ignored. Below 100 it only moves the bar on the existing builder,
     * which must already be set. At 100 a new builder replaces it, clears itself when tapped, and
     * its tap opens the file with the package-archive MIME type so the installer handles it.
     */
    private void updateDownloadNotification(int progress, File file) {
        if (progress > MAX_PROGRESS) {
            return;
        }

        if (progress == MAX_PROGRESS) {
            notificationBuilder = new NotificationCompat.Builder(context)
                    .setSmallIcon(R.drawable.ic_launcher_gallery)
                    .setContentTitle(context.getString(R.string.upgrade_downloaded));
            notificationBuilder.setAutoCancel(true);
            Uri data = Uri.fromFile(file);
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setDataAndType(data, "application/vnd.android.package-archive");
            PendingIntent contentIntent = PendingIntent.getActivity(context, 0,
                    intent, 0);
            notificationBuilder.setContentIntent(contentIntent);
        } else {
            notificationBuilder.setProgress(MAX_PROGRESS, progress, false);
        }
        notificationManager.notify(MAX_PROGRESS, notificationBuilder.build());
    }

    /**
     * Saved only for a logged-in user; for anyone else the daily limit in checkUpdate never
     * advances.
     */
    private void saveLastCheck(UpdateInfo pUpdateInfo) {
        long now = System.currentTimeMillis();
        GlobalManager gm = GlobalManager.getInstance();
        if (gm.isLoggedIn()) {
            gm.getState().settings.setLastCheckVersionCode(pUpdateInfo.versionCode);
            gm.getState().settings.setLastCheckTime(now);
        }
    }

    /**
     * nPercent is uniform in 1..100, so a rolloutPercent of 30 shows the dialog when the draw is
     * 1..30, about 30% of calls. A value of 100 or more always shows it, and 0 or less never does.
     * When the dialog is not shown the check is still saved, so the same version waits a day
     * before another draw.
     */
    public void promptUpdate(UpdateInfo pUpdateInfo) {
    	Random random = new Random();
    	int nPercent = random.nextInt(100) + 1;
    	Logger.debug(TAG, "random: " + nPercent);
    	
    	if (pUpdateInfo.rolloutPercent > 0 && (pUpdateInfo.rolloutPercent >= 100 || pUpdateInfo.rolloutPercent >= nPercent ) ) {
    		showUpdateDialog(pUpdateInfo);
    	} else {
    		saveLastCheck(pUpdateInfo);
    	}
    
    }
    /**
     * Records the check, replaces any dialog still showing, and builds its text from a heading,
     * the version name and the description on two lines.
     */
    public void showUpdateDialog(UpdateInfo pUpdateInfo) {
        saveLastCheck(pUpdateInfo);

        if (updateDialog != null && updateDialog.isShowing()) {
            updateDialog.dismiss();
        }

        StringBuilder sb = new StringBuilder();
        sb.append( "检测到更新版本 " );
        sb.append(pUpdateInfo.versionName);
        sb.append("\n");
        sb.append( pUpdateInfo.description);
        
        View view = View.inflate(context, R.layout.dlg_update_info, null);
        TextView info = (TextView) view;
        info.setText( sb.toString() );
        
        updateDialog = DialogFactory.createActionDialog(
                context,
                R.string.upgrade_check_title, 
                sb.toString() , 
                3, 
                R.string.upgrade_right_now,
                R.string.upgrade_later, 
                new UpdateClickListener(this, pUpdateInfo));
        updateDialog.show();
    }

    /**
     * Each call overwrites the field, so dismissCheckingDialog closes only the latest dialog.
     */
    public void showCheckingDialog() {
        checkingDialog = DialogFactory.createProgressDialogFromResource(
                context, R.string.upgrade_checking);
        checkingDialog.show();
    }
    
    public void dismissCheckingDialog() {
        if (checkingDialog != null) {
            checkingDialog.dismiss();
        }
    }


    /**
     * The APK path is fixed. If the directory is missing and cannot be created, only a storage
     * error toast appears; otherwise the traffic prompt's listener starts the download on confirm.
     */
    public void confirmAndDownload(final UpdateInfo pUpdateInfo) {
        final File updateDirFile = new File(updateDir);
        final File apkFile = new File(updateDirFile, APK_FILE_NAME);

        if (!updateDirFile.exists() && !updateDirFile.mkdirs()) {
            Util.showToastResId(context, R.string.upgrade_err_sd);
        } else {
            new TrafficPrompt(context, GlobalManager.getInstance(),
                    1, "",
                    R.string.upgrade_confirm,
                    new ConfirmUpdateListener(AppUpdater.this, pUpdateInfo, apkFile));
        }
    }

    /**
     * A pending or finished task counts as not downloading.
     */
    public boolean isDownloading() {
        return downloadTask != null && downloadTask.getStatus() == AsyncTask.Status.RUNNING;
    }

    /**
     * Wi-Fi always qualifies; other networks qualify only when allowMobileDownload is non-zero.
     */
    public static boolean canDownloadNow(Context context, UpdateInfo pUpdateInfo) {
        return NetworkMonitor.isWifi(context) || pUpdateInfo.allowMobileDownload != 0;
    }



}
