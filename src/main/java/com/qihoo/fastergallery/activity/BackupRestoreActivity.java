/*
 * Restores backed-up Camera and Screenshots files from the cloud to the device, showing a prepare,
 * restoring or finished layout in one container. Start checks free space, that no upload is
 * running, and Wi-Fi. It then clears queued download jobs and the downloaded-files directory,
 * flags the download disk as restoring, and asks Util.createTask for a restore task with a
 * RestorePrepareCallback. startRestoreTask loads the restore nodes and hands them to the download
 * disk as jobs. Progress and completion arrive through onMessage while the activity is subscribed,
 * from onCreate to onDestroy. The download disk's restoring flag is shared state: it picks the
 * first layout and gates completion handling.
 */
package com.qihoo.fastergallery.activity;

import android.app.ActionBar;
import android.app.AlertDialog;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.android.fastergallery.util.ScreenUnits;
import com.android.fastergallery.ui.GalleryPanelHost;
import com.qihoo.fastergallery.R;
import com.qihoo.yunpan.AppConfig;
import com.qihoo.yunpan.filequery.FileQueryTask;
import com.qihoo.yunpan.core.beans.Node;
import com.qihoo.yunpan.core.config.GalleryConfig;
import com.qihoo.yunpan.core.manager.GlobalManager;
import com.qihoo.yunpan.core.manager.SyncLocks;
import com.qihoo.yunpan.core.manager.transfer.TransferInfo;
import com.qihoo.yunpan.core.manager.util.MessageListener;
import com.qihoo.yunpan.core.manager.util.NetworkMonitor;
import com.qihoo.yunpan.core.util.Transformer;
import com.qihoo.yunpan.core.util.Util;
import com.qihoo.yunpan.phone.activity.ActivityBase;

import java.io.File;
import java.util.ArrayList;

public class BackupRestoreActivity extends ActivityBase implements android.view.View.OnClickListener, MessageListener {

    /**
     * Which layout is showing; it is null until the first switchState, so the first switch always
     * takes effect.
     */
    private RestoreState state;
    private ViewGroup container;
    /**
     * Each layout is inflated on first use and then reused, and the TextViews inside it stay null
     * until then, which is why callers check them for null.
     */
    private View prepareView, startView, overView;
    private TextView restoreCountText, promptSizeText, restoreSpeedText, freeTimeText;
    TextView restoreOverText;
    private ProgressBar restoreProgress;

    /**
     * Number of completed files taken from the latest TransferInfo.
     */
    int progress = 0;
    /**
     * Minimum free space needed to start: 50 * 1024 * 1024 = 52,428,800 bytes, which fits in int
     * arithmetic.
     */
    public static long minFreeSpace = 50 * 1024 * 1024;

    /**
     * 启动恢复Activity
     */
    public static final void start(Context context, boolean animation) {
        Intent intent = new Intent(context, BackupRestoreActivity.class);
        context.startActivity(intent);
        if (animation) {
            slideInFromRight(context);
        }
    }

    /**
     * True while in the foreground; the restore-complete notice is sent only then.
     */
    private boolean resumed = true;

    @Override
    protected void onPause() {
        this.resumed = false;
        super.onPause();
    }

    @Override
    protected void onResume() {
        this.resumed = true;
        super.onResume();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ActionBar actionBar = new GalleryPanelHost(this, this.getActionBar());
        actionBar.setHomeButtonEnabled(true);
        actionBar.setDisplayHomeAsUpEnabled(true);
        actionBar.setDisplayShowTitleEnabled(true);
        actionBar.setTitle(R.string.fs_setting_restore);
        container = (ViewGroup) getLayoutInflater().inflate(R.layout.backup_restore, null, false);
        setContentView(container);
        // If a restore is already running, for example when the activity is opened again, it opens
        // straight on the progress layout.
        if (GlobalManager.getInstance().getDownloadDisk().isRestoring()) {
            switchState(RestoreState.Restoring);
        } else {
            switchState(RestoreState.RestorePrepare);
        }
        // promptSizeText exists only if the prepare layout was built. The size is shown in MiB by
        // integer division, so 157,286,400 bytes shows 150 and anything under 1 MiB shows 0.
        if (promptSizeText != null) {
            String text = String.format(getResources().getString(R.string.fs_restore_start_prompt2), getTotalSize() / 1024 / 1024);
            promptSizeText.setText(text);
        }
        // Subscribing makes onMessage receive download and task events; both subscriptions are
        // dropped in onDestroy.
        GlobalManager.getInstance().getDownloadDisk().subscribe(this);
        GlobalManager.getInstance().getTaskHub().subscribe(BackupRestoreActivity.this);
        Intent intent = new Intent(this, BackupRestoreActivity.class);
        PendingIntent.getActivity(this, 0, intent, 0);
        started = false;
        // A "notify" extra overrides the layout chosen above and opens on the finished layout.
        String notify = getIntent().getStringExtra("notify");
        if (notify != null) {
            switchState(RestoreState.RestoreOver);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        GlobalManager.getInstance().getDownloadDisk().unsubscribe(BackupRestoreActivity.this);
        GlobalManager.getInstance().getTaskHub().unsubscribe(BackupRestoreActivity.this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btnStart:
                // The checks run in order (free space, no upload running, Wi-Fi), and the first
                // one that fails shows its toast and stops.
                if (!ScreenUnits.hasAvailableSpace(minFreeSpace)) {
                    Util.showToastResId(BackupRestoreActivity.this, R.string.error_no_availablespace);
                    break;
                }
                if (isBackingUp()) {
                    Util.showToastResId(BackupRestoreActivity.this, R.string.error_on_backuping);
                    break;
                }
                boolean isWifiok = NetworkMonitor.isWifi(this);
                if (isWifiok) {
                    startRestore();
                } else {
                    Util.showToastResId(BackupRestoreActivity.this, R.string.error_no_wifi);
                }
                started = false;
                break;
            case R.id.btnCancel:
                String message = getResources().getString(R.string.error_cancel_work);
                // One RestoreAbortListener handles the OK button, the Cancel button and dismissal
                // of the dialog.
                showCancelDialog(message, new RestoreAbortListener(this));
                break;
            default:
                break;
        }
    }

    boolean started = false;

    /**
     * Handled codes return true; any other code returns SyncLocks.LOCK_1.
     */
    @Override
    public Object onMessage(final int code, final Object... objs) {
        switch (code) {
            case 131072009:
                // Completion is handled only while the download disk is flagged as restoring.
                if (GlobalManager.getInstance().getDownloadDisk().isRestoring()) {
                    switchState(RestoreState.RestoreOver);
                    // Sets the count text to 0 and fills the bar to 100.
                    updateProgress(0, 100);
                    Handler handler = new Handler();
                    // new Handler() binds to the calling thread's looper, and RestoreStopRunnable
                    // runs on it 500 ms later.
                    handler.postDelayed(new RestoreStopRunnable(this), 500);
                    if (this.resumed) {
                        GlobalManager.getInstance().getContactsBackup().notifyRestoreComplete();
                    }
                }
                return true;
            // This code and the next one are handled the same way: show the finished layout and
            // clear the restoring flag.
            case 131072018:
                switchState(RestoreState.RestoreOver);
                if (GlobalManager.getInstance().getDownloadDisk().isRestoring()) {
                    GlobalManager.getInstance().getDownloadDisk().setRestoring(false);
                }
                return true;
            case 131072019: {
                switchState(RestoreState.RestoreOver);
                if (GlobalManager.getInstance().getDownloadDisk().isRestoring()) {
                    GlobalManager.getInstance().getDownloadDisk().setRestoring(false);
                }
                return true;
            }
            case 163840005:
                onBackupProgress(code, objs);
                return true;
            default:
                return SyncLocks.LOCK_1;
        }
    }

    /**
     * Adds countSize over the Camera and Screenshots nodes; the result is 0 when there are none.
     */
    private long getTotalSize() {
        long totalSize = 0;
        ArrayList<Node> nodes = loadBackupFiles(GlobalManager.getInstance());
        if (nodes != null && !nodes.isEmpty()) {
            for (Node node : nodes) {
                totalSize += node.countSize;
            }
        }
        return totalSize;
    }

    private void onBackupProgress(int code, Object... objs) {
        // objs[0] must be a TransferInfo; any other type throws ClassCastException.
        TransferInfo transferInfo = (TransferInfo) objs[0];
        progress = transferInfo.completedCount;
        int textProgress = transferInfo.getPercent();
        if (restoreSpeedText != null) {
            String speed = Util.formatFileSize(transferInfo.rxSpeed) + "/s";
            restoreSpeedText.setText(speed);
        }
        // A completed count of 0 leaves the count and bar unchanged, so the total set by
        // startRestoreTask stays on screen until the first file finishes.
        if (progress != 0) {
            updateProgress(progress, textProgress);
            if (!started) {
                started = true;
            }
        }
        // The remaining time is formatted and inserted into the restoring prompt.
        String free = Util.formatDuration(transferInfo.getRemainingTime(), this);
        if (freeTimeText != null) {
            freeTimeText.setText(getString(R.string.fs_backuping_prompt, free));
        }
    }

    void switchState(RestoreState state) {
        if (this.state == state) { return; }
        if (state == RestoreState.RestorePrepare) {
            this.state = RestoreState.RestorePrepare;
            // The container is emptied before the cached layout is added, so only one layout is
            // attached at a time.
            container.removeAllViews();
            container.addView(getPrepareView());
        } else if (state == RestoreState.Restoring) {
            this.state = RestoreState.Restoring;
            container.removeAllViews();
            container.addView(getStartView());
        } else if (state == RestoreState.RestoreOver) {
            this.state = RestoreState.RestoreOver;
            container.removeAllViews();
            container.addView(getOverView());
        }
    }

    private View getPrepareView() {
        if (prepareView == null) {
            prepareView = LayoutInflater.from(this).inflate(R.layout.backup_restore_prepare, null);
            prepareView.findViewById(R.id.btnStart).setOnClickListener(BackupRestoreActivity.this);
            promptSizeText = (TextView) prepareView.findViewById(R.id.prompt_size_tip);
        }
        return prepareView;
    }

    private View getStartView() {
        if (startView == null) {
            startView = LayoutInflater.from(this).inflate(R.layout.backup_restore_start, null);
            restoreCountText = (TextView) startView.findViewById(R.id.text_restore_count);
            // A new progress layout starts at a count of 0 and a speed of 0KB/s.
            restoreCountText.setText(String.format(getResources().getString(R.string.fs_restore_count), 0));
            restoreSpeedText = (TextView) startView.findViewById(R.id.text_restore_speed);
            restoreSpeedText.setText("0KB/s");
            restoreProgress = (ProgressBar) startView.findViewById(R.id.restore_progress);
            freeTimeText = (TextView) startView.findViewById(R.id.free_time);
            startView.findViewById(R.id.btnCancel).setOnClickListener(BackupRestoreActivity.this);
        }
        return startView;
    }

    private View getOverView() {
        if (overView == null) {
            overView = LayoutInflater.from(this).inflate(R.layout.backup_restore_over, null);
            restoreOverText = (TextView) overView.findViewById(R.id.restore_over_text);
        }
        return overView;
    }

    /**
     * Both the count text and the bar are skipped until the progress layout has been built.
     */
    private void updateProgress(int count, int progress) {
        if (restoreCountText != null) {
            restoreCountText.setText(String.format(getResources().getString(R.string.fs_restore_count), count));
        }
        if (restoreProgress != null) {
            restoreProgress.setProgress(progress);
        }
    }

    /** 开始恢复 */
    public void startRestore() {
        GlobalManager manager = GlobalManager.getInstance();
        // Queued jobs and old downloaded files are cleared before the restoring flag is set and
        // the task is created.
        manager.getDownloadDisk().clearJobsAsync(false, null);
        clearTempDir();
        manager.getDownloadDisk().setRestoring(true);
        switchState(RestoreState.Restoring);
        String temp = Node.TYPE_RESTORE;
        Util.createTask(manager, temp, callback);
    }

    void startRestoreTask(GlobalManager manager, String task_id, int errorCode) {
        ArrayList<Node> restoreNodes = loadBackupFiles(manager);
        // loadBackupFiles never returns null. An empty result shows the finished layout with a
        // no-data message and clears the restoring flag.
        if (restoreNodes.isEmpty()) {
            switchState(RestoreState.RestoreOver);
            if (restoreOverText != null) {
                restoreOverText.setText(R.string.error_no_data);
            }
            manager.getDownloadDisk().setRestoring(false);
            return;
        }
        if (restoreProgress != null) {
            // The bar is a percentage, matching TransferInfo.getPercent.
            restoreProgress.setMax(100);
        }
        // The total is also stored on the contacts-backup manager for use outside this screen.
        manager.getContactsBackup().restoreTotalCount = restoreNodes.size();
        updateProgress(restoreNodes.size(), 0);
        manager.getDownloadDisk().addJobs(restoreNodes, task_id, errorCode);
    }

    /**
     * Returns 0 when the parent folder's name contains any entry of CAMERA_FOLDER_NAMES as a
     * substring, and 1 otherwise. A path with no parent makes getParentFile return null, and the
     * call then throws NullPointerException.
     */
    public static int getFolderType(String path) {
        File file = new File(path);
        String folderPath = file.getParentFile().getName();
        String[] arysz = GalleryConfig.CAMERA_FOLDER_NAMES;
        int type = 1;
        for (String s : arysz) {
            if (folderPath.contains(s)) {
                type = 0;
                break;
            }
        }
        return type;
    }

    private ArrayList<Node> loadBackupFiles(GlobalManager manager) {
        // The cloud folder is CLOUD_PHONE_PATH, then "-", then the device id suffix, then the
        // separator and "Camera"; Screenshots is built the same way.
        String pathString = GalleryConfig.CLOUD_PHONE_PATH + "-" + AppConfig.getDeviceIdSuffix(this) + File.separator + "Camera";
        ArrayList<Node> nodeCamera = FileQueryTask.queryNodes(manager.getState().primaryStore.readableDatabase(), pathString, 1);
        if (null == nodeCamera) {
            nodeCamera = new ArrayList<Node>();
        }
        pathString = GalleryConfig.CLOUD_PHONE_PATH + "-" + AppConfig.getDeviceIdSuffix(this) + File.separator + "Screenshots";
        ArrayList<Node> nodeScreenshots = FileQueryTask.queryNodes(manager.getState().primaryStore.readableDatabase(), pathString, 1);
        // Screenshot nodes are appended after the camera nodes in the same list.
        if (null != nodeScreenshots && !nodeScreenshots.isEmpty()) {
            nodeCamera.addAll(nodeScreenshots);
        }
        return nodeCamera;
    }

    private boolean isBackingUp() {
        // A backup counts as running whenever the upload disk reports that it is working.
        return GlobalManager.getInstance().getUploadDisk().isWorking();
    }

    private void showCancelDialog(String message, RestoreAbortListener listener) {
        new AlertDialog.Builder(this).setMessage(message).setOnCancelListener(listener).setPositiveButton(R.string.ok, listener)
                .setNegativeButton(R.string.cancel, listener).create().show();
    }

    private void clearTempDir() {
        final File file = new File(GalleryConfig.DOWNLOADED_PATH);
        if (file != null && file.isDirectory()) {
            // Only direct children are deleted and each result is ignored; File.delete fails on
            // non-empty subdirectories, so those stay.
            File[] files = file.listFiles();
            if (files != null) {
                for (File f : files) {
                    f.delete();
                }
            }
        }
    }

    /**
     * Created as a field initializer, so it exists before startRestore passes it to
     * Util.createTask.
     */
    private Transformer callback = new RestorePrepareCallback(this);
}
