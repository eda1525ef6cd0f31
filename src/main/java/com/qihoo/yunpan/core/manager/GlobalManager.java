/*
 * Process-wide singleton that owns the user session and lazily builds the managers, transfer
 * queues and helpers that work on one shared AppState. init() must run first to store the
 * Application, because the constructor reads preferences from it; init() then logs in any saved
 * user. onLogin() fills state with the per-user database, settings and folders and eagerly creates
 * the transfer managers, while stop(), destroy() and start3() walk the listed managers to shut
 * them down and drop the singleton so the next getInstance() starts fresh. Network changes reach
 * the listeners that each manager registers with the NetworkMonitor when it is created.
 */
package com.qihoo.yunpan.core.manager;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.text.TextUtils;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.qihoo.yunpan.AppConfig;
import com.qihoo.yunpan.album.AlbumManager;
import com.qihoo.yunpan.codes.IdAllocator;
import com.qihoo.yunpan.core.api.HostManager;
import com.qihoo.yunpan.core.beans.User;
import com.qihoo.yunpan.core.common.FinishPolicy;
import com.qihoo.yunpan.core.config.GalleryConfig;
import com.qihoo.yunpan.core.database.CompressDbHelper;
import com.qihoo.yunpan.core.database.DbHelper;
import com.qihoo.yunpan.core.database.TransferDbHelper;
import com.qihoo.yunpan.core.manager.media.MediaCallback;
import com.qihoo.yunpan.core.manager.util.MessageListener;
import com.qihoo.yunpan.core.manager.util.NetworkChangeListener;
import com.qihoo.yunpan.core.manager.util.NetworkMonitor;
import com.qihoo.yunpan.core.manager.util.NetworkNotifier;
import com.qihoo.yunpan.core.service.AutoBackupService;
import com.qihoo.yunpan.core.util.AppPreferences;
import com.qihoo.yunpan.core.util.Controller;
import com.qihoo.yunpan.core.util.ErrorMessages;
import com.qihoo.yunpan.core.util.Logger;
import com.qihoo.yunpan.core.util.TaskTimer;
import com.qihoo.yunpan.core.util.Util;
import com.qihoo.yunpan.phone.activity.AppState;
import com.qihoo.yunpan.thumbnail.ThumbnailImageDownloader;
import com.qihoo.yunpan.ui.ImageDisplayUtil;
import com.qihoo.yunpan.ui.YunpanApplication;

import java.io.File;

/**
 * 云盘核心逻辑入口
 * <p/>
 * 强烈依赖 {@link AppState}对象
 */
public class GlobalManager implements Controller {

    /**
     * Set only by init(); getApplication() returns null before that.
     */
    static Application application;

    /**
     * Created by getInstance() and cleared by destroy().
     */
    private static GlobalManager instance = null;

    public static final String TAG = "global-manager";

    /**
     * Shared with every manager built here; destroy() sets it to null.
     */
    private AppState state = new AppState();

    private TaskTimer timer;
    private BackupManager photoBackup;

    private AlbumManager shareManager;
    private MediaBackupManager contactsSync;
    private CompressManager contactsBackupSync;

    private OfflineStore contactsBackup;

    private DownloadManager downloadDisk;

    private DownloadManager downloadAlbum;
    private EventDispatcher connectionInfo;
    private TransferProgressManager taskHub;

    private UploadManager uploadDisk;

    private UploadManager uploadAutoBackup;
    public NodeManager syncManager;
    public IdAllocator taskManager = new IdAllocator();
    private GroupManager fileListManager;

    public static Application getApplication() {
        return application;
    }

    private FileResolver sessionManager;

    private MediaCallback databaseHelper;
    private NetworkMonitor networkMonitor;
    private NetworkChangeHandler networkListener;
    private ErrorMessages storageUtil;

    /**
     * Set by stop() and cleared by resume(); it gates isLoggedIn() and whether destroy() destroys
     * the managers.
     */
    private boolean stopped = false;
    private Handler taskRunner;

    private GlobalManager() {

        // Needs application, so init() must have run before the first getInstance().
        state.preferences = PreferenceManager.getDefaultSharedPreferences(application);

        // Building the hub this early means it exists before the disk queues, so getDownloadDisk()
        // and getUploadDisk() attach themselves to it when they are created later.
        networkMonitor = new NetworkMonitor(getTaskHub().getSpeedCounter());

        state.helpers.networkMonitor = networkMonitor;
        networkMonitor.start(application);

        networkListener = new NetworkChangeHandler(state);
        networkMonitor.addListener(networkListener);
        // The notifier receives the connection state as read at this moment.
        networkMonitor.addListener(new NetworkNotifier(networkMonitor.isNetworkConnected()));

        state.secondaryStore = new DbHelper(
                new CompressDbHelper(application, "compress_main.db", null, 1));

        // These paths are set before checkUpdate(), which hands imageCacheDir to the image loader;
        // onLogin() sets the same paths again.
        state.cacheDir = new File(new File(AppConfig.storageDir, ""), ".c");
        state.imageCacheDir = new File(state.cacheDir, "img");

        getContactsSync();

        checkUpdate(application, state);
    }

    public static final synchronized GlobalManager getInstance() {

        // Synchronized, so two threads cannot both build an instance; peekInstance() reads the
        // field without locking and never creates one.
        if (instance == null) {
            Logger.log(TAG, "######## Creating new instance of GlobalManager.");
            instance = new GlobalManager();
        }

        return instance;
    }

    public static final GlobalManager peekInstance() {

        return instance;
    }

    public static void init(Application app) {

        application = app;
        // A saved user makes the session survive restarts: the singleton is created and logged in
        // right away; with none, no instance is created here.
        User user = User.load(PreferenceManager.getDefaultSharedPreferences(application));

        if (user != null) {
            getInstance().onLogin(user);
        }
    }

    public static void checkUpdate(Context context, AppState state) {

        // Guarded so the image loader is configured only once per process, even though each new
        // GlobalManager calls this.
        if (!ImageLoader.getInstance().isInited()) {

            ThumbnailImageDownloader imageDownloader = new ThumbnailImageDownloader(context.getApplicationContext());
            ImageDisplayUtil.initImageLoader(context, state.imageCacheDir, null, imageDownloader, imageDownloader);
        }
    }

    public AppState getState() {

        return state;
    }

    public User getUser() {

        // state is null after destroy(), so this returns null then instead of failing.
        return state != null ? state.user : null;
    }

    public String getUserName() {

        User user = getUser();
        // Empty string, not null, when no one is logged in.
        return user == null ? "" : user.userCenterUser.qid;
    }

    public String getRootPath(String rootPath, String currentPath) {

        return AppConfig.deviceId;
    }

    public boolean isLoggedIn() {

        // False after stop() or logout() even while a user object is still in state.
        return !isCancelled() && getUser() != null;
    }

    /**
     * Whether the user holds the cloud's VIP membership. No reply this app reads carries that
     * status, so it is never granted.
     */
    public boolean isVip() {
        return false;
    }

    public final OfflineStore getOfflineStore() {

        // The lazy getters are not synchronized; each builds its object on the first call and
        // reuses it until destroy() drops the reference.
        if (contactsBackup == null) {
            contactsBackup = new OfflineStore(state);
        }

        return contactsBackup;
    }

    public final TransferProgressManager getTaskHub() {

        if (taskHub == null) {
            taskHub = new TransferProgressManager();

            // Links queues that already exist; queues created later attach themselves to the hub,
            // so the link holds whichever side is built first.
            if (downloadDisk != null) {
                taskHub.setDownloadTask(downloadDisk);
            }

            if (uploadDisk != null) {
                taskHub.setUploadTask(uploadDisk);
            }

            // Subscribes the hub to one event type on the shared dispatcher.
            taskHub.subscribeTypes(getConnectionInfo(), new int[] { 163840004 });
        }

        return taskHub;
    }

    public final EventDispatcher getConnectionInfo() {

        if (connectionInfo == null) {
            connectionInfo = new EventDispatcher();
        }

        return connectionInfo;
    }

    public final ErrorMessages getStorageUtil() {

        if (storageUtil == null) {
            storageUtil = new ErrorMessages(application);
        }

        return storageUtil;
    }

    /**
     * Returns null while state or state.helpers is missing, for example after destroy() has
     * cleared state.
     */
    public DownloadManager getDownloadDisk() {

        if (downloadDisk == null && state != null && state.helpers != null) {

            downloadDisk = new DownloadManager("download_disk", "downloadblock_disk", state);
            // Registered with the network handler so connectivity changes reach this queue.
            networkListener.downloadQueue = downloadDisk;

            if (taskHub != null) {
                taskHub.setDownloadTask(downloadDisk);
            }
        }

        return downloadDisk;
    }

    public DownloadManager getDownloadAlbum() {

        // Unlike getDownloadDisk(), this does not check state; the queue is registered with the
        // network handler as its sync queue.
        if (downloadAlbum == null) {

            downloadAlbum = new DownloadManager("download_album", "downloadblock_album", state);
            networkListener.syncQueue = downloadAlbum;
        }

        return downloadAlbum;
    }

    public UploadManager getUploadAutoBackup() {

        if (uploadAutoBackup == null) {
            // getDatabaseHelper() needs state.primaryStore from onLogin(); the Wi-Fi-only setting
            // is read once, at creation.
            uploadAutoBackup = new UploadManager("upload_autobackup", "uploadblock_autobackup", state, getDatabaseHelper());
            boolean onlyWifi = Util.isAutoBackupOnlyWifi();
            uploadAutoBackup.setWifiOnly(onlyWifi);
        }

        return uploadAutoBackup;
    }

    /**
     * 网络状态变化处理器
     */
    public void onNetworkChanged(boolean inactive) {
        if (NetworkMonitor.isWifi(application)) {
            // flag is true when auto backup is disabled. Example: on Wi-Fi with backup enabled,
            // the pause is lifted, a token refresh is requested and completed uploads are cleared;
            // off Wi-Fi with inactive true, backup is paused and disk uploads pause; off Wi-Fi
            // with inactive false, nothing changes.
            boolean flag = !getInstance().getState().settings.isAutoBackupEnabled();
            // Lifted on every Wi-Fi change, whether or not backup is enabled.
            getState().settings.setAutoBackupPaused(false);
            if (!flag) {
                // 侦测到自动备份开启
                getSyncService().requestTokenRefresh();
                // Both calls may build their manager here if it does not exist yet, which needs a
                // logged-in state.
                getUploadDisk().removeCompleted();
            }
        } else if (inactive) {
            getState().settings.setAutoBackupPaused(true);
            getUploadDisk().pauseAll();
        }
    }

    /**
     * state.primaryStore is captured once, so this must first be called after onLogin() has assigned it.
     */
    public MediaCallback getDatabaseHelper() {

        if (databaseHelper == null) {
            databaseHelper = new MediaCallback(state.primaryStore);
        }

        return databaseHelper;
    }

    public FileResolver getSessionManager() {

        if (sessionManager == null) {
            // Dereferences state.primaryStore, so it requires a logged-in state.
            sessionManager = new FileResolver(state.primaryStore.readableDatabase());
        }

        return sessionManager;
    }

    public NodeManager getSyncService() {

        if (syncManager == null) {
            // Building the sync service also builds the database helper and session manager, so it
            // needs state.primaryStore as well.
            syncManager = new NodeManager(application, state, getDatabaseHelper(), getSessionManager());
            // Subscribes to the same shared dispatcher that the hub and the file-list manager use.
            syncManager.subscribe(getConnectionInfo());
        }

        return syncManager;
    }

    public GroupManager getFileListManager() {

        if (fileListManager == null) {
            fileListManager = new GroupManager(state);
            fileListManager.subscribe(getConnectionInfo());
        }

        return fileListManager;
    }

    public AlbumManager getShareManager() {

        if (shareManager == null) {
            shareManager = new AlbumManager(application, state);
        }

        return shareManager;
    }

    public MediaBackupManager getContactsBackup() {

        if (contactsSync == null) {
            contactsSync = new MediaBackupManager(application, state);
        }

        return contactsSync;
    }

    public CompressManager getContactsSync() {

        if (contactsBackupSync == null) {
            contactsBackupSync = new CompressManager(application, state);
        }

        return contactsBackupSync;
    }

    public CompressManager rebuildContactsSync() {

        contactsBackupSync = new CompressManager(application, state);
        // Also swaps the account error handler for one whose callback does nothing, so a network
        // error handled after this no longer logs the user out.
        state.helpers.accountManager = new ErrorHandler(state, new IdleCallbackForContacts(this));

        return contactsBackupSync;
    }

    public MediaBackupManager rebuildContactsBackup() {

        contactsSync = new MediaBackupManager(application, state);

        // Only this rebuild registers the backup manager with the network monitor;
        // getContactsBackup() does not.
        networkMonitor.addListener(contactsSync);

        // Same swap as in rebuildContactsSync().
        state.helpers.accountManager = new ErrorHandler(state, new IdleCallbackForBackup(this));

        return contactsSync;
    }

    public UploadManager getUploadDisk() {

        if (uploadDisk == null) {
            uploadDisk = new UploadManager("upload_disk", "uploadblock_disk", state, getDatabaseHelper());
            boolean onlyWifi = Util.isAutoBackupOnlyWifi();
            uploadDisk.setWifiOnly(onlyWifi);

            // 增加网络侦听
            networkMonitor.addListener(uploadDisk);

            // The disk upload queue is wired three ways: network monitor, network handler and, if
            // already built, the task hub.
            networkListener.uploadQueue = uploadDisk;

            if (taskHub != null) {
                taskHub.setUploadTask(uploadDisk);
            }
        }

        return uploadDisk;
    }

    public BackupManager getPhotoBackup() {

        if (photoBackup == null) {

            // Building this also builds the auto-backup queue and the sync service, so it needs a
            // logged-in state.
            photoBackup = new BackupManager(state, application.getContentResolver(), getUploadAutoBackup(), getSyncService());
            networkMonitor.addListener(photoBackup);
        }

        return photoBackup;
    }

    /**
     * Runs posted work on the main thread.
     */
    public Handler getTaskRunner() {

        if (taskRunner == null) {
            taskRunner = new Handler(Looper.getMainLooper());
        }

        return taskRunner;
    }

    public IdAllocator getTaskManager() {

        return taskManager;
    }

    public TaskTimer getTimer() {

        if (timer == null) {
            timer = new TaskTimer();
        }

        return timer;
    }

    public void onLogin(User user) {

        // The backup service is stopped and started again on every login, before state holds the
        // new user.
        Intent intent = new Intent(getApplication(), AutoBackupService.class);

        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        getApplication().stopService(intent);

        getApplication().startService(intent);
        // Per-user files: for qid "123" the database is main__123.db, the preference file user_123
        // and the config 123_config.
        state.primaryStore = new DbHelper(new TransferDbHelper(application, "main__" + user.userCenterUser.qid + ".db", null, 1));
        state.user = user;
        state.user.save(state.preferences);
        state.settings = new AppPreferences(application, "user_" + user.userCenterUser.qid, user.userCenterUser.qid + "_config");
        // The user folder sits under the configured save directory and is named by qid.
        state.userDir = new File(state.settings.getSaveDir(), state.user.userCenterUser.qid);
        state.cacheDir = new File(new File(AppConfig.storageDir, ""), ".c");
        state.imageCacheDir = new File(state.cacheDir, "img");
        state.fileCacheDir = new File(state.cacheDir, "file");
        state.contentResolver = application.getContentResolver();

        state.settings.removeKey("gsp");
        state.settings.removeKey("ver");
        state.settings.removeKey("first-sync");

        if (!state.fileCacheDir.isDirectory()) {
            state.fileCacheDir.mkdirs();
        }

        if (!state.imageCacheDir.isDirectory()) {
            state.imageCacheDir.mkdirs();
        }

        // From here a network error (2008) handled for this account logs the user out through
        // ReloginCallback.
        state.helpers.accountManager = new ErrorHandler(state, new ReloginCallback(this));

        // The stored name is written first, so an empty user.username is filled with
        // GalleryConfig.currentPath.
        getState().settings.setUserName(GalleryConfig.currentPath);
        if (TextUtils.isEmpty(user.username)) {
            user.username = getState().settings.getUserName();
        }

        // Clears the stopped flag left by an earlier logout() before any manager is created.
        resume();
        // The eager creation comes after primaryStore is set, which getDatabaseHelper() inside the
        // upload getters requires.
        getDownloadDisk();
        getUploadDisk();
        getUploadAutoBackup();
        getContactsBackup();
        getFileListManager();
        // The timer starts with the new user's settings.
        getTimer().start(state.settings);

        Logger.log("login", "User logged in. User dir is: " + state.userDir.toString());
    }

    public void logout(Context context, boolean forceLogout) {
        // The saved user is cleared first, so a restart does not log in again, while state.user
        // stays set for onLogout() below.
        User.clear(PreferenceManager.getDefaultSharedPreferences(application));

        if (forceLogout && getState() != null && getState().settings != null) {
            getState().settings.setLastSelectedTab(0);
        }

        if (timer != null) {
            timer.cancel();
        }

        ((YunpanApplication)context.getApplicationContext()).phoneModule.onLogout(context, getUser(), this);
        // stop() halts the managers but keeps them and the singleton; destroy() is not called
        // here.
        stop();

        if (!FinishPolicy.shouldSkipFinish()) {
            // Broadcast only after everything has stopped.
            context.sendBroadcast(new Intent("yunpan.finish"));
        }
    }

    private final Controller[] getAllManagers() {

        // Null entries are allowed and skipped by stop() and destroy(); the state itself is
        // listed, while objects not listed, such as the file-list manager and the timer, are not
        // reached through this list.
        Controller[] managers = Util.arrayOf(new Controller[] { networkMonitor, taskHub, networkListener, contactsBackup, photoBackup,
                downloadDisk, downloadAlbum, shareManager,
                uploadDisk, uploadAutoBackup,
                syncManager, contactsSync, contactsBackupSync, connectionInfo, sessionManager, state });

        return managers;
    }

    @Override
    public void stop() {

        Logger.log(TAG, "############## Stopping GlobalManager.");
        stopped = true;

        // Each manager is stopped in its own try, so one failure is printed and the rest still
        // stop.
        for (Controller manager : getAllManagers()) {

            if (manager != null) {
                try {
                    Logger.log(TAG, "Stopping " + manager.getClass().getName());
                    // Thread.stop() is final, so the message threads stop through shutdown().
                    if (manager instanceof NamedWorkerThread) {
                        ((NamedWorkerThread) manager).shutdown();
                    } else {
                        manager.stop();
                    }
                } catch (Throwable e) {
                    e.printStackTrace();
                }
            }
        }

        Logger.log(TAG, "############## GlobalManager Stopped");
    }

    /**
     * A sign-in starts on a new manager: this one stops, so its parts let go of the network
     * receiver and their threads, and is destroyed.
     */
    @Override
    public void start3() {

        stop();
        destroy();
    }

    @Override
    public void destroy() {

        Logger.log(TAG, "############## Destroying GlobalManager.");

        for (Controller manager : getAllManagers()) {

            if (manager != null) {
                try {
                    Logger.log(TAG, "Destroying " + manager.getClass().getName());

                    // Managers are destroyed only when stop() ran first; start3() ensures that,
                    // while a bare destroy() only drops the references.
                    if (isCancelled()) {
                        manager.destroy();
                    }
                } catch (Throwable e) {
                    e.printStackTrace();
                }
            }
        }

        // The per-user database is not in the manager list, so it is stopped separately.
        if (state != null && state.primaryStore != null && !state.primaryStore.isCancelled()) {
            state.primaryStore.stop();
        }

        networkMonitor = null;
        state = null;
        syncManager = null;
        contactsSync = null;
        contactsBackupSync = null;
        connectionInfo = null;
        uploadDisk = null;
        downloadDisk = null;
        photoBackup = null;
        contactsBackup = null;
        shareManager = null;
        // Clearing the singleton makes the next getInstance() build a new manager with a fresh
        // AppState.
        instance = null;

        Logger.log(TAG, "############## GlobalManager Destroyed.");
    }

    @Override
    public boolean isCancelled() {

        return stopped;
    }

    public void resume() {

        // Called by onLogin() so a stopped manager can serve a new session.
        stopped = false;
    }

    private MessageListener localStore;

    public MessageListener getLocalStore() {

        return localStore;
    }

    public void addNetworkListener(NetworkChangeListener listener) {

        // Does nothing after destroy(), which sets the monitor to null.
        if (networkMonitor != null) {
            networkMonitor.addListener(listener);
        }
    }

    public void removeNetworkListener(NetworkChangeListener listener) {

        if (networkMonitor != null) {
            networkMonitor.removeListener(listener);
        }
    }

    public HostManager getNetworkType() {

        // Unlike addNetworkListener(), this does not check networkMonitor, so it needs a manager
        // that has not been destroyed.
        return networkMonitor.getActiveState();
    }

    public boolean isNetworkAvailable() {

        return networkMonitor.isNetworkConnected();
    }

    public boolean isTransferring() {

        // Reads the fields directly rather than through the getters, so asking never creates a
        // queue.
        return (downloadDisk != null && downloadDisk.queue.active)
                || (downloadAlbum != null && downloadAlbum.queue.active)
                || (uploadDisk != null && uploadDisk.queues.active);
    }

    public static boolean isNetworkConnectedSafe() {

        try {
            // Reports Wi-Fi as NetworkMonitor.isWifi sees it, and any throwable from that check
            // yields false instead of propagating.
            return NetworkMonitor.isWifi(application);
        } catch (Throwable e) {
            e.printStackTrace();
            return false;
        }
    }
}
