/*
 * Front end for album and photo work. Each request is wrapped as an action and queued by event
 * name on this instance's pool; handleEvent runs it for the current user, and the outcome is
 * posted back through the handler to the caller's Mapper or Transformer. List requests go through
 * a cache layer that reads the last stored JSON from CacheTables, asks the server with its
 * update_key, saves new replies and records fetch times so background refreshes are throttled.
 * Error paths first report to the account manager, and nothing is delivered once the dispatcher is
 * cancelled.
 */
package com.qihoo.yunpan.album;

import android.app.Application;
import android.text.TextUtils;

import com.qihoo.yunpan.core.api.CloneXiangceAction;
import com.qihoo.yunpan.core.api.CopyPhotosAction;
import com.qihoo.yunpan.core.api.CreateXiangceAction;
import com.qihoo.yunpan.core.api.DisbandXiangceAction;
import com.qihoo.yunpan.core.api.DumpFileToAllPhotoAction;
import com.qihoo.yunpan.core.api.EditXiangceAction;
import com.qihoo.yunpan.core.api.ExportPhotosTask;
import com.qihoo.yunpan.core.api.GetCoverAction;
import com.qihoo.yunpan.core.api.GetImageMetaAction;
import com.qihoo.yunpan.core.api.GetXiangceByXidAction;
import com.qihoo.yunpan.core.api.XiangceAlbumListAction;
import com.qihoo.yunpan.core.api.XiangceShareListAction;
import com.qihoo.yunpan.core.api.XiangceDailyListAction;
import com.qihoo.yunpan.core.api.RecyclePhotosByNidTask;
import com.qihoo.yunpan.core.api.RecyclePhotosTask;
import com.qihoo.yunpan.core.api.TimelineIndexLoader;
import com.qihoo.yunpan.core.api.TimelineSectionLoader;
import com.qihoo.yunpan.core.api.AppsListTask;
import com.qihoo.yunpan.core.beans.Node;
import com.qihoo.yunpan.core.beans.User;
import com.qihoo.yunpan.core.database.CacheTables;
import com.qihoo.yunpan.core.manager.GlobalManager;
import com.qihoo.yunpan.core.manager.task.NamedThreadFactory;
import com.qihoo.yunpan.core.manager.util.TaskDispatcher;
import com.qihoo.yunpan.core.util.ApiException;
import com.qihoo.yunpan.core.util.Controller;
import com.qihoo360.mobilesafe.util.JsonSerializer;
import com.qihoo.yunpan.core.util.Logger;
import com.qihoo.yunpan.core.util.Mapper;
import com.qihoo.yunpan.core.util.MemoryCache;
import com.qihoo.yunpan.core.util.Transformer;
import com.qihoo.yunpan.core.util.Util;
import com.qihoo.yunpan.phone.activity.AppState;
import com.qihoo.yunpan.phone.cancel.MessageThread;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.concurrent.Executors;

import org.json.JSONException;
import org.json.JSONObject;

public class AlbumManager extends TaskDispatcher {

    private static final String TAG = "AlbumManager";
    /**
     * Read on worker threads for the user, settings and database. start3 sets it to null, so no
     * request may run after that.
     */
    AppState activity;
    private Application application;
    /**
     * Maps a cache name to the time in milliseconds of its last stored result; only isCacheFresh
     * reads it.
     */
    private MemoryCache cache = new MemoryCache();
    /**
     * Executor key set in the constructor; every execute call and stop use it to reach the pool.
     */
    private String threadPoolName;
    public static final String INVALID_ID = "-1";

    /**
     * Each notify helper wraps the callback in a Runnable and posts it through postTask, so
     * listeners run on the handler's thread and not on the worker. A null listener is skipped.
     */
    private void notifySuccess(Transformer listener, Object o) {
        if (listener != null) {
            postTask(new ListenerSuccessRunnable(this, listener, o));
        }
    }

    void notifyResult(Mapper listener, Object o) {
        if (listener != null) {
            postTask(new ListenerResultRunnable(this, listener, o));
        }
    }

    /**
     * The error helpers give the exception to the account manager before checking the listener, so
     * the error is reported even when no listener was passed.
     */
    private void notifyCacheError(Transformer listener, ApiException apiException) {
        activity.helpers.accountManager.handleError(apiException);
        if (listener != null) {
            postTask(new ListenerErrorRunnable(this, listener, apiException));
        }
    }

    private void notifyResultError(Mapper listener, ApiException apiException) {
        activity.helpers.accountManager.handleError(apiException);
        if (listener != null) {
            postTask(new ListenerResultErrorRunnable(this, listener, apiException));
        }
    }

    private void notifyException(Mapper listener, Exception ex) {
        activity.helpers.accountManager.handleError(ex);
        if (listener != null) {
            postTask(new ListenerExceptionRunnable(this, listener, ex));
        }
    }

    void notifyFailure(Transformer listener, Object o) {
        if (listener != null) {
            postTask(new ListenerFailureRunnable(this, listener, o));
        }
    }

    /**
     * Anything that is not an ApiException, and any ApiException with no response or with errno 0,
     * gets the default text. Otherwise the text is looked up by the errno as a string, for example
     * errno 31 as "31", with the server's own message passed along.
     */
    public String buildErrorMessage(Object o) {
        if (null == o || !(o instanceof  ApiException)) {
            return GlobalManager.getInstance().getStorageUtil().getDefaultErrorMessage();
        }

        ApiException apiException = (ApiException) o;

        if (apiException != null && apiException.response != null && apiException.response.errno != 0) {
            return GlobalManager.getInstance().getStorageUtil().getErrorMessage(String.valueOf(apiException.response.errno), apiException.response.errorMessage);
        }
        return GlobalManager.getInstance().getStorageUtil().getDefaultErrorMessage();
    }

    public AlbumManager(Application application, AppState appState) {
        this.application = application;
        this.activity = appState;
        // The timestamp suffix gives each instance its own pool name, to the resolution of the
        // format. stop uses the same name to remove the executor.
        threadPoolName = "pool-worker-high-priority-" + Util.DATE_TIME_FORMAT.format(new Date());
        runner.registerExecutor(threadPoolName, Executors.newCachedThreadPool(new NamedThreadFactory(threadPoolName)));
    }

    /**
     * Event names must match the strings passed to execute below. Arguments are cast by position,
     * so each Object[] must keep the order used here. Nothing is dispatched while isCancelled()
     * returns true.
     */
    @Override
    protected void handleEvent(String name, Object... args) {
        // Events that arrive after cancellation are dropped, so their listeners never get a
        // callback.
        if (!isCancelled()) {
            if ("smart-action-simple".equals(name)) {
                runSimpleActionSafe((Mapper) args[0], (ResponseBuilder) args[1]);
            } else if ("smart-action-processing".equals(name)) {
                runProcessingActionSafe((Transformer) args[0], (Request) args[1], (MessageThread) args[2]);
            } else if ("smart-action-local-cache".equals(name)) {
                loadLocalCacheResult((Mapper) args[0], (SyncJob) args[1], (Boolean) args[2]);
            } else if ("smart-action-local-cache-update".equals(name)) {
                refreshLocalCacheSafe((Mapper) args[0], (SyncJob) args[1]);
            } else if ("smart-action-server-cache".equals(name)) {
                loadServerCacheResult((Mapper) args[0], (JsonRequest) args[1], (Boolean) args[2]);
            } else if ("smart-action-server-cache-update".equals(name)) {
                refreshServerCacheSafe((Mapper) args[0], (JsonRequest) args[1]);
            } else if ("all-album-list".equals(name)) {
                loadAlbumsWithPhone((Mapper) args[0]);
            } else if ("get-album-xid".equals(name)) {
                getAlbumXidAsync((Boolean) args[0], (Mapper) args[1]);
            } else if ("get-node-exif".equals(name)) {
                getNodeExifAsync((String) args[0], (Mapper) args[1]);
            }
        }
    }

    /**
     * Callbacks are dropped while isCancelled() returns true.
     */
    private void postTask(Runnable task) {
        if (!isCancelled()) {
            handler.post(task);
        }
    }

    @Override
    public void start3() {
        super.start3();
        // After start3 the pool name and the app state are null, so no request method may be
        // called on this instance again.
        threadPoolName = null;
        activity = null;
    }

    @Override
    public void stop() {
        super.stop();
        runner.removeExecutor(threadPoolName);
    }

    /**
     * The one-line request methods below only pick an action class and a route. runSimpleAction
     * makes one build call; runServerCacheAction goes through the cached JSON path. What each
     * action does comes from its class, not from the method name.
     */
    public void addPhotosToAlbum(Mapper listener, ArrayList<FileItem> photos) {
        runSimpleAction(listener, new DisbandXiangceAction(photos));
    }

    public void createAlbum(Mapper listener, String xid) {
        runSimpleAction(listener, new GetXiangceByXidAction(xid));
    }

    public void loadAlbumXid(Mapper listener, Boolean localFirst) {
        runServerCacheAction(listener, new XiangceAlbumListAction(), localFirst);
    }

    public void loadAlbumList(Mapper listener, Boolean localFirst) {
        // Reads the user's qid on the calling thread, so the user must be loaded before this is
        // called.
        runServerCacheAction(listener, new XiangceShareListAction(true, activity.user.userCenterUser.qid), localFirst);
    }

    public void loadAllAlbums(Mapper listener, Boolean localFirst) {
        execute(threadPoolName, "all-album-list", new Object[] {listener});
    }

    public void addPhotoToAlbum(Mapper listener, FileItem photo) {
        runSimpleAction(listener, new CreateXiangceAction(photo));
    }

    public void queryAlbumPhotos(Mapper listener, int pos, int num, int order, String xid, Boolean localFirst) {
        runServerCacheAction(listener, new XiangceDailyListAction(pos, num, order, xid), localFirst);
    }

    public void removePhotoFromAlbum(Mapper listener, FileItem item) {
        runSimpleAction(listener, new CloneXiangceAction(item));
    }

    public void loadAlbumCover(Mapper listener) {
        runSimpleAction(listener, new DumpFileToAllPhotoAction());
    }

    public void loadAlbumDetail(Mapper listener, Object coverFile) {
        runSimpleAction(listener, new GetCoverAction(coverFile));
    }

    public void getAlbumXid(boolean localFirst, Mapper listener) {
        // The boolean is boxed into the argument array. handleEvent casts it back from position 0
        // and takes the listener from position 1, so the order must stay the same.
        execute(threadPoolName, "get-album-xid", new Object[] {localFirst, listener});
    }

    public void getNodeExif(String nid, Mapper listener) {
        execute(threadPoolName, "get-node-exif", new Object[] {nid, listener});
    }

    public void renameAlbum(Mapper listener, boolean setCover, FileItem item, boolean hasCover, String xid) {
        runSimpleAction(listener, new EditXiangceAction(item, setCover, hasCover, xid));
    }

    public void loadAlbumNodes(Mapper callback, FileItem album, boolean timeline, ArrayList<Node> imageFilter) {
        // With timeline on and an album that is neither null nor root, only imageFilter is passed.
        // Otherwise the album is passed along with the filter.
        if (timeline && !FileItem.isNullOrRoot(album)) {
            runSimpleAction(callback, new RecyclePhotosByNidTask(imageFilter));
        } else {
            runSimpleAction(callback, new RecyclePhotosTask(album, imageFilter));
        }
    }

    public void addNodesToAlbum(Mapper listener, String xid, Collection<Node> nodes) {
        runSimpleAction(listener, new CopyPhotosAction(xid, nodes));
    }

    public synchronized void saveAlbumItems(ArrayList<String> localids, String topic, int sync) {
        saveAlbumItemsAsync(localids, topic, sync);
    }

    private void saveAlbumItemsAsync(ArrayList<String> localids, String topic, int sync) {
        // The empty string is the JobBase name, and topic becomes the album id on every queued
        // entry.
        AlbumItemSaveTask mTask = new AlbumItemSaveTask(this, "", localids, topic, sync);
        GlobalManager.getInstance().getUploadDisk().submitTask(mTask);
    }

    public void uploadAlbumPhotos(Transformer callback, Collection<Node> nodes, MessageThread request) {
        runProcessingAction(callback, new ExportPhotosTask(nodes, application.getApplicationContext()), request);
    }

    public void loadTimeline(Mapper callback, FileItem album, GroupMode mode, long timeOffset, int size, int timelineOffset, boolean refresh) {
        // refresh is used as allowCache. With true the server is always asked. With false a stored
        // copy that parses is returned, and a throttled refresh is scheduled.
        runServerCacheAction(callback, new TimelineIndexLoader(album, mode, timeOffset, size, timelineOffset), refresh);
    }

    public void loadGroupedPhotos(Mapper callback, FileItem album, GroupMode mode, String year, String month, String day, int imageOffset, int size, boolean timeline, Boolean refresh) {
        String photoDay = "";
        String photoMonth = "";
        String photoYear = "";
        // Only the date parts the grouping needs are filled. List uses none, YEAR uses the year,
        // MONTH uses year and month, and any other mode, including null, uses all three; for
        // example MONTH with year y, month m and day d gives y, m and "".
        if (GroupMode.List == mode) {
        } else if (GroupMode.YEAR == mode) {
            photoYear = year;
        } else if (GroupMode.MONTH == mode) {
            photoYear = year;
            photoMonth = month;
        } else {
            photoDay = day;
            photoYear = year;
            photoMonth = month;
        }
        runServerCacheAction(callback, new TimelineSectionLoader(album, photoYear, photoMonth, photoDay, imageOffset, size, timeline), refresh);
    }

    public Controller createPageLoader(Mapper callback, FileItem album, GroupMode mode, String year, String month, String day, Boolean refresh) {
        String photoDay = "";
        String photoMonth = "";
        String photoYear = "";
        if (GroupMode.List == mode) {
        } else if (GroupMode.YEAR == mode) {
            photoYear = year;
        } else if (GroupMode.MONTH == mode) {
            photoYear = year;
            photoMonth = month;
        } else {
            photoDay = day;
            photoYear = year;
            photoMonth = month;
        }
        AlbumPageLoader pagecallback = new AlbumPageLoader(callback, album, mode, photoYear, photoMonth, photoDay, refresh);
        // start2 posts the loader to the main looper before it is returned; the caller stops it
        // through the returned Controller.
        pagecallback.start2();
        return pagecallback;
    }

    public void loadPhotoList(Mapper callback) {
        runSimpleAction(callback, new AppsListTask());
    }

    private void loadAlbumsWithPhone(Mapper callback) {
        // Only non-empty lists are added: own albums at index 0 when present, and shared albums
        // after them. When both are empty the listener gets an empty outer list.
        ArrayList<ArrayList<FileItem>> allDisplayAlumList = new ArrayList<ArrayList<FileItem>>();
        try {
            // Both loads run one after the other on this worker with allowCache true, so each asks
            // the server. A failure in either one skips the result and reports that error instead.
            Object item1 = loadServerCache(new XiangceAlbumListAction(), activity.user, true, false);
            Object item2 = loadServerCache(new XiangceShareListAction(true, activity.user.userCenterUser.qid), activity.user, true, false);
            ArrayList<FileItem> list1 = (ArrayList<FileItem>) item1;
            ArrayList<FileItem> list2 = (ArrayList<FileItem>) item2;
            if (list2.isEmpty() && !list1.isEmpty()) {
                allDisplayAlumList.add(0, list1);
            } else if (!list2.isEmpty() && list1.isEmpty()) {
                allDisplayAlumList.add(0, list2);
            } else if (!list2.isEmpty() && !list1.isEmpty()) {
                allDisplayAlumList.add(0, list1);
                allDisplayAlumList.add(1, list2);
            }
            notifyResult(callback, allDisplayAlumList);
        } catch (ApiException e) {
            notifyResultError(callback, e);
        }
    }

    /**
     * An entry stored at time t and checked at t+9000 with an interval of 10000 is fresh; checked
     * at t+10001 it is stale. A name that was never stored is stale.
     */
    private boolean isCacheFresh(String cacheId, long interval) {
        Long cacheLifeCycle = cache.get(cacheId);
        if (cacheLifeCycle == null || cacheLifeCycle + interval < System.currentTimeMillis()) {
            return false;
        }
        return true;
    }

    private void runSimpleAction(Mapper callback, ResponseBuilder builder) {
        execute(threadPoolName, "smart-action-simple", new Object[] {callback, builder});
    }

    private void runProcessingAction(Transformer callback, Request request, MessageThread messagecallback) {
        execute(threadPoolName, "smart-action-processing", new Object[] {callback, request, messagecallback});
    }

    /**
     * Any exception, not only an ApiException, is wrapped and goes to the listener's decode
     * through notifyResultError.
     */
    private void runSimpleActionSafe(Mapper listener, ResponseBuilder builder) {
        try {
            Object o = builder.build(activity.user);
            notifyResult(listener, o);
        } catch (Exception e) {
            ApiException ae = (e instanceof ApiException) ? ((ApiException) e) : new ApiException(e);
            notifyResultError(listener, ae);
        }
    }

    private void runProcessingActionSafe(Transformer listener, Request request, MessageThread messagecallback) {
        Object o = null;
        // The request can pass intermediate values to this wrapper's onResult, which forwards them
        // to the listener's decode until the MessageThread stops.
        ResultListener resultcallback = new CancellableCallback(this, listener, messagecallback);
        try {
            o = request.execute(activity.user, resultcallback);
            // Once the caller's MessageThread reports stopped, neither the final value nor an
            // error is delivered.
            if (!resultcallback.isCancelled()) {
                notifySuccess(listener, o);
            }
        } catch (Exception e) {
            ApiException ae = (e instanceof ApiException) ? ((ApiException) e) : new ApiException(e);
            if (!resultcallback.isCancelled()) {
                notifyCacheError(listener, ae);
            }
        }
    }

    /**
     * The stored copy is parsed first, both as a possible answer and to get the update_key sent
     * with the request.
     */
    private Object loadServerCache(JsonRequest request, User user, boolean allowCache, boolean refresh) {
        String configName = request.getName();

        Object remoteObject = null;
        Object localObject = null;

        String configStr = null;
        String updateKey = null;

        // A request with no name is never read from or written to the cache, and no fetch time is
        // recorded for it.
        if (configName != null) {
            try {
                configStr = CacheTables.getConfig(configName, activity.primaryStore.readableDatabase());
                if (configStr != null) {
                    JSONObject item = new JSONObject(configStr);
                    localObject = request.parse(item);
                    updateKey = item.optString("update_key");
                }
            } catch (JSONException e) {
                // A stored string that is not valid JSON is logged and treated as absent.
                Logger.error(TAG, "db parse error " + e.toString());
            }
        }

        // a cached result is only used when it exists and no server reload was asked for
        if (localObject == null || allowCache) {
            // The server is asked when nothing usable is stored or allowCache is true. Only
            // allowCache false with a parsed stored copy skips the network.
            try {
                // A null reply means the server sent nothing new. On a normal load the stored copy
                // is returned, or null if there is none. On a refresh the result is null, so
                // refreshServerCacheSafe sends no repeated result.
                JSONObject item = request.buildJson(activity.user, updateKey != null ? updateKey : "");
                if (item == null) {
                    if (!refresh) {
                        remoteObject = localObject;
                    }
                } else {
                    remoteObject = request.parse(item);
                    if (configName != null) {
                        // The fetch time is recorded only when the server sent data; this is what
                        // holds back the next background refresh.
                        cache.put(configName, System.currentTimeMillis());
                        configStr = item.toString();

                        CacheTables.putConfig(request.getName(), configStr, activity.primaryStore.writableDatabase());
                    }
                }
            } catch (JSONException e) {
                throw new ApiException(e);
            }
        } else {
            remoteObject = localObject;
        }
        return remoteObject;
    }

    private void loadServerCacheResult(Mapper listener, JsonRequest request, Boolean localfirst) {
        try {
            Object map = loadServerCache(request, activity.user, localfirst.booleanValue(), false);
            // With localfirst false the stored copy may be what is returned now, so a refresh is
            // queued when the cache is older than ten seconds. A newer list then arrives as a
            // second encode call.
            if (!localfirst) {
                refreshServerCache(listener, request);
            }
            notifyResult(listener, map);
        } catch (ApiException e) {
            notifyResultError(listener, e);
        } catch (Exception e) {
            // Failures that are not ApiException reach the listener's decode unchanged, after
            // passing through the account manager.
            notifyException(listener, e);
        }
    }

    private void runServerCacheAction(Mapper listener, JsonRequest request, Boolean localfirst) {
        execute(threadPoolName, "smart-action-server-cache", new Object[] {listener, request, localfirst});
    }

    private void refreshServerCache(Mapper listener, JsonRequest request) {
        // No refresh is queued for a name within 10000 ms of its last stored server reply.
        if (request.getName() != null && !isCacheFresh(request.getName(), (long) 10000)) {
            execute(threadPoolName, "smart-action-server-cache-update", new Object[] {listener, request});
        }
    }

    private void refreshServerCacheSafe(Mapper listener, JsonRequest request) {
        try {
            // With refresh true, a reply with nothing new comes back as null, so the listener
            // hears only about changes. Errors are dropped here because the first result has
            // already reached the listener.
            Object map = loadServerCache(request, activity.user, true, true);

            if (map != null) {
                notifyResult(listener, map);
            }
        } catch (ApiException e) {
        }
    }

    /**
     * Same flow as loadServerCache, but the operation computes its own value, and the cache stores
     * that value serialized under the operation's tag.
     */
    private Object loadLocalCache(SyncJob operation, User user, boolean allowCache, boolean refresh) {
        String configName = operation.getTag();

        Object remoteObject = null;
        Object localObject = null;
        String configStr = null;
        if (configName != null) {
            try {
                configStr = CacheTables.getConfig(configName, activity.primaryStore.readableDatabase());
                if (!TextUtils.isEmpty(configStr)) {
                    localObject = JsonSerializer.fromJson(configStr);
                    // A stored value the operation rejects, or one that fails to deserialize,
                    // counts as absent.
                    if (!operation.isValid(localObject)) {
                        localObject = null;
                    }
                }
            } catch (Exception e) {
                Logger.error(TAG, "db parse error " + e.toString());
            }
        }
        // a cached result is only used when it exists and no reload was asked for
        if (localObject == null || allowCache) {
            remoteObject = operation.createRequest(activity.user);
            // onComplete runs on both the new and the stored path, so the operation sees every
            // value handed out.
            operation.onComplete(remoteObject);
            String object = null;
            if (remoteObject != null && (object = JsonSerializer.toJson(remoteObject)) != null) {
                if (configName != null) {
                    cache.put(configName, System.currentTimeMillis());
                    // The database is written only when the serialized form differs from the
                    // stored string. The fetch time is updated either way.
                    if (!object.equals(configStr)) {
                        CacheTables.putConfig(operation.getTag(), object, activity.primaryStore.writableDatabase());
                    }
                }
                // On a refresh an unchanged value becomes null, which tells refreshLocalCacheSafe
                // not to notify.
                if (refresh && object.equals(configStr)) {
                    remoteObject = null;
                }
            }
        } else {
            remoteObject = localObject;
            operation.onComplete(remoteObject);
        }
        return remoteObject;
    }

    private void loadLocalCacheResult(Mapper listener, SyncJob operation, Boolean localfirst) {
        try {
            Object map = loadLocalCache(operation, activity.user, localfirst.booleanValue(), false);
            if (!localfirst) {
                refreshLocalCache(listener, operation);
            }
            notifyResult(listener, map);
        } catch (ApiException ae) {
            notifyResultError(listener, ae);
        }
    }

    private void refreshLocalCacheSafe(Mapper listener, SyncJob operation) {
        try {
            Object item = loadLocalCache(operation, activity.user, true, true);

            if (item != null) {
                notifyResult(listener, item);
            }
        } catch (ApiException e) {
        }
    }

    private void runLocalCacheAction(Mapper listener, SyncJob operation, Boolean localfirst) {
        execute(threadPoolName, "smart-action-local-cache", new Object[] {listener, operation, localfirst});
    }

    private void refreshLocalCache(Mapper listener, SyncJob operation) {
        // A timeout of zero or less turns background refresh off for the operation. Any other
        // value is the freshness window in milliseconds.
        long interval = operation.getTimeout();
        if (interval > 0 && operation.getTag() != null && !isCacheFresh(operation.getTag(), interval)) {
            execute(threadPoolName, "smart-action-local-cache-update", new Object[] {listener, operation});
        }
    }

    private void getAlbumXidAsync(Boolean localFirst, Mapper listener) {
        // PhoneAlbumQueryCallback looks for the phone album in the returned list and asks
        // loadPhoneAlbum to create it if it is missing.
        runServerCacheAction(new PhoneAlbumQueryCallback(this, listener), new XiangceAlbumListAction(), localFirst);
    }

    final void loadPhoneAlbum(Mapper listener) {
        FileItem defaultCollection = new FileItem();
        defaultCollection.type = 2;
        // This name must equal the one PhoneAlbumQueryCallback searches for; otherwise each lookup
        // fails to match and another creation is requested.
        defaultCollection.name = "手机照片";
        runSimpleAction(new PhoneAlbumCallback(this, listener), new CreateXiangceAction(defaultCollection));
    }

    private void getNodeExifAsync(String id, Mapper listener) {
        runSimpleAction(listener, new GetImageMetaAction(id));
    }
}
