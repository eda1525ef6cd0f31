/*
 * Runs cloud-drive node work on two named worker pools: folder listing and its local cache,
 * rename, new folder, delete, move, share, download sizing and queuing, recent photos, trends,
 * search, profile edits and token refresh. Each public request only packs an event name and its
 * arguments into a DispatchTask, and handleEvent casts them back by position for a private worker.
 * Workers call the remote APIs, keep folder children in NodeTable with per-nid fetch times in
 * lastRefreshTimes, and tell MediaCallback of each server-side change. Results leave through
 * postTask or numbered post events, and postTask drops them once the dispatcher is cancelled. stop
 * removes both pools and start3 nulls the shared state, so no request may follow start3.
 */
package com.qihoo.yunpan.core.manager;

import android.annotation.TargetApi;
import android.app.Application;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.ContactsContract;
import android.text.TextUtils;
import android.util.Pair;

import com.android.fasterphotos.data.MediaCacheUtils;
import com.android.fasterphotos.data.ThumbnailType;
import com.qihoo.fastergallery.R;
import com.qihoo.yunpan.core.api.AudioUrlHelper;
import com.qihoo.yunpan.core.api.CategoryFiles;
import com.qihoo.yunpan.core.api.DataRecord;
import com.qihoo.yunpan.core.api.DataRecordApi;
import com.qihoo.yunpan.core.api.FileApi2;
import com.qihoo.yunpan.core.api.GroupApi;
import com.qihoo.yunpan.core.api.ResponseParser;
import com.qihoo.yunpan.core.api.RewardApi;
import com.qihoo.yunpan.core.api.SafeBoxApi;
import com.qihoo.yunpan.core.api.ShareApi;
import com.qihoo.yunpan.core.api.TrendsApi;
import com.qihoo.yunpan.core.api.UserApi;
import com.qihoo.yunpan.core.api.VideoApi;
import com.qihoo.yunpan.core.beans.ActionLog;
import com.qihoo.yunpan.core.beans.Node;
import com.qihoo.yunpan.core.beans.ResourceInfo;
import com.qihoo.yunpan.core.beans.ShareInfo;
import com.qihoo.yunpan.core.beans.Task;
import com.qihoo.yunpan.core.beans.User;
import com.qihoo.yunpan.core.beans.UserContactInfo;
import com.qihoo.yunpan.core.config.ErrorCodes;
import com.qihoo.yunpan.core.config.GalleryConfig;
import com.qihoo.yunpan.core.database.CacheTables;
import com.qihoo.yunpan.core.database.ContactDao;
import com.qihoo.yunpan.core.database.CursorRows;
import com.qihoo.yunpan.core.database.NodeTable;
import com.qihoo.yunpan.core.database.RecentPhotosTable;
import com.qihoo.yunpan.core.database.RowCursor;
import com.qihoo.yunpan.core.database.TransferQuery;
import com.qihoo.yunpan.core.manager.cache.ColumnMapper;
import com.qihoo.yunpan.core.manager.media.MediaCallback;
import com.qihoo.yunpan.core.manager.task.NamedThreadFactory;
import com.qihoo.yunpan.core.manager.util.DispatchTask;
import com.qihoo.yunpan.core.manager.util.TaskDispatcher;
import com.qihoo.yunpan.core.util.ApiException;
import com.qihoo.yunpan.core.util.FileUtils;
import com.qihoo.yunpan.core.util.Logger;
import com.qihoo.yunpan.core.util.Mapper;
import com.qihoo.yunpan.core.util.MemoryCache;
import com.qihoo.yunpan.core.util.Transformer;
import com.qihoo.yunpan.core.util.Util;
import com.qihoo.yunpan.phone.cancel.MessageThread;
import com.qihoo.yunpan.phone.activity.AppState;

import java.io.File;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Stack;
import java.util.concurrent.Executors;

import org.json.JSONArray;
import org.json.JSONException;

/**
 * Facade for all Node operations
 */
public class NodeManager extends TaskDispatcher {

    private static final String TAG = "NodeManager";

    /**
     * Shared app state that supplies the user for every API call, the primaryStore database,
     * settings and preferences; start3 sets it to null.
     */
    private AppState session;

    private Application app;

    /**
     * Maps a node id to the System.currentTimeMillis of its last server fetch. Both refresh
     * methods stamp it even when the server reported no change, and isCacheFresh compares it with
     * one of the windows below.
     */
    private MemoryCache lastRefreshTimes = new MemoryCache();

    /**
     * Told of each node that was created, deleted, renamed or moved, and only after the matching
     * server call has returned without an exception.
     */
    private MediaCallback nodeCache;

    /**
     * Resolves Camera and Screenshots paths for counting, and builds a file's ancestor path when
     * it is queued for download.
     */
    private FileResolver nodeHelper;

    /**
     * A 3 s window. loadChildrenTask skips its follow-up background refresh when the folder was
     * fetched within this time.
     */
    private final long shortCacheMillis = 3000;

    /**
     * A 30 s window. The download-size walks use it to choose between the stored child list and a
     * forced server fetch for each folder.
     */
    private final long cacheMillis = 30 * 1000;

    private final long longCacheMillis = 60 * 1000;

    public static final String checkSupportSearchAction = "check-support-search";

    public static final String getSearchResultAction = "get-search-result";

    /**
     * Holds the time doRefreshToken last started a detail reload. Resetting it to zero lets the
     * next reload pass the 60 s throttle.
     */
    private long lastTokenRefreshTime = 0;

    /**
     * Executor key registered in the constructor and used by every interactive request. It is null
     * after start3.
     */
    private String highPriorityPoolName;

    private String lowPriorityPoolName;

    private static final String modifyNicknameAction = "modify-nickname-in-usercenter";

    private static final String modifySexAction = "modify-sex-in-usercenter";

    public NodeManager(Application app, AppState session, MediaCallback nodeCache, FileResolver nodeHelper) {
        this.app = app;
        this.session = session;
        this.nodeCache = nodeCache;
        this.nodeHelper = nodeHelper;

        // Both pool names carry the creation time formatted by Util.DATE_TIME_FORMAT. Every
        // runner.execute call and stop refer to the executors by these exact strings.
        this.lowPriorityPoolName = "pool-worker-low-priority-" + Util.DATE_TIME_FORMAT.format(new Date());
        this.highPriorityPoolName = "pool-worker-high-priority-" + Util.DATE_TIME_FORMAT.format(new Date());

        // Cached pools create threads on demand, so queued work never waits for a fixed thread
        // count. Cloud album, category, thumbnail and safebox work go to the low pool, and
        // everything else goes to the high pool.
        this.runner.registerExecutor(lowPriorityPoolName,
                Executors.newCachedThreadPool(new NamedThreadFactory(lowPriorityPoolName)));
        this.runner.registerExecutor(highPriorityPoolName,
                Executors.newCachedThreadPool(new NamedThreadFactory(highPriorityPoolName)));

        // create tables
        NodeTable.createTable(this.session.primaryStore.writableDatabase());
        // Both tables are created before any request can be queued, because almost every worker
        // reads or writes them.
        RecentPhotosTable.createTable(this.session.primaryStore.writableDatabase());
    }

    @Override
    protected void handleEvent(String event, Object... params) {
        if ("load-children".equals(event)) {
            loadChildrenTask((Mapper) params[0], (Node) params[1], (Boolean) params[2], (Boolean) params[3]);
        } else if ("refresh-children".equals(event)) {
            refreshChildrenTask((Mapper) params[0], (Node) params[1], (Boolean) params[2]);
        } else if ("invalidate-cache".equals(event)) {
            invalidateCacheLocal((Node) params[0]);
        } else if ("rename-node".equals(event)) {
            renameNodeLocal((Node) params[0], (String) params[1], (Mapper) params[2]);
        } else if ("new-dir".equals(event)) {
            newDirLocal((Node) params[0], (String) params[1], (Mapper) params[2]);
        } else if ("delete".equals(event)) {
            deleteNodesLocal((ArrayList<Node>) params[0], (Mapper) params[1],
                    (MessageThread) params[2], (Integer) params[3]);
        } else if ("move".equals(event)) {
            moveNodesLocal((String) params[0], (ArrayList<Node>) params[1],
                    (Mapper) params[2], (MessageThread) params[3]);
        } else if ("share".equals(event)) {
            loadNodeDetails((ArrayList<Node>) params[0], (Mapper) params[1], (Boolean) params[2]);
        } else if ("load-recently-emails".equals(event)) {
            loadRecentlyEmailsLocal();
        } else if ("load-contacts-email".equals(event)) {
            loadContactsEmailLocal();
        } else if ("get-download-info".equals(event)) {
            computeDownloadStatsSimple((Transformer) params[0], (MessageThread) params[1],
                    (ArrayList<Node>) params[2], (Integer) params[3]);
        } else if ("get-download-info-same-name".equals(event)) {
            computeDownloadStats((Transformer) params[0], (MessageThread) params[1],
                    (ArrayList<Node>) params[2], (Integer) params[3], (String) params[4]);
        } else if ("download".equals(event)) {
            cacheDownloadChildren((ArrayList<Node>) params[0], (String) params[1], (Integer) params[2],
                    (Integer) params[3]);
        } else if ("load-nodes-task-listener".equals(event)) {
            loadNodesByIdsTask((ArrayList<String>) params[0], (Mapper) params[1]);
        } else if ("caculate-node-count-bytype".equals(event)) {
            countNodesByTypeLocal((Task) params[0], (String) params[1]);
        } else if ("load-video-url".equals(event)) {
            loadVideoUrlLocal((Node) params[0], (Mapper) params[1], (MessageThread) params[2]);
        } else if ("load-audio-url".equals(event)) {
            loadAudioUrlLocal((Node) params[0], (Mapper) params[1]);
        } else if ("load-recently-node".equals(event)) {
            loadRecentlyNodeList((Integer) params[0], (Integer) params[1]);
        } else if ("load-recently-download".equals(event)) {
            loadFinishedCount();
        } else if ("load-auto-paused".equals(event)) {
            loadAutoPausedLocal();
        } else if ("load-user-paused".equals(event)) {
            loadUserPausedLocal();
        } else if ("load-waiting-paused".equals(event)) {
            loadWaitingPausedLocal();
        } else if ("refresh-token".equals(event)) {
            doRefreshToken();
        } else if ("load-dirty-running".equals(event)) {
            loadDirtyRunningLocal();
        } else if ("check-safebox-open".equals(event)) {
            checkSafeboxOpenLocal((Mapper) params[0]);
        } else if ("sign-in".equals(event)) {
            signInLocal();
        } else if ("reward-mobile".equals(event)) {
            rewardMobileLocal();
        } else if ("handle-global-error".equals(event)) {
            notifyGlobalError((ApiException) params[0]);
        } else if ("load-user-info".equals(event)) {
            loadUserInfoLocal((Mapper) params[0]);
        } else if ("load-cloud_album".equals(event)) {
            loadCloudAlbumNodes((Mapper) params[0], (Integer) params[1], (Integer) params[2]);
        } else if ("load-recently_photos".equals(event)) {
            loadRecentlyPhotosWithCache((String) params[0], (String) params[1], (Boolean) params[2],
                    (Mapper) params[3]);
        } else if ("load-recently_photos-group-cursor".equals(event)) {
            loadRecentlyPhotosGroupCursorLocal((Boolean) params[0], (Boolean) params[1]);
        } else if ("load-trends".equals(event)) {
            loadTrendsLocal((Mapper) params[0], (Boolean) params[1], (Integer) params[2]);
        } else if ("load-category-nodes".equals(event)) {
            loadCategoryNodesLocal((Mapper) params[0], (String) params[1], (Integer) params[2],
                    (Integer) params[3]);
        } else if (getSearchResultAction.equals(event)) {
            // The search request packs keyword, page, listType and mapper in that order, which
            // differs from getSearchResult's own parameter order.
            searchNodes((String) params[0], (Integer) params[1], (Integer) params[2],
                    (Mapper) params[3]);
        } else if (checkSupportSearchAction.endsWith(event)) {
            checkSupportSearchLocal((String) params[0], (Integer) params[1], (Integer) params[2],
                    (Mapper) params[3]);
        } else if (modifyNicknameAction.endsWith(event)) {
            modifyNicknameLocal((String) params[0], (Mapper) params[1]);
        } else if (modifySexAction.endsWith(event)) {
            modifySexLocal((Integer) params[0], (Mapper) params[1]);
        } else if ("create_thumbnail".endsWith(event)) {
            Logger.debug("test1", "create_thumbnail enter");
            saveLocalThumbnail((String) params[0], (String) params[1], (String) params[2]);
        }

    }

    /**
     * 
     * @param mapper
     * @param node
     * @param isFolderVisible
     * @param ignoreCache
     *            -不要使用缓存
     */
    public void loadChildren(Mapper mapper, Node node, boolean isFolderVisible, boolean ignoreCache) {
        // loadChildrenTask does the work. With ignoreCache the stored child list is bypassed and
        // the server is asked directly.
        runner.execute(highPriorityPoolName, new DispatchTask(this, "load-children", mapper, node,
                isFolderVisible, ignoreCache, false));
    }

    public void requestTokenRefresh() {
        runner.execute(highPriorityPoolName, new DispatchTask(this, "refresh-token"));
    }

    /**
     * Zeroing the throttle time makes doRefreshToken's 60 s check pass. For example, now minus 0
     * is far above 60000 ms, so a detail reload runs even if one finished moments ago, unless the
     * four-hour relogin path applies instead.
     */
    public void forceTokenRefresh() {
        lastTokenRefreshTime = 0;
        runner.execute(highPriorityPoolName, new DispatchTask(this, "refresh-token"));
    }

    /**
     * Queued by loadChildrenTask so the cached list can be shown first, with a fresh server list
     * delivered later through refreshChildrenTask.
     */
    private void refreshChildren(Mapper mapper, Node node, boolean isQueued) {
        runner.execute(highPriorityPoolName, new DispatchTask(this, "refresh-children", mapper, node, isQueued));
    }

    public void invalidateCache(Node node) {
        // Clears the stored children of the node. The next non-forced load then finds an empty
        // list and fetches from the server.
        runner.execute(highPriorityPoolName, new DispatchTask(this, "invalidate-cache", node));
    }

    public void loadNodesByIds(ArrayList<String> nids, Mapper mapper) {
        runner.execute(highPriorityPoolName, new DispatchTask(this, "load-nodes-task-listener", nids, mapper));
    }

    /**
     * countNodesByTypeLocal runs on the high pool and writes its result into countTask rather than
     * posting it.
     */
    public void countNodesByType(Task countTask, String path) {
        runner.execute(highPriorityPoolName, new DispatchTask(this, "caculate-node-count-bytype", countTask,
                path));
    }

    public void loadRecentlyPhotos(String orderBy, String appendSql, boolean isRefresh, Mapper mapper) {
        runner.execute(highPriorityPoolName, new DispatchTask(this, "load-recently_photos", orderBy, appendSql,
                isRefresh, mapper));
    }

    public void loadRecentlyPhotosGroupCursor(boolean onResumeCall, boolean isProgressVisiable) {
        runner.execute(highPriorityPoolName, new DispatchTask(this, "load-recently_photos-group-cursor",
                onResumeCall, isProgressVisiable));
    }

    public void loadCloudAlbum(Mapper mapper, int offset, int limit) {
        runner.execute(lowPriorityPoolName, new DispatchTask(this, "load-cloud_album", mapper, offset, limit));
    }

    public void loadRecentlyEmails() {
        runner.execute(highPriorityPoolName, new DispatchTask(this, "load-recently-emails"));
    }

    public void loadContactsEmail() {
        runner.execute(highPriorityPoolName, new DispatchTask(this, "load-contacts-email"));
    }

    public void loadCloudAlbumDb(Mapper mapper) {
        runner.execute(highPriorityPoolName, new DispatchTask(this, "load-cloud-album-db", mapper));
    }

    public void insertCloudAlbumDb(ArrayList<ResourceInfo> mapperInfos) {
        runner.execute(highPriorityPoolName, new DispatchTask(this, "insert-cloud-album-db", mapperInfos));
    }

    public void insertCategoryByType(ArrayList<Node> nodeList, String type) {
        runner.execute(lowPriorityPoolName, new DispatchTask(this, "insert-category-by-type", nodeList, type));
    }

    public void loadTrends(Mapper mapper, boolean isRefresh, int count) {
        runner.execute(highPriorityPoolName, new DispatchTask(this, "load-trends", mapper, isRefresh, count));
    }

    public void loadCategoryNodes(Mapper mapper, String type, int offset, int limit) {
        runner.execute(lowPriorityPoolName, new DispatchTask(this, "load-category-nodes", mapper, type, offset,
                limit));
    }

    public void loadCategoryByTypeDb(Mapper mapper, String type) {
        runner.execute(lowPriorityPoolName, new DispatchTask(this, "load-category-by-type-db", mapper, type));
    }

    public void getSearchResult(Mapper mapper, String keyword, int page, int listType) {
        // The argument order keyword, page, listType, mapper must match the casts in the
        // getSearchResultAction branch.
        runner.execute(highPriorityPoolName, new DispatchTask(this, getSearchResultAction, keyword, page,
                listType, mapper));
    }

    public void checkSupportSearch(Mapper mapper, String path, int fromtype, int searchObject) {
        runner.execute(highPriorityPoolName, new DispatchTask(this, checkSupportSearchAction, path, fromtype,
                searchObject, mapper));
    }

    public void modifyNickname(Mapper mapper, String nickName) {
        runner.execute(highPriorityPoolName, new DispatchTask(this, modifyNicknameAction, nickName, mapper));
    }

    public void modifySex(Mapper mapper, Integer sex) {
        runner.execute(highPriorityPoolName, new DispatchTask(this, modifySexAction, sex, mapper));
    }

    public void createThumbnail(String localPath, String absPath, String nid) {
        runner.execute(lowPriorityPoolName, new DispatchTask(this, "create_thumbnail", localPath, absPath, nid));
    }

    private void deleteLocalPhoto(String localPath, String largePath) {
        // Removes the file first and then its media store entry. Both steps run only when the file
        // exists, so a missing path is a no-op.
        File file = new File(localPath);

        if (file.exists()) {
            file.delete();
            FileUtils.deleteMediaEntry(localPath, app.getContentResolver());
            Logger.debug(TAG, "已删除本地照片:" + localPath);
        }
    }

    /**
     * Moves localPath to nextName, restores the source photo's modification time on the moved
     * file, and registers the new path with the media store. It is synchronized on the manager,
     * and the nested call from the synchronized saveLocalThumbnail re-enters the same lock, so two
     * thumbnail saves cannot interleave their renames.
     */
    private synchronized void renameLocalFile(String nextName, String localPath, long orignalLastModified) {
        File nextfile = new File(nextName);

        File localfile = new File(localPath);
        if (localfile.exists()) {
            localfile.renameTo(nextfile);
            nextfile.setLastModified(orignalLastModified);
            FileUtils.insertMediaEntry(nextName, app.getContentResolver());
        }

        // The scan broadcast for the external storage root is sent even when nothing was renamed.
        Uri uri = Uri.parse("file://" + Environment.getExternalStorageDirectory());
        Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, uri);
        app.sendBroadcast(intent);
    }

    /**
     * Acts only when a sibling file named like the photo plus ".tmp" already exists. In that case
     * it copies the photo's EXIF into the tmp file with the comment "NID:<nid>SIZE:<size>",
     * deletes the photo and its media entry, and renames the tmp file back to the photo's name
     * with the original timestamp. For example, /a/b.jpg with /a/b.jpg.tmp present ends as
     * /a/b.jpg carrying the comment; without the tmp file nothing changes.
     */
    private synchronized void saveLocalThumbnail(String dpyLoadPath, String largePath, String nid) {
        File dpyLoadPathFile = new File(dpyLoadPath);
        // parentFile is the photo's own folder, so origialFile points at the same path as
        // dpyLoadPath, and tmpFile is that path plus ".tmp".
        String parentPath = dpyLoadPathFile.getParentFile().getAbsolutePath() + File.separator;
        File parentFile = new File(parentPath);
        parentFile.mkdirs();

        File origialFile = new File(parentFile, dpyLoadPathFile.getName());

        File tmpFile = new File(origialFile.getAbsolutePath() + ".tmp");

        // The timestamp is read before the photo is deleted, because afterwards it can no longer
        // be read.
        long orignalLastModified = dpyLoadPathFile.lastModified();
        if (tmpFile.exists()) {
            String NID = "NID:" + nid;
            // The size comes from the photo before it is replaced. NID and SIZE are joined with no
            // separator between them.
            String SIZE = "SIZE:" + FileUtils.formatFileSize(origialFile.length());
            double[] location = new double[2];
            // The EXIF write must come before the delete, because it reads from the photo being
            // replaced.
            Util.writeExifComment(dpyLoadPathFile, tmpFile, NID + SIZE, location);
            deleteLocalPhoto(dpyLoadPath, tmpFile.getAbsolutePath());
            renameLocalFile(origialFile.getAbsolutePath(), tmpFile.getAbsolutePath(), orignalLastModified);
        }
    }

    /**
     * Writes a Preview-size cached image of photoPath as a .tmp file in a folder under
     * GalleryConfig.FASTER_GALLERY_ROOT. The folder is named after largepath's parent folder, with
     * Camera and Screenshots replaced by localized string resources. When the write succeeds,
     * photoPath is deleted and the tmp file is renamed into that gallery folder under the photo's
     * name.
     */
    private void saveThumbnailToAlbum(String photoPath, String largepath, String nid) {
        MediaCacheUtils.init(app);// 加载本地图库缓存
        File file = new File(photoPath);
        File albumCacheDir = new File(largepath).getParentFile();
        String dirName = albumCacheDir.getName();
        if (dirName.equals("Camera")) {
            dirName = app.getResources().getString(R.string.camera_new_name);
        } else if (dirName.equals("Screenshots")) {
            dirName = app.getResources().getString(R.string.screenshot_new_name);
        }
        // 设置unchangeable dir
        String unchangeableDir = GalleryConfig.FASTER_GALLERY_ROOT + File.separator + dirName + File.separator;
        File dir = new File(unchangeableDir);
        dir.mkdirs();
        File origialFile = new File(dir, file.getName());
        File tmpFile = new File(origialFile.getAbsolutePath() + ".tmp");
        boolean writeExifResult = MediaCacheUtils.writeCache(file, ThumbnailType.Preview, tmpFile);
        long orignalLastModified = file.lastModified();
        if (tmpFile.exists()) {
            tmpFile.setLastModified(file.lastModified());
            String NID = "NID:" + nid;
        }
        // Only a successful cache write removes the source. Otherwise photoPath stays in place and
        // any tmp file is left as written.
        if (writeExifResult) {
            deleteLocalPhoto(photoPath, tmpFile.getAbsolutePath());
            renameLocalFile(origialFile.getAbsolutePath(), tmpFile.getAbsolutePath(), orignalLastModified);
            Logger.debug("test1", "exif user comment = " + Util.getNid(origialFile.getAbsolutePath()));
        }
    }

    /**
     * The offset and limit given to loadCloudAlbum arrive here as page and byPage. An API error
     * goes both to the account-level handler, as a separate queued event, and to the caller's
     * mapper.
     */
    private void loadCloudAlbumNodes(Mapper mapper, int page, int byPage) {
        try {
            ArrayList<ResourceInfo> mapperInfos = FileApi2.getAlbumList(page, byPage, session.user);
            postTask(new ListNotifyRunnable(this, mapper, mapperInfos));
        } catch (ApiException e) {
            handleGlobalError(e);
            postTask(new ReportUtilErrorTask(this, mapper, e));
        }
    }

    /**
     * Serves the RecentPhotosTable copy unless isRefresh is set or the copy is empty. In either of
     * those cases it fetches from the server, drops every node whose fileCategory is not 1, and
     * replaces the table with the filtered list. A server list with no photos is stored and
     * returned empty, so the next call asks the server again.
     */
    private void loadRecentlyPhotosWithCache(String orderBy, String appendSql, boolean isRefresh, Mapper mapper) {
        try {
            ArrayList<Node> nodes = null;
            if (!isRefresh) {
                nodes = RecentPhotosTable.listRecent(this.session.primaryStore.readableDatabase(), orderBy, appendSql);
            }
            if (nodes == null || nodes.isEmpty()) {
                nodes = FileApi2.getRecentPhotos(orderBy, appendSql, this.session.user);

                // 过滤掉照片之外的文件
                for (int i = nodes.size() - 1; i >= 0; i--) {
                    Node n = nodes.get(i);
                    if (n.fileCategory != 1) {
                        nodes.remove(i);
                    }
                }
                // The table is rewritten only after a server fetch. A cache hit leaves it
                // untouched.
                RecentPhotosTable.replaceRecent(nodes, this.session.primaryStore.writableDatabase());
            }
            postTask(new UiResult(mapper, nodes));
        } catch (ApiException e) {
            handleGlobalError(e);
            postTask(new ReportUtilErrorLaterTask(this, mapper, e));
        }
    }

    /**
     * Reads through GlobalManager's state rather than this.session. The cursor is handed to
     * listeners inside a RowCursor and is not closed here, so its receiver owns it. Any failure,
     * including one that is not an API failure, is posted as an ApiException under the error code,
     * so listeners see one error type.
     */
    private void loadRecentlyPhotosGroupCursorLocal(boolean onResumeCall, boolean isProgressVisiable) {
        try {
            Cursor c = RecentPhotosTable.queryRecent(GlobalManager.getInstance().getState().primaryStore.readableDatabase());
            CursorRows rows = new CursorRows(c, new ColumnMapper(8, true), c.getCount());
            this.post(65994754, new RowCursor(rows), onResumeCall, isProgressVisiable);
        } catch (Throwable e) {
            if (e instanceof ApiException) {
                this.post(65994753, e);
            } else {
                this.post(65994753, new ApiException(e));
            }
        }
    }

    private void loadCategoryNodesLocal(Mapper mapper, String type, int offset, int limit) {
        try {
            // The sort order comes from the global settings on every call, so a change in settings
            // applies to the next page requested.
            int sort = GlobalManager.getInstance().getState().settings.getFileSort();
            ArrayList<Node> nodeList = CategoryFiles.listFilesByCategory(type, sort, offset, limit, session.user);
            postTask(new UiResult(mapper, nodeList));
        } catch (ApiException e) {
            handleGlobalError(e);
            postTask(new ReportUtilErrorRetryTask(this, mapper, e));
        }

    }

    /**
     * Errors go both to the global handler and to the mapper.
     */
    private void loadTrendsLocal(Mapper mapper, Boolean isRefresh, int count) {
        try {
            ArrayList<ActionLog> logs = fetchTrends("trends", isRefresh, count);
            postTask(new DeliverListAltTask(this, mapper, logs));
        } catch (ApiException e) {
            handleGlobalError(e);
            postTask(new ReportUtilErrorPendingTask(this, mapper, e));
        }
    }

    /**
     * The cached JSON is returned unless isRefresh is set. Unparsable cached JSON falls through to
     * the network. The entry is keyed by configKey alone, whatever count is asked for.
     */
    private ArrayList<ActionLog> fetchTrends(String configKey, Boolean isRefresh, int count) {
        try {
            String result = CacheTables.getConfig(configKey, this.session.primaryStore.readableDatabase());
            // Both a stored value and a false isRefresh are needed to skip the network. A network
            // ApiException from the fetch below propagates unchanged.
            if (result != null && !isRefresh) {
                JSONArray jsonArray = new JSONArray(result);
                ArrayList<ActionLog> logs = ResponseParser.parseActionList(jsonArray);
                return logs;
            }
        } catch (JSONException e) {
            /* Fall through */
        }

        try {
            JSONArray jsonArray = TrendsApi.getTrendsList(this.session.user, count);
            ArrayList<ActionLog> logs = ResponseParser.parseActionList(jsonArray);
            // The response is stored only after it parses, so a reply that fails to parse is never
            // cached and instead surfaces as an ApiException.
            CacheTables.putConfig(configKey, jsonArray.toString(), this.session.primaryStore.writableDatabase());
            return logs;
        } catch (JSONException e) {
            throw new ApiException(e);
        }
    }

    /**
     * Loads user information.
     */
    public void loadUserInfo(Mapper mapper) {
        runner.execute(highPriorityPoolName, new DispatchTask(this, "load-user-info", mapper));
    }

    public void renameNode(Node node, String newName, Mapper mapper) {
        runner.execute(highPriorityPoolName, new DispatchTask(this, "rename-node", node, newName, mapper));
    }

    public void newDir(Node parent, String newName, Mapper mapper) {
        runner.execute(highPriorityPoolName, new DispatchTask(this, "new-dir", parent, newName, mapper));
    }

    public void deleteNodes(List<Node> nodes, Mapper mapper, MessageThread thread, int category) {
        // The delete branch casts this argument to ArrayList, so callers must pass an ArrayList
        // even though the parameter type is List; the same holds for shareNodes, downloadNodes and
        // moveNodes.
        runner.execute(highPriorityPoolName, new DispatchTask(this, "delete", nodes, mapper, thread, category));
    }

    public void shareNodes(List<Node> nodes, Mapper mapper, boolean isCatogoryEmail) {
        runner.execute(highPriorityPoolName, new DispatchTask(this, "share", nodes, mapper, isCatogoryEmail));
    }

    public void sendMail(String url, String title, ArrayList<String> emails, User user, Mapper mapper) {
        runner.execute(highPriorityPoolName, new DispatchTask(this, "send-mail", url, title, emails, user,
                mapper));
    }

    public void getDownloadInfo(Transformer callback, MessageThread messageThread, ArrayList<Node> node,
            int category) {
        runner.execute(highPriorityPoolName, new DispatchTask(this, "get-download-info", callback,
                messageThread, node, category));
    }

    public void getDownloadInfoSameName(Transformer callback, MessageThread messageThread, ArrayList<Node> node,
            int category, String otherNid) {
        runner.execute(highPriorityPoolName, new DispatchTask(this, "get-download-info-same-name", callback,
                messageThread, node, category, otherNid));
    }

    public void downloadNodes(List<Node> nodes, String otherNid, int dlUseMobile, int category) {
        runner.execute(highPriorityPoolName, new DispatchTask(this, "download", nodes, otherNid, dlUseMobile,
                category));
    }

    public void moveNodes(String destNid, List<Node> nodes, Mapper mapper, MessageThread thread) {
        runner.execute(highPriorityPoolName, new DispatchTask(this, "move", destNid, nodes, mapper, thread));
    }

    public void loadVideoUrl(Node node, Mapper mapper, MessageThread thread) {
        runner.execute(highPriorityPoolName, new DispatchTask(this, "load-video-url", node, mapper, thread));
    }

    public void loadAudioUrl(Node node, Mapper mapper) {
        runner.execute(highPriorityPoolName, new DispatchTask(this, "load-audio-url", node, mapper));
    }

    public void loadRecentlyNodes(int offset, int num, Mapper mapper, MessageThread thread) {
        runner.execute(highPriorityPoolName, new DispatchTask(this, "load-recently-node", offset, num, mapper,
                thread));
    }

    public void loadRecentlyDownload(Mapper mapper, MessageThread thread) {
        runner.execute(highPriorityPoolName, new DispatchTask(this, "load-recently-download", mapper, thread));
    }

    public void loadAutoPaused() {
        runner.execute(highPriorityPoolName, new DispatchTask(this, "load-auto-paused"));
    }

    public void loadUserPaused() {
        runner.execute(highPriorityPoolName, new DispatchTask(this, "load-user-paused"));
    }

    public void loadWaitingPaused() {
        runner.execute(highPriorityPoolName, new DispatchTask(this, "load-waiting-paused"));
    }

    public void loadDirtyRunning() {
        runner.execute(highPriorityPoolName, new DispatchTask(this, "load-dirty-running"));
    }

    public void signIn() {
        runner.execute(highPriorityPoolName, new DispatchTask(this, "sign-in"));
    }

    public void rewardMobile() {
        runner.execute(highPriorityPoolName, new DispatchTask(this, "reward-mobile"));
    }

    public void handleGlobalError(ApiException e) {
        // The account manager gets the error on the high pool rather than inline, so the calling
        // worker goes straight on to post its own error result.
        runner.execute(highPriorityPoolName, new DispatchTask(this, "handle-global-error", e));
    }

    private void notifyGlobalError(ApiException e) {
        // When no account manager is set, the error is dropped without notice.
        if (this.session.helpers.accountManager != null) {
            this.session.helpers.accountManager.handleError(e);
        }
    }

    /**
     * Totals files, folders and bytes for a selection, walking folders with an explicit stack
     * instead of recursion. Unlike computeDownloadStatsSimple, a folder is expanded only when its
     * name equals otherNid or the root node's name; any other folder adds to total_dirs but its
     * contents are not counted. For category 1 the typed "dir" listing is used, and for other
     * categories the plain listing.
     */
    private void computeDownloadStats(Transformer callback, MessageThread messageThread, ArrayList<Node> node,
            int category, String otherNid) {
        try {
            ArrayList<Node> nodes = null;
            Stack<Node> dirsToVisit = new Stack<Node>();
            long count = 0;
            long size = 0;
            long dirs = 0;
            // At the top level, folders (type 1) are pushed and counted. A file counts only when
            // category is -1 or its fileCategory matches.
            for (Node n : node) {
                if (n.type == 1L) {
                    dirsToVisit.push(n);
                    dirs++;
                    continue;
                }
                if (category != -1 && n.fileCategory != category) {
                    continue;
                }

                count++;
                size += n.countSize;

            }
            // A snapshot of the top-level totals is posted before any folder is fetched, so the UI
            // can show numbers while the walk runs.
            if (dirsToVisit.size() != 0) {
                Bundle bundle = new Bundle();
                bundle.putLong("total_files", count);
                bundle.putLong("total_dirs", dirs);
                bundle.putLong("total_size", size);
                postTask(new EncodeCallbackRunnable(this, callback, bundle));
            }
            while (dirsToVisit.size() > 0) {
                Node leaf = dirsToVisit.pop();
                if (leaf.name.equals(otherNid) || leaf.name.equals(Node.ROOT.name)) {
                    if (category == 1) {
                        // A folder fetched within the last 30 s is read from the stored rows;
                        // otherwise its children are fetched from the server first.
                        if (isCacheFresh(leaf.nid, cacheMillis)) {
                            // load from cache
                            nodes = loadChildrenCached("dir", leaf, this.session.user, false, false);
                        } else {
                            nodes = loadChildrenCached("dir", leaf, this.session.user, true, false);
                        }
                    } else {
                        if (isCacheFresh(leaf.nid, cacheMillis)) {
                            // load from cache
                            nodes = loadChildrenCachedSimple(leaf, this.session.user, false, false);
                        } else {
                            nodes = loadChildrenCachedSimple(leaf, this.session.user, true, false);
                        }
                    }
                    for (Node child : nodes) {
                        if (child.type == 1L) {
                            dirsToVisit.push(child);
                            dirs++;
                        } else {
                            if (category != -1 && child.fileCategory != category) {
                                continue;
                            }
                            count++;
                            size += child.countSize;
                        }
                    }
                    // The stop flag is checked once per folder after its children are counted. A
                    // stop takes effect between fetches and means no final totals are posted.
                    if (messageThread.isStopped()) {
                        return;
                    }
                    Logger.info(TAG, " Recursive nid=" + leaf.nid + " child=" + nodes.size() + " stack="
                            + dirsToVisit.size() + " count=" + count + " size=" + size);

                    // Progress is posted only when some bytes have been counted and more folders
                    // remain. The final totals are posted after the loop.
                    if (size == 0 || dirsToVisit.size() <= 0) {
                        continue;
                    }
                    Bundle bundle = new Bundle();
                    bundle.putLong("total_files", count);
                    bundle.putLong("total_dirs", dirs);
                    bundle.putLong("total_size", size);
                    postTask(new UiProgress(callback, bundle));
                }
            }

            if (messageThread.isStopped()) {
                return;
            }
            Bundle bundle = new Bundle();
            bundle.putLong("total_files", count);
            bundle.putLong("total_dirs", dirs);
            bundle.putLong("total_size", size);
            postTask(new UiResult(callback, bundle));
        } catch (ApiException e) {
            // API errors go only to the callback and not to the global handler.
            postTask(new TransformCallbackRunnable(this, callback, e));
        }
    }

    /**
     * Totals files, folders and bytes across a selection and every nested folder. Example with
     * category -1: the selection is file a (10 B) and folder D; D holds b (5 B), c (5 B) and empty
     * folder E. The top level gives 1 file, 1 folder and 10 B. Popping D adds E, b and c, giving 3
     * files, 2 folders and 20 B, and progress is posted because E is still stacked. Popping E adds
     * nothing. The final result is total_files 3, total_dirs 2 and total_size 20.
     */
    private void computeDownloadStatsSimple(Transformer callback, MessageThread messageThread,
            ArrayList<Node> node, int category) {
        try {
            ArrayList<Node> nodes = null;
            Stack<Node> dirsToVisit = new Stack<Node>();
            long count = 0;
            long size = 0;
            long dirs = 0;
            for (Node n : node) {
                if (n.type == 1L) {
                    dirsToVisit.push(n);
                    dirs++;
                    continue;
                }
                if (category != -1 && n.fileCategory != category) {
                    continue;
                }

                count++;
                size += n.countSize;

            }
            if (dirsToVisit.size() != 0) {
                Bundle bundle = new Bundle();
                bundle.putLong("total_files", count);
                bundle.putLong("total_dirs", dirs);
                bundle.putLong("total_size", size);
                postTask(new DecodeCallbackRunnable(this, callback, bundle));
            }
            while (dirsToVisit.size() > 0) {
                Node leaf = dirsToVisit.pop();
                // The same 30 s rule decides between the stored children and a forced server fetch
                // for each folder.
                if (isCacheFresh(leaf.nid, cacheMillis)) {
                    // load from cache
                    nodes = loadChildrenCachedSimple(leaf, this.session.user, false, false);
                } else {
                    nodes = loadChildrenCachedSimple(leaf, this.session.user, true, false);
                }
                for (Node child : nodes) {
                    // Nested folders count toward total_dirs whatever the category filter is. Only
                    // files are filtered by category.
                    if (child.type == 1L) {
                        dirs++;
                        dirsToVisit.push(child);
                    } else if (category == -1 || child.fileCategory == category) {
                        count++;
                        size += child.countSize;
                    }
                }

                if (messageThread.isStopped()) {
                    return;
                }
                Logger.info(TAG, " Recursive nid=" + leaf.nid + " child=" + nodes.size() + " stack="
                        + dirsToVisit.size() + " count=" + count + " size=" + size);

                // Progress is skipped until some bytes have been counted and while no folder
                // remains; the final result follows the loop.
                if (size == 0 || dirsToVisit.size() <= 0) {
                    continue;
                }
                Bundle bundle = new Bundle();
                bundle.putLong("total_files", count);
                bundle.putLong("total_dirs", dirs);
                bundle.putLong("total_size", size);
                postTask(new DecodeCallbackRunnable(this, callback, bundle));
            }

            // A stop flag seen after the last folder suppresses the final totals as well.
            if (messageThread.isStopped()) {
                return;
            }
            Bundle bundle = new Bundle();
            bundle.putLong("total_files", count);
            bundle.putLong("total_dirs", dirs);
            bundle.putLong("total_size", size);
            postTask(new EncodeCallbackRunnable(this, callback, bundle));
        } catch (ApiException e) {
            postTask(new TransformCallbackRunnable(this, callback, e));
        }
    }

    /**
     * Queues downloads for a selection and expands folders using only the child rows already
     * stored in NodeTable, with no server fetch. Each pass adds the matching files of the current
     * list as one addJobs batch, then pops a folder and makes its stored children the next list.
     * The loop returns once the stack is empty after a pass, so a folder never listed before
     * contributes nothing. An ApiException stops the walk without any callback.
     */
    private void cacheDownloadChildren(ArrayList<Node> node, String dest, int dlUseMobile, int category) {
        try {
            ArrayList<Node> nodes = null;
            Stack<Node> dirsToVisit = new Stack<Node>();
            long count = 0;
            while (true) {

                nodes = new ArrayList<Node>();
                for (Node n : node) {
                    if (n.type == 1L) {
                        dirsToVisit.push(n);
                        continue;
                    }

                    if (category == -1 || n.fileCategory == category) {
                        // 下载时为文件设置相对路径(相对于用户的云盘根目录)
                        if (TextUtils.isEmpty(n.path)) {
                            n.path = FileResolver.toPathString(this.nodeHelper.listAncestors(n));
                            if (n.path.equals("/")) {
                                n.path = GalleryConfig.CLOUD_ALBUM_PATH + n.name;
                            }
                        }
                        nodes.add(n);
                    }
                }
                if (nodes.size() > 0) {
                    GlobalManager.getInstance().getDownloadDisk().addJobs(nodes, dest, dlUseMobile);
                    count += nodes.size();
                }
                // The stack is checked after the batch is submitted, so files of the last expanded
                // folder are queued before the method returns.
                if (dirsToVisit.isEmpty()) {
                    return;
                }

                Node leaf = dirsToVisit.pop();

                nodes = NodeTable.listChildren(leaf, this.session.primaryStore.readableDatabase());
                if (nodes == null) {
                    nodes = new ArrayList<Node>();
                }
                Logger.info(TAG, "download load nid=" + leaf.nid + " child=" + nodes.size() + " stack="
                        + dirsToVisit.size() + " job_submited=" + count);
                // The popped folder's children become the next list to scan, so each loop pass
                // handles exactly one folder.
                node = nodes;
            }
        } catch (ApiException e) {
        }
    }

    /**
     * Refreshes the user detail in place on session.user. The mapper hears only of success; a
     * failure goes only to the global handler.
     */
    private void loadUserInfoLocal(Mapper mapper) {
        try {
            UserApi.loadUserDetail(this.session.user);
            postTask(new DeliverNullTask(this, mapper));
        } catch (ApiException e) {
            handleGlobalError(e);
        }
    }

    /**
     * Joins the nids with '|'; for example nids 12 and 34 give "12|34". The list must not be
     * empty, because deleteCharAt(-1) would throw outside the try block. Share errors reach the
     * mapper but not the global handler.
     */
    private void loadNodeDetails(ArrayList<Node> nodes, Mapper mapper, boolean isCatogoryEmail) {
        StringBuilder paths = new StringBuilder();
        for (Node n : nodes) {
            paths.append(n.nid).append('|'); // add nid string, separated by '|' char
        }
        paths.deleteCharAt(paths.length() - 1); // pop out last '|'

        try {
            ShareInfo shareInfo = ShareApi.shareFiles(paths.toString(), this.session.user, isCatogoryEmail);
            postTask(new DeliverObjectTask(this, mapper, shareInfo));
        } catch (ApiException e) {
            postTask(new ReportUtilErrorCleanTask(this, mapper, e));
        }
    }

    private void loadRecentlyEmailsLocal() {
        // Posts whatever the contact table holds, read synchronously on this pool thread.
        List<UserContactInfo> userList = ContactDao.queryAll(this.session.primaryStore.readableDatabase());
        post(196608001, userList);
    }

    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    private void loadContactsEmailLocal() {
        ArrayList<UserContactInfo> userList = new ArrayList<UserContactInfo>();
        Cursor cursor = null;
        try {
            cursor = app.getContentResolver().query(ContactsContract.CommonDataKinds.Email.CONTENT_URI, null, null,
                    null, null);
            while (cursor != null && cursor.moveToNext()) {
                UserContactInfo userInfo = new UserContactInfo();
                userInfo.id = cursor.getInt(cursor.getColumnIndex(ContactsContract.Contacts._ID));
                userInfo.displayName = cursor.getString(cursor.getColumnIndex(ContactsContract.Contacts.DISPLAY_NAME));
                userInfo.email = cursor.getString(cursor.getColumnIndex(ContactsContract.CommonDataKinds.Email.DATA));
                userList.add(userInfo);
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            Util.closeCursor(cursor);
        }
        post(196608002, userList);
    }

    private boolean deleteNodeRemote(Node n, User user) {
        boolean result = FileApi2.deleteFiles(n, user);
        // The cache is told only when the server reports success.
        if (result)
            nodeCache.onNodeDeleted(n);
        return result;
    }

    /**
     * Category -1 deletes the node outright. A file (type 0) is deleted only when its category
     * matches; otherwise an ApiException is thrown and deleteNodesLocal counts it as a failure.
     * For a folder, children are fetched fresh from the server. If every child is a matching file
     * and the folder is not root (nid "0"), the whole folder goes, so an empty folder is deleted
     * too. Otherwise each matching direct child file is deleted, child results are ignored and
     * true is returned; subfolders are not entered.
     */
    private boolean deleteNodeByCategory(Node n, User user, int category) {
        if (category == -1)
            return deleteNodeRemote(n, user);

        else if (n.type == 0L) {
            if (n.fileCategory == category) {
                return deleteNodeRemote(n, user);
            }
            throw new ApiException("doDeleteNode category: invalid filetype");
        } else { // is dir
            boolean isOnlyCategory = true;
            boolean forceRefresh = true;
            ArrayList<Node> children = loadChildrenCachedSimple(n, this.session.user, forceRefresh, false);

            // check if the children is only category
            for (Node node : children) {
                isOnlyCategory = isOnlyCategory && (node.type == 0L) && (node.fileCategory == category);
            }

            if (isOnlyCategory && (!n.nid.equals("0"))) { // if need to delete Root, can't delete
                return deleteNodeRemote(n, user);
            }
            // sub delete
            else {
                for (Node node : children) {
                    if (node.type == 0L && node.fileCategory == category) {
                        deleteNodeRemote(node, user);
                    }
                }
                return true;
            }
        }
    }

    /**
     * Deletes the nodes one at a time into success and failure lists. A network error on the last
     * node, when nothing has succeeded yet, posts only the error and returns. For example, three
     * nodes that all fail on the network produce only the error report, but if the first one
     * succeeded the pair is delivered instead. Any other failure is simply recorded.
     */
    private void deleteNodesLocal(ArrayList<Node> nodes, Mapper mapper, MessageThread msgThread, int category) {
        Logger.info(TAG, "Request to delete " + nodes + " nodes");
        ArrayList<Node> succesList = new ArrayList<Node>();
        ArrayList<Node> errorList = new ArrayList<Node>();
        User user = this.session.user;

        int count = 0;

        for (Node n : nodes) {
            ++count;
            try {
                if (deleteNodeByCategory(n, user, category)) {
                    Logger.info(TAG, "Deleted " + n.toString());
                    succesList.add(n);
                } else {
                    Logger.info(TAG, "Failed delete " + n.toString());
                    errorList.add(n);
                }
            } catch (ApiException e) {
                errorList.add(n);
                if (ErrorCodes.isNetworkError(e) && (succesList.size() == 0) && (count == nodes.size())) {
                    postTask(new ReportUtilErrorRepeatTask(this, mapper, e));
                    return;
                }
            }
        }
        Pair<List<Node>, List<Node>> pair = new Pair<List<Node>, List<Node>>(succesList, errorList);
        // Prevent update notification if all files are errors
        if (nodes.size() != errorList.size()) {
            post(65798146, pair);
        }
        postTask(new DeliverPairTask(this, mapper, pair));
    }

    private void newDirLocal(Node parent, String newName, Mapper mapper) {
        Node newNode;
        try {
            newNode = FileApi2.createDir(parent, newName, session.user);
            // The event and mapper notification below run even when the server returns no node, in
            // which case the mapper receives null.
            if (newNode != null) {
                nodeCache.onNodeCreated(newNode);
            }
            post(65798145, new Object[] {});
            postTask(new DeliverItemTask(this, mapper, newNode));
        } catch (ApiException e) {
            postTask(new ReportUtilErrorAsyncTask(this, mapper, e));
        }
    }

    /**
     * A folder is sent to the server with a trailing separator, and the separator is stripped
     * again before the cache and node are updated. For example, renaming a folder to "docs" sends
     * "docs/" and leaves the node named "docs". A file name that ends in the separator is trimmed
     * the same way.
     */
    private void renameNodeLocal(Node targetNode, String nextName, Mapper mapper) {
        // a directory is indicated by a trailing separator
        String targetName = nextName;
        if (targetNode.type == 1L && !nextName.endsWith(File.separator)) {
            targetName = nextName + File.separator;
        }
        try {
            FileApi2.renameFile(targetNode.nid, targetName, session.user);
            if (targetName.endsWith(File.separator)) {
                targetName = targetName.substring(0, targetName.length() - 1);
            }
            // The cache is told while the node still carries its old name; the name is updated
            // right after.
            nodeCache.onNodeRenamed(targetNode, targetName);
            targetNode.name = targetName;
            post(65798147, new Object[] {});
            postTask(new UiResult(mapper, targetNode));
        } catch (ApiException e) {
            postTask(new ReportUtilErrorSyncTask(this, mapper, e));
        }
    }

    /**
     * Moves the nodes one at a time. Stopping the thread breaks the loop, but the partial pair is
     * still delivered, and nodes not yet tried appear in neither list. The network-error rule
     * matches deleteNodesLocal: only a failure on the last node with no success yet reports the
     * error alone.
     */
    private void moveNodesLocal(String destNid, ArrayList<Node> nodes, Mapper mapper, MessageThread thread) {
        Logger.info(TAG, "Request to move " + nodes + " nodes");
        ArrayList<Node> succesList = new ArrayList<Node>();
        ArrayList<Node> errorList = new ArrayList<Node>();
        User user = this.session.user;

        int count = 0;
        for (Node n : nodes) {
            if (thread.isStopped()) {
                break;
            }
            ++count;

            try {
                FileApi2.moveFiles(n.nid, destNid, user);
                Logger.info(TAG, "Moved " + n.toString());
                succesList.add(n);
                nodeCache.onNodeMoved(n);
            } catch (ApiException e) {
                errorList.add(n);
                if (ErrorCodes.isNetworkError(e) && (succesList.size() == 0) && (count == nodes.size())) {
                    postTask(new ReportUtilErrorBatchTask(this, mapper, e));
                    return;
                }
            }
        }
        Pair<List<Node>, List<Node>> pair = new Pair<List<Node>, List<Node>>(succesList, errorList);
        if (nodes.size() != errorList.size()) {
            post(65798148, new Object[] {});
        }
        postTask(new DeliverPairQueuedTask(this, mapper, pair));
    }

    private void loadVideoUrlLocal(Node node, Mapper mapper, MessageThread thread) {
        try {
            Pair<String, String> videoPair;
            // Nodes for which hasParent() is true take the group API's download URL; the rest take
            // the video API's play URL, looked up by nid.
            if (node.hasParent()) {
                videoPair = GroupApi.getVideoDownLoadUrl(node, this.session.user);
            } else {
                videoPair = VideoApi.getPlayUrl(node.nid, this.session.user);
            }
            // The result is passed through together with the message thread, so delivery can
            // depend on that thread's state.
            postTask(new DeliverPairIfIdleTask(this, thread, mapper, videoPair));
        } catch (ApiException e) {
            postTask(new ReportUtilErrorQuietTask(this, mapper, e));
        }
    }

    private void loadAudioUrlLocal(Node node, Mapper mapper) {
        try {
            String result;
            if (node.hasParent()) {
                Pair<String, String> urlPair = GroupApi.getAudioDownLoadUrl(node, this.session.user);
                // Only the first element of the group API's pair is delivered.
                result = urlPair.first;
            } else {
                result = AudioUrlHelper.getAudioOutputUrl(node.nid, this.session.user);
            }
            postTask(new DeliverStringTask(this, mapper, result));
        } catch (ApiException e) {
            postTask(new UiError(mapper, e));
        }
    }

    private void loadFinishedCount() {
        Logger.startTimer("LoadFinishedCount");
        SQLiteDatabase db = this.session.primaryStore.readableDatabase();
        // Posts a two-element array: the finished count with flag false first, then with flag
        // true.
        post(65732622, new Object[] { TransferQuery.countFinishedByType(db, false),
                TransferQuery.countFinishedByType(db, true) });
        Logger.info("test", "LoadFinishedCount cost : " + Logger.stopTimer("LoadFinishedCount"));
    }

    private void loadWaitingPausedLocal() {
        // Each of these four loaders posts a single TransferQuery count under its own event code
        // and reads the database on the pool thread.
        post(163840008, TransferQuery.countStatus1010(this.session.primaryStore.readableDatabase()));
    }

    private void loadAutoPausedLocal() {
        post(163840006, TransferQuery.countStatus1020(this.session.primaryStore.readableDatabase()));
    }

    private void loadUserPausedLocal() {
        post(163840007, TransferQuery.countStatus1000(this.session.primaryStore.readableDatabase()));
    }

    private void loadDirtyRunningLocal() {
        post(163840009, TransferQuery.countStatus0Or1(this.session.primaryStore.readableDatabase()));
    }

    /**
     * Within four hours (14,400,000 ms) of the stored last login time, only a detail reload runs,
     * throttled to once per 60 s, and the user is saved only when a previously known token
     * changed. After four hours a full login with retry runs, the login time is reset to now and
     * the user is saved. For example, a login 5 h ago sets isVip to true and causes a relogin.
     * Every exception is swallowed.
     */
    private void doRefreshToken() {
        try {
            boolean isVip = false;
            // Math.abs makes a stored time in the future count by its distance too.
            if (Math.abs(System.currentTimeMillis() - this.session.settings.lastLoginTime(-1)) < 1000 * 60 * 60 * 4) {
                isVip = false;
            } else {
                isVip = true;
            }
            if (!isVip) {
                if (Math.abs(System.currentTimeMillis() - lastTokenRefreshTime) > 60 * 1000) {
                    // The throttle is stamped before the network call, so a failing reload still
                    // waits a full minute before it is tried again.
                    lastTokenRefreshTime = System.currentTimeMillis();
                    String oldToken = this.session.user.yunpanUser.token;
                    UserApi.loadUserDetail(this.session.user);
                    String newToken = this.session.user.yunpanUser.token;
                    // A null old token never causes a save here, even if a new token arrived.
                    if (oldToken != null && (!oldToken.equals(newToken))) {
                        this.session.user.save(this.session.preferences);
                    }
                }
            } else {
                UserApi.loginWithRetry(this.session.user);
                long now = System.currentTimeMillis();
                this.session.settings.lastLoginTime(now);
                this.session.user.save(this.session.preferences);
            }
        } catch (Exception e) {
        }
    }

    private void signInLocal() {
        try {
            // Posts the award increase on success or the exception under a second code, and
            // nothing goes to the global handler.
            long increase = RewardApi.getSignInAward(this.session.user);
            post(209715201, increase);
        } catch (ApiException e) {
            post(209715202, e);
        }
    }

    private void rewardMobileLocal() {
        // Runs only until the settings mark the mobile reward done. A nonzero second value is
        // added to the user's totalSize. The task is marked done when that value is nonzero or the
        // first value equals a specific code.
        if (!this.session.settings.isMobileRewarded()) {
            Pair<Long, Long> p = RewardApi.getTaskReward(this.session.user);
            if (p != null) {
                if (p.second != 0) {
                    this.session.user.userDetail.totalSize = this.session.user.userDetail.totalSize + p.second;
                }
                // completed
                if (p.second != 0 || p.first == 23025l) {
                    // complete the task
                    this.session.settings.setMobileRewarded();
                }

            }
        }
    }

    public void checkSafeboxOpen(Mapper mapper) {
        runner.execute(lowPriorityPoolName, new DispatchTask(this, "check-safebox-open", mapper));
    }

    /**
     * Success delivers null to the mapper. A failure also reaches the account manager, called
     * directly on this thread through notifyError rather than queued.
     */
    private void checkSafeboxOpenLocal(Mapper mapper) {
        try {
            SafeBoxApi.checkSafeBoxOpen(this.session.user);
            notifyCallback(mapper, null);
        } catch (ApiException e) {
            notifyError(mapper, e);
        }
    }

    /**
     * Reads the user folder rows from offset for num entries and posts them under an event code.
     * The return value is not used by handleEvent.
     */
    private ArrayList<Node> loadRecentlyNodeList(int offset, int num) {
        Logger.startTimer("loadRecentlyNodeList");
        SQLiteDatabase db = this.session.primaryStore.readableDatabase();
        ArrayList<Node> list = NodeTable.listUserFolders(db, offset, num);
        post(65732621, list);
        Logger.info("test", "loadRecentlyNodeList cost : " + Logger.stopTimer("loadRecentlyNodeList"));
        return list;
    }

    /**
     * Fetches the children of n and passes the first stored update key along. A null answer,
     * logged as "same", leaves the table untouched; otherwise the node's stored children are
     * replaced. The fetch time is stamped in both cases, so an unchanged answer still counts as
     * fresh.
     */
    private ArrayList<Node> refreshNodeList(Node n, String updateKey) {
        ArrayList<Node> children = FileApi2.getNodeList(n, updateKey, session.user);
        if (children != null) {
            Logger.info(TAG, "refresh nid=" + n.nid + " count=" + children.size() + " , saved");
            NodeTable.replaceChildren(n.nid, children, this.session.primaryStore.writableDatabase());
        } else {
            Logger.info(TAG, "refresh nid=" + n.nid + " same");
        }
        lastRefreshTimes.put(n.nid, System.currentTimeMillis());
        return children;
    }

    /**
     * Same as refreshNodeList, but it lists by type. It writes the same table and the same fetch
     * time, so both listing styles share one cache entry per nid.
     */
    private ArrayList<Node> refreshNodeListByPath(String type, Node n, String updateKey) {
        ArrayList<Node> children = FileApi2.getNodeListByType(type, n, updateKey, session.user);
        if (children != null) {
            Logger.info(TAG, "refresh nid=" + n.nid + " count=" + children.size() + " , saved");
            NodeTable.replaceChildren(n.nid, children, this.session.primaryStore.writableDatabase());
        } else {
            Logger.info(TAG, "refresh nid=" + n.nid + " same");
        }
        lastRefreshTimes.put(n.nid, System.currentTimeMillis());
        return children;
    }

    /**
     * A nid is fresh when it was fetched within age ms. For example, fetched at t=1000 with age
     * 3000, it stays fresh through t=4000 inclusive. A nid never fetched by this manager is stale.
     */
    private boolean isCacheFresh(String nid, long age) {
        Long lastRefresh = lastRefreshTimes.get(nid);
        return (lastRefresh != null && lastRefresh + age >= System.currentTimeMillis());
    }

    /**
     * Returns the stored children unless forced or empty, in which case it fetches by type.
     * Because an empty stored list counts as a miss, an empty folder is always fetched from the
     * server. When the server reports no change, isSilentError returns null; otherwise the stored
     * rows are read again.
     */
    private ArrayList<Node> loadChildrenCached(String type, Node n, User user, boolean isForceRefresh,
            boolean isSilentError) {
        ArrayList<Node> children = null;
        if (!isForceRefresh) {
            children = NodeTable.listChildren(n, this.session.primaryStore.readableDatabase());
        }
        if (children == null || children.isEmpty()) {
            // cache is empty, try to get something from the server
            String lastUpdate = NodeTable.getFirstUpdateKey(n.nid, this.session.primaryStore.readableDatabase());
            children = refreshNodeListByPath(type, n, lastUpdate);
            if (children == null) {
                if (isSilentError) {
                    return null;
                } else {
                    children = NodeTable.listChildren(n, this.session.primaryStore.readableDatabase());
                    Logger.info(TAG, " CacheLoad nid=" + n.nid + " count=" + children.size());
                }
            }
        } else {
            // loaded from cache
            Logger.info(TAG, " CacheLoad nid=" + n.nid + " count=" + children.size());
        }
        return children;
    }

    /**
     * Same policy as loadChildrenCached, but it uses the plain listing through refreshNodeList.
     */
    private ArrayList<Node> loadChildrenCachedSimple(Node n, User user, boolean isForceRefresh, boolean isSilentError) {
        ArrayList<Node> children = null;
        if (!isForceRefresh) {
            children = NodeTable.listChildren(n, this.session.primaryStore.readableDatabase());
        }
        if (children == null || children.isEmpty()) {
            // cache is empty, try to get something from the server
            String lastUpdate = NodeTable.getFirstUpdateKey(n.nid, this.session.primaryStore.readableDatabase());
            children = refreshNodeList(n, lastUpdate);
            if (children == null) {
                if (isSilentError) {
                    return null;
                } else {
                    children = NodeTable.listChildren(n, this.session.primaryStore.readableDatabase());
                    Logger.info(TAG, " CacheLoad nid=" + n.nid + " count=" + children.size());
                }
            }
        } else {
            // loaded from cache
            Logger.info(TAG, " CacheLoad nid=" + n.nid + " count=" + children.size());
        }
        return children;
    }

    private void invalidateCacheLocal(Node n) {
        NodeTable.clearChildren(n.nid, session.primaryStore.writableDatabase());
    }

    /**
     * A forced fetch with silent errors. When the server reports no change, nothing is delivered
     * and the UI keeps its current list.
     */
    private void refreshChildrenTask(Mapper mapper, Node n, boolean isQueued) {
        try {
            ArrayList<Node> children = loadChildrenCachedSimple(n, this.session.user, true, true);
            if (children != null) {
                postTask(new DeliverListQueuedTask(this, mapper, children));
            }
        } catch (ApiException e) {
            handleGlobalError(e);
        }
    }

    /**
     * Delivers the stored or fetched children first. When the cache was used and the folder was
     * not fetched within 3 s, it also queues a forced background refresh whose list arrives later.
     * For example, a folder fetched 10 s ago shows its cached rows and then refreshes, while one
     * fetched 1 s ago does not. With ignoreCache, the fetch just made is current, so no second
     * refresh is queued.
     */
    private void loadChildrenTask(Mapper mapper, Node node, boolean isFolderVisible, boolean ignoreCache) {

        try {
            ArrayList<Node> loadedItems = this.loadChildrenCachedSimple(node, this.session.user, ignoreCache, false);
            if ((!ignoreCache) && !isCacheFresh(node.nid, shortCacheMillis)) {
                this.refreshChildren(mapper, node, isFolderVisible);
            }
            postTask(new DeliverItemListTask(this, node, loadedItems, isFolderVisible, mapper));
        } catch (ApiException e) {
            handleGlobalError(e);
            postTask(new ReportExceptionQueuedTask(this, mapper, e));
        }

    }

    /**
     * Runs on the caller's thread and reads only the database; a null node gives an empty list.
     * For any node except root (nid "0"), findByNid is given the node itself before its children
     * are listed.
     */
    public ArrayList<Node> getChildren(Node node) {
        if (node == null) {
            return new ArrayList<Node>();
        } else {
            if (!"0".equals(node.nid)) {
                NodeTable.findByNid(node.nid, this.session.primaryStore.readableDatabase(), node);
            }
            return NodeTable.listChildren(node, this.session.primaryStore.readableDatabase());
        }
    }

    private void loadNodesByIdsTask(ArrayList<String> nids, Mapper mapper) {
        ArrayList<Node> loadedItems = NodeTable.findByNids(nids, this.session.primaryStore.readableDatabase());
        postTask(new DeliverListTask(this, mapper, loadedItems));
    }

    /**
     * A synchronous counterpart of loadNodesByIds that reads the database on the caller's thread.
     */
    public ArrayList<Node> getNodesByIds(ArrayList<String> nids) {
        ArrayList<Node> loadedItems = NodeTable.findByNids(nids, this.session.primaryStore.readableDatabase());
        return loadedItems;
    }

    /**
     * Adds up the stored child counts of the Camera and Screenshots folders under path and writes
     * the total to the task as a string. A folder that does not resolve counts as 0; for example,
     * Camera with 120 and no Screenshots gives "120". Any exception is printed and the count is
     * left unset.
     */
    public void countNodesByTypeLocal(Task countTask, String path) {
        try {
            String cameraCon = path + File.separator + "Camera";
            String screenshotKey = path + File.separator + "Screenshots";
            Node attachCamera = this.getNodeHelper().resolvePath(cameraCon);
            Node attachScreen = this.getNodeHelper().resolvePath(screenshotKey);
            long cameraCount = 0;
            long screenshotCount = 0;

            if (attachCamera != null) {
                cameraCount = NodeTable.countByPid(attachCamera.nid, this.session.primaryStore.readableDatabase());
            }

            if (attachScreen != null) {
                screenshotCount = NodeTable.countByPid(attachScreen.nid, this.session.primaryStore.readableDatabase());
            }
            long counts = cameraCount + screenshotCount;
            countTask.setCount(String.valueOf(counts));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void searchNodes(String keyword, int page, int listType, Mapper mapper) {
        // Every Exception is caught here, not only ApiException, and the global handler is not
        // involved.
        try {
            DataRecord datarecords = DataRecordApi.search(keyword, page, listType, this.session.user);
            postTask(new ObjectCallbackRunnable(this, mapper, datarecords));
        } catch (Exception e) {
            postTask(new ReportExceptionTask(this, mapper, e));
        }
    }

    private void checkSupportSearchLocal(String path, int fromType, int searchObject, Mapper callback) {
        try {
            boolean result = DataRecordApi.checkSupportSearch(path, fromType, searchObject, this.session.user);
            postTask(new UiResult(callback, result));
        } catch (Exception e) {
            postTask(new ReportExceptionAltTask(this, callback, e));
        }

    }

    /**
     * Success sends null to the mapper. Any exception goes to the mapper without involving the
     * account manager; modifySexLocal behaves the same.
     */
    private void modifyNicknameLocal(String nickName, Mapper mapper) {
        try {
            UserApi.setNickName(this.session.user, nickName);
            notifyCallback(mapper, null);
        } catch (Exception e) {
            notifyException(mapper, e);
        }
    }

    private void modifySexLocal(Integer sex, Mapper mapper) {
        try {
            UserApi.setSex(this.session.user, sex);
            notifyCallback(mapper, null);
        } catch (Exception e) {
            notifyException(mapper, e);
        }
    }

    /**
     * Every result runnable passes through here. Once the dispatcher is cancelled, results are
     * dropped without notice instead of being posted to the handler.
     */
    private void postTask(Runnable task) {
        if (!isCancelled()) {
            handler.post(task);
        }
    }

    public FileResolver getNodeHelper() {
        return nodeHelper;
    }

    private void notifyCallback(Mapper mapper, Object ret) {
        // A null mapper means the result is not posted at all.
        if (mapper != null) {
            postTask(new UiResult(mapper, ret));
        }
    }

    /**
     * Unlike notifyException, this reports to the account manager on the current thread first. It
     * requires accountManager to be non-null, because unlike notifyGlobalError it does no check.
     */
    private void notifyError(Mapper mapper, ApiException e) {
        this.session.helpers.accountManager.handleError(e);
        if (mapper != null) {
            postTask(new UiError(mapper, e));
        }
    }

    private void notifyException(Mapper mapper, Exception e) {
        if (mapper != null) {
            postTask(new UiError(mapper, e));
        }
    }

    @Override
    public void stop() {
        // Removes both pools after the base stop. Later requests would name executors that are no
        // longer registered.
        super.stop();
        this.runner.removeExecutor(lowPriorityPoolName);
        this.runner.removeExecutor(highPriorityPoolName);
    }

    @Override
    public void start3() {
        // Nulls the pool names, session and helpers. stop must run before this, because it removes
        // executors by those names, and no request or worker may run afterwards, since they
        // dereference these fields.
        super.start3();
        highPriorityPoolName = null;
        lowPriorityPoolName = null;
        session = null;
        nodeHelper = null;
        nodeCache = null;
    }

}
