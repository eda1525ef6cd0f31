/*
 * Runs the gallery's backup work in the background on two executors registered in the constructor.
 * Each public queue method packs an event name and its arguments into a DispatchTask, and
 * handleEvent, running on the executor thread, routes that name to a private worker. The workers
 * scan MediaStore to sort backup photos into compress and upload lists, read and write daily save
 * records through RecordTable, build the local album list, look up device and upload-job data, and
 * move restored files into place. Workers that report back do so through the caller's Mapper, with
 * encode on success and decode on failure, or as numbered events through post. A second group of
 * methods drives one system notification for uploads, downloads and restores, sharing a single
 * builder, notification id and last progress value.
 */
package com.qihoo.yunpan.core.manager;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Pair;

import com.android.fastergallery.app.GalleryApp;
import com.android.fastergallery.cluster.BucketHelper;
import com.android.fastergallery.cluster.BytesBuffer;
import com.android.fastergallery.cluster.DecodeUtils;
import com.android.fastergallery.cluster.ImageCacheService;
import com.android.fastergallery.cluster.MediaItem;
import com.android.fastergallery.cluster.MediaPath;
import com.android.fastergallery.cluster.VideoItem;
import com.android.fastergallery.common.IoUtils;
import com.android.fastergallery.util.GalleryPaths;
import com.android.fastergallery.util.ThreadPool;
import com.android.fastergallery.util.ViewUtil;
import com.qihoo.fastergallery.R;
import com.qihoo.fastergallery.activity.BackupActivity;
import com.qihoo.fastergallery.activity.BackupRestoreActivity;
import com.qihoo.yunpan.AppConfig;
import com.qihoo.yunpan.core.api.ReverseGeocoder;
import com.qihoo.yunpan.core.api.TransferTask;
import com.qihoo.yunpan.core.api.UpdateApi;
import com.qihoo.yunpan.core.beans.Counters;
import com.qihoo.yunpan.core.beans.MediaBackup;
import com.qihoo.yunpan.core.beans.Node;
import com.qihoo.yunpan.core.beans.Triple;
import com.qihoo.yunpan.core.beans.Task;
import com.qihoo.yunpan.core.beans.album.AlbumInfo;
import com.qihoo.yunpan.core.beans.transfer.DetailedTransferBean;
import com.qihoo.yunpan.core.config.GalleryConfig;
import com.qihoo.yunpan.core.config.SdkConfig;
import com.qihoo.yunpan.core.database.MergedCursor;
import com.qihoo.yunpan.core.database.RecordTable;
import com.qihoo.yunpan.core.manager.task.NamedThreadFactory;
import com.qihoo.yunpan.core.manager.util.DispatchTask;
import com.qihoo.yunpan.core.manager.util.NetworkChangeListener;
import com.qihoo.yunpan.core.manager.util.NetworkMonitor;
import com.qihoo.yunpan.core.manager.util.TaskDispatcher;
import com.qihoo.yunpan.core.util.DateUtils2;
import com.qihoo.yunpan.core.util.Logger;
import com.qihoo.yunpan.core.util.FileUtils;
import com.qihoo.yunpan.core.util.Mapper;
import com.qihoo.yunpan.core.util.Util;
import com.qihoo.yunpan.phone.activity.AppState;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.concurrent.Executors;

@SuppressLint("SimpleDateFormat")
public class MediaBackupManager extends TaskDispatcher implements NetworkChangeListener  {
	/**
	 * Application context for the content resolver, the string and drawable resources and the
	 * notification service; loadNetAlbumThumbnail casts it to GalleryApp, so it must be that type
	 * there.
	 */
	private Application application;
	/**
	 * Key of the fixed pool of three threads that runs the scan, upload, download and job-query
	 * tasks, so at most three of those run at once and the rest wait. It is assigned only when an
	 * AppState is passed in.
	 */
	private String commonExecutorKey;
	/**
	 * Key of the cached pool, which adds threads as needed; the daily-record, version-check and
	 * local-album tasks go here, so they never wait behind a long media scan on the common pool.
	 */
	private String workerExecutorKey;
	private AppState appState;
	/**
	 * Daily save records, always read and written on the secondary store's writable database; the
	 * readers below take columns by position (2 to 8), so that column order is part of their
	 * contract.
	 */
	private RecordTable recordTable;
	/**
	 * Every notify and cancel call uses this one id, so each new notification replaces the one
	 * before it rather than stacking.
	 */
	private final int notificationId = 1003;
	/** Files of the restore in progress; set by the restore screen. */
	public int restoreTotalCount;
	/**
	 * Node id of the last photo handed to downloadPhoto; it stays empty until the first download
	 * is queued.
	 */
	public String lastNid="";
	/**
	 * Last percentage shown; updateNotificationProgress drops any lower value, and
	 * showFinishedNotification and cancelNotification set it back to 0 so the next transfer can
	 * start from 0.
	 */
	private int lastProgress;
	private NotificationManager notificationManager;
	/**
	 * Builder of the notification being shown or prepared, with null meaning none;
	 * showFinishedNotification builds only while it is non-null, and the tail of
	 * updateNotification posts it and then clears it.
	 */
	private Notification.Builder notificationBuilder;
	/**
	 * Event names sent by the queue methods and compared as strings in handleEvent, so no two of
	 * them may share a value.
	 */
	private static final String GET_TOTAL_PHOTOS_SIZE = "get-total-photos-size";
	private static final String TO_DO_UPLOAD = "to_do_upload";
	private static final String TO_DO_CHECK_UPLOAD = "to_do_check_upload";
	private static final String TO_DO_SELF_COMPRESS_ALBUM = "to_do_self_crompess_alubm";
	private static final String GET_SAVE_ROOM_SIZE = "get-save-room-size";
	private static final String GET_UPLOAD_PHOTO_COUNT = "get-upload-photo-count";
	private static final String TO_DOWNLOAD_PHOTO= "to-download-photo";
	private static final String GET_DEVICE_INFO = "get-device-info";
	private static final String LOAD_USER_SAVE = "load_user_save";
	private static final String LOAD_LOCAL_ALBUMS_LIST = "load-local-albums-list";
	private static final String RECOVER_MEDIA_ITEM = "recover-media-item";
	private static final String SORT_TIME_LINE = "sort_time_line";
	private static final String UPDATE_USER_DAILY = "update_user_daily";
	private static final String UPDATE_USER_SPACE_DAILY = "update_user_space_daily";
	private static final String UPDATE_OPTIMIZED_COUNT_DAILY = "update_optimized_count_daily";
	private static final String LOAD_USER_DAILY = "load_user_daily";
	private static final String LOAD_USER_RECENTLY_DAILY = "load_user_recently_daily";
	private static final String INSERT_UPDATE_USER_DAILY = "insert_update_user_daily";
	private static final String LOAD_USER_ALL_SAVE_SIZE ="load_user_all_save_size";
	private static final String QUERY_JOB_COUNT ="query_job_count";
	private static final String QUERY_JOB_INFO ="query_job_info";
	private static final String LOAD_USER_RECENTLY_LIMIT_DAILY ="load_user_recently_limit_daily";
	private static final String GET_NET_ALBUM_THUMBNAIL ="get-net-album-thumbnail";
	private static final String QUERY_GEO = "query_geo";
	/**
	 * Album names keyed by day, created and reset by getAlbumMap; updateUserDaily reads up to two
	 * names from it.
	 */
	private HashMap<Long,String> albumMap = null;
	public int counter = 0;
	/**
	 * Flag kept for callers; within this class only isActive reads it.
	 */
	private boolean active = false;
	
	
	public void setActive(boolean status){
		active = status;
	}
	
	public boolean isActive(){
		return active;
	}
	protected MediaBackupManager(Application application, AppState state) {
		super();
		this.application = application;
		this.appState = state;
		if(state != null) {
			this.commonExecutorKey = "common-manager-"+Util.DATE_TIME_FORMAT.format(new Date());
		}
		this.recordTable = new RecordTable("common");
		workerExecutorKey = "pool-worker-high-priority-"+ Util.DATE_TIME_FORMAT.format(new Date());
		// The common pool has three fixed threads, so long scans queue behind each other; the
		// worker pool is cached and names its threads after its key through NamedThreadFactory.
		runner.registerExecutor(commonExecutorKey, Executors.newFixedThreadPool(3));
		runner.registerExecutor(workerExecutorKey, Executors.newCachedThreadPool(new NamedThreadFactory(workerExecutorKey)));
	}

	@Override
	public void start3() {
		super.start3();
		this.application = null;
		this.commonExecutorKey = null;
	}
	
	@Override
	public void stop() {
		// Unregisters only the common pool; the worker pool stays registered with the runner after
		// stop.
		super.stop();
		runner.removeExecutor(commonExecutorKey);
	}

	
	/**
	 * Runs on the executor thread that took the DispatchTask. Arguments are read by position, in
	 * the order the matching queue method packed them, and the casts throw if a caller packs other
	 * types. A null event is ignored, and one that matches no branch does nothing.
	 */
	@Override
	protected void handleEvent(String event,Object... args) {
		if(event == null) return;
		if(GET_TOTAL_PHOTOS_SIZE.equals(event)) {
			scanUploadable((Boolean)args[0],(Boolean)args[1],(Mapper<Long>)args[2]);
		}
		else if(TO_DO_SELF_COMPRESS_ALBUM.equals(event)) {
			doCompressAlbums();
		}
		else if(TO_DO_UPLOAD.equals(event)) {
			uploadPhotos((ArrayList<String>)args[0]);
		}
		else if(TO_DO_CHECK_UPLOAD.equals(event)) {
			scanUploadable((Boolean)args[0],(Boolean)args[1], null);
		}
		
		else if(GET_SAVE_ROOM_SIZE.equals(event)) {
			addSaveRoomSize((Long)args[0]);
		}
		
		else if(GET_UPLOAD_PHOTO_COUNT.equals(event)) {
			addUploadPhotoCount((Integer)args[0]);
		}
		
		else if(TO_DOWNLOAD_PHOTO.equals(event)) {
			downloadPhoto(String.valueOf(args[0]),String.valueOf(args[1]));
		}
		
		else if(GET_DEVICE_INFO.equals(event)) {
			sendDeviceInfo();
		}
		
		else if(RECOVER_MEDIA_ITEM.equals(event)) {
			recoverMediaItem((String)args[0],(Integer)args[1]);
		}
		
		else if(SORT_TIME_LINE.equals(event)) {
			sortTimeLine((ArrayList<Node>)args[0], (Mapper<ArrayList<Pair<String, ArrayList<Node>>>>)args[1]);
		} else if("check-version".equals(event)) {
			checkVersion((Boolean)args[0], (Integer)args[1]);
		} else if(UPDATE_USER_DAILY.equals(event)) {
			// The queue method packs sid, is_beauty and tryCount in that order; they are unpacked
			// by name here and passed in updateUserDaily's own order (tryCount, sid, is_beauty).
			long sid = (Long)args[0];
			long is_beauty = (Long)args[1];
			long tryCount = (Long)args[2];
			updateUserDaily(tryCount, sid, is_beauty);
		} else if(LOAD_USER_DAILY.equals(event)) {
			loadUserDaily((Mapper<ArrayList<Counters>>)args[0]);
		} else if(LOAD_USER_RECENTLY_DAILY.equals(event)){
			loadUserRecentlyDaily((Mapper<Counters>)args[0]);
		} else if(INSERT_UPDATE_USER_DAILY.equals(event)) {
			String year = (String)args[0];
			String month = (String)args[1];
			String day = (String)args[2];
			String userModel = (String)args[3];
			long saveSize = (Long)args[4];
			String extArg = (String)args[5];
			// A record inserted directly here always carries an optimized count of 0.
			saveUserDaily(year, month, day, userModel, saveSize, extArg, 0);
		} else if(UPDATE_USER_SPACE_DAILY.equals(event)) {
			long needSpace = (Long)args[0];
			// Writes today's record with only the space figure as save size, and with null user
			// model and ext arg.
			saveUserDaily(Util.getCurrentYear(), Util.getCurrentMonth(), Util.getCurrentDay(), null, needSpace, null, 0);
		} else if(UPDATE_OPTIMIZED_COUNT_DAILY.equals(event)){
			long optCount = (Long)args[0];
			// Writes today's record with a save size of 0 and only the optimized count set.
			saveUserDaily(Util.getCurrentYear(), Util.getCurrentMonth(), Util.getCurrentDay(), null, 0, null, optCount);
		} else if(LOAD_USER_RECENTLY_LIMIT_DAILY.equals(event)){
			long opttype = (Long)args[0];
			loadUserRecentlyLimit(opttype, (Mapper<long[]>)args[1]);
		}else if(LOAD_USER_SAVE.equals(event)){
			loadUserSave((Mapper<long[]>)args[0]);
		}else if(LOAD_USER_ALL_SAVE_SIZE.equals(event)){
			loadUserAllSaveSize();
		}else if(QUERY_JOB_COUNT.endsWith(event)){
			queryJobCount();
		}else if(QUERY_JOB_INFO.equals(event)){
			queryJobInfo((Boolean)args[0]);
		}else if(GET_NET_ALBUM_THUMBNAIL.equals(event)){
			loadNetAlbumThumbnail((MediaPath)args[0],(Mapper<Bitmap>)args[1]);
		}else if(LOAD_LOCAL_ALBUMS_LIST.equals(event)){
			loadLocalAlbumsList((Mapper<ArrayList<AlbumInfo>>)args[0]);
		}else if(QUERY_GEO.endsWith(event)){
			loadAddress((Double)args[0],(Double)args[1],(Mapper<String>)args[2]);
		}
	}

	/**
	 * The mapper receives encode(address) when the reverse lookup returns text, and decode with
	 * the empty or null result otherwise.
	 */
	public void queueGeoQuery(double latitude,double longitude,Mapper<String> callback){
		runner.execute(commonExecutorKey, new DispatchTask(this, QUERY_GEO,latitude,longitude,callback));	
	}
	
	/**
	 * updateUserDaily also queues this, even though it already runs on the worker pool, so the
	 * insert runs as its own task.
	 */
	public void queueInsertUpdateUserDaily(String year, String month, String day, String userModel, long saveSize, String extArg) {
		runner.execute(workerExecutorKey, new DispatchTask(this, INSERT_UPDATE_USER_DAILY, year, month, day, userModel, saveSize, extArg));
	}
	
	
	/**
	 * The callback is encoded with the total size in bytes of the photos that are ready for
	 * upload; see scanUploadable.
	 */
	public void queueTotalPhotosSize(boolean resume,boolean checkUploading,Mapper<Long> callback) {
		runner.execute(commonExecutorKey, new DispatchTask(this, GET_TOTAL_PHOTOS_SIZE, resume, checkUploading, callback));
		
	}
	
	public void queueUpload(ArrayList<String> list,String parentId) {
		runner.execute(commonExecutorKey, new DispatchTask(this, TO_DO_UPLOAD, list, parentId));
		
	}
	
	
	/**
	 * Runs the same scan as queueTotalPhotosSize with a null callback, so only the posted event
	 * and the stored totals carry the result.
	 */
	public void queueCheckUpload(boolean checkAll,boolean checkNew) {
		runner.execute(commonExecutorKey, new DispatchTask(this, TO_DO_CHECK_UPLOAD, checkAll, checkNew));
		
	}
	
	public void queueCompressAlbums() {
		runner.execute(commonExecutorKey, new DispatchTask(this, TO_DO_SELF_COMPRESS_ALBUM));
		
	}
	
	
	/**
	 * The result arrives as a posted list with this device's task first; see sendDeviceInfo.
	 */
	public void queueDeviceInfo() {
		runner.execute(commonExecutorKey, new DispatchTask(this, GET_DEVICE_INFO));
		
	}
	
	/**
	 * A type of 1 restores into the screenshot folder and any other value into the camera folder;
	 * see getRestorePath.
	 */
	public void queueRecoverMediaItem(String path,int type) {
		runner.execute(commonExecutorKey, new DispatchTask(this, RECOVER_MEDIA_ITEM, path,type));
		
	}
	

	/**
	 * With no callback, scanUploadable substitutes a NullResultAdapter, so the scan and all of its
	 * side effects still happen.
	 */
	public void queueTotalPhotosSize(boolean resume,boolean checkUploading) {
		runner.execute(commonExecutorKey, new DispatchTask(this, GET_TOTAL_PHOTOS_SIZE, resume, checkUploading, null));
		
	}
	
	/**
	 * The size is added to the running total that Util stores; it does not replace it.
	 */
	public void queueSaveRoomSize(long size) {
		runner.execute(commonExecutorKey, new DispatchTask(this, GET_SAVE_ROOM_SIZE, size));
		
	}
	
	public void queueUploadPhotoCount(int size) {
		runner.execute(commonExecutorKey, new DispatchTask(this, GET_UPLOAD_PHOTO_COUNT, size));
		
	}
	
	/**
	 * Runs downloadPhoto, which queues one download job and remembers the node id in lastNid.
	 */
	public void queueDownloadPhoto(String nid,String photoName) {
		runner.execute(commonExecutorKey, new DispatchTask(this, TO_DOWNLOAD_PHOTO, nid,photoName));
		
	}
	
	public void queueSortTimeLine(ArrayList<Node> list,Mapper<ArrayList<Pair<String, ArrayList<Node>>>> callback) {
		runner.execute(commonExecutorKey, new DispatchTask(this, SORT_TIME_LINE, list,callback));
		
	}
	
	/**
	 * The event name is a literal that handleEvent matches directly, so both must be changed
	 * together.
	 */
	public void queueCheckVersion(final boolean open, final int versionCode) {
		runner.execute(workerExecutorKey, new DispatchTask(this, "check-version", open, versionCode));
	}
	
	/**
	 * Argument order here is sid, is_beauty, tryCount, and handleEvent unpacks them in exactly
	 * this order.
	 */
	public void queueUpdateUserDaily(long sid, long is_beauty, long tryCount) {
		runner.execute(workerExecutorKey, new DispatchTask(this, UPDATE_USER_DAILY, sid, is_beauty, tryCount));
	}
	
	public void queueUpdateUserSpaceDaily(long needSpace) {
		runner.execute(workerExecutorKey, new DispatchTask(this, UPDATE_USER_SPACE_DAILY, needSpace));
	}
	
	public void queueUpdateOptimizedCountDaily(long optCount) {
		runner.execute(workerExecutorKey, new DispatchTask(this, UPDATE_OPTIMIZED_COUNT_DAILY, optCount));
	}
	
	/**
	 * The mapper receives {save size, optimized count}, summed over the type "12" rows that the
	 * limit query returns.
	 */
	public void queueLoadUserRecentlyLimitDaily(long opttype, Mapper<long[]> callback) {
		runner.execute(workerExecutorKey, new DispatchTask(this, LOAD_USER_RECENTLY_LIMIT_DAILY, opttype, callback));
	}
	
	public void queueLoadUserSave(Mapper<long[]> mapper) {
		runner.execute(workerExecutorKey, new DispatchTask(this, LOAD_USER_SAVE, mapper));
	}
	
	public void queueLoadUserAllSaveSize() {
		runner.execute(workerExecutorKey, new DispatchTask(this, LOAD_USER_ALL_SAVE_SIZE));
	}
	
	/**
	 * false reports the first pending upload and true the first row of the latest-job query; see
	 * queryJobInfo.
	 */
	public void queueQueryJobInfo(boolean isLatest) {
		runner.execute(commonExecutorKey, new DispatchTask(this, QUERY_JOB_INFO, isLatest));
	}
	
	public void queueQueryJobCount() {
		runner.execute(commonExecutorKey, new DispatchTask(this, QUERY_JOB_COUNT));
	}
	
	/**
	 * The callback gets the decoded cover, or null when the image cache holds no data for the
	 * album.
	 */
	public void queueNetAlbumThumbnail(MediaPath album,Mapper<Bitmap> callback) {
		runner.execute(commonExecutorKey, new DispatchTask(this, GET_NET_ALBUM_THUMBNAIL, album,callback));
	}
	
	/**
	 * Runs on the worker pool; the mapper gets the list from queryAlbums, which is empty, not
	 * null, when the scan fails.
	 */
	public void queueLoadLocalAlbumsList(Mapper<ArrayList<AlbumInfo>> callback) {
		runner.execute(workerExecutorKey, new DispatchTask(this, LOAD_LOCAL_ALBUMS_LIST,callback));
	}
	
	
	/**
	 * On success it posts the update info together with the open flag and the version code. Any
	 * exception from the update request posts the failure event, with no arguments, instead.
	 */
	private void checkVersion(final boolean open, final int versionCode) {
		try {
			post(203161601, UpdateApi.getUpdateInfo(application, versionCode), open, versionCode);
		} catch (Exception e) {
			post(203161602);
		}
	}
	
	private void loadAddress(double latitude,double longitude,Mapper<String> mapper){
		String addressLocation = ReverseGeocoder.getAddressByLocation(latitude, longitude);
		if(!TextUtils.isEmpty(addressLocation)){
			mapper.encode(addressLocation);
		}else{
			mapper.decode(addressLocation);
		}
	}
	
	/**
	 * Formats now at day precision and parses it back, which gives a Date at local midnight of
	 * today; the returned text is that Date's default toString form, not the Chinese date pattern.
	 */
	public static String getTodayString(){
        Date date=new Date();
        SimpleDateFormat format=new SimpleDateFormat("yyyy年MM月dd日");
        String dtaeTime = format.format(date);
        Date format_datetime = null;
		try {
			format_datetime = format.parse(dtaeTime);
		} catch (Exception e) {
			e.printStackTrace();
		}
        return format_datetime.toString();
	}
	
	/**
	 * Groups nodes by local calendar day, with keys in the "yyyy年MM月dd日" pattern. Example: two
	 * nodes stamped 3600 seconds apart within one local day share a key and one list, kept in
	 * input order, while a node from the next day gets its own pair.
	 */
	@SuppressLint("SimpleDateFormat")
	private void sortTimeLine(ArrayList<Node> list,Mapper<ArrayList<Pair<String, ArrayList<Node>>>> callback) {
		HashMap<String, ArrayList<Node>> hashMap = new HashMap<String, ArrayList<Node>>();  
		ArrayList<Pair<String, ArrayList<Node>>> arrayList = new ArrayList<Pair<String, ArrayList<Node>>>();
		SimpleDateFormat format=new SimpleDateFormat("yyyy年MM月dd日");
        for (Node node : list) {  
            Date date=new Date(node.createTime * 1000L);//秒 ,毫秒要乘以1000 ；
            try {
	            String dtaeTime = format.format(date);
	            if (hashMap.containsKey(dtaeTime)) {   
					hashMap.get(dtaeTime).add(node);  
	            } else {  
	                ArrayList<Node> tempList = new ArrayList<Node>();  
	                tempList.add(node);  
	                hashMap.put(dtaeTime, tempList);  
	            }  
            } catch (Exception e) {
				e.printStackTrace();
			}
        } 
        
        // Pairs come out in HashMap iteration order, so they are not sorted by day; a caller that
        // shows them in date order has to sort them itself.
        Iterator<Map.Entry<String, ArrayList<Node>>> iter = hashMap.entrySet().iterator();  
        while (iter.hasNext()) {  
            Map.Entry<String, ArrayList<Node>> entry = iter.next();   
            String key = entry.getKey();
            ArrayList<Node> valInner = entry.getValue();
            Pair<String, ArrayList<Node>> pair = new Pair<String, ArrayList<Node>>(key, valInner);
            arrayList.add(pair);
        }  
        Logger.debug("test", arrayList.toString());
        // With a null callback the grouping is only logged.
        if (callback != null) {
        	callback.encode(arrayList);
        }
	}

	/**
	 * Delegates to restoreMediaItem on the common pool thread; callers of the public method do the
	 * same work on their own thread.
	 */
	private void recoverMediaItem(String path,int type) {
		restoreMediaItem(path,type);
	}	
	
	/**
	 * Does nothing unless external storage is mounted. Each existing path becomes an upload bean
	 * under the device folder and missing files are skipped; any exception, such as a path with no
	 * parent directory, drops the whole batch because the upload call comes after the loop.
	 */
	private void uploadPhotos(ArrayList<String> arrayList) {
		try {
			if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
				ArrayList<DetailedTransferBean> list = new ArrayList<DetailedTransferBean>();
				File parent = null;
				for (String path : arrayList) {
						File file = new File(path);
						String dirName = file.getParentFile().getName();
						if (file.exists()) {
							String localPathName = file.getName();
							String suffix = AppConfig.getDeviceIdSuffix(this.application);
							// Example: dirName "Camera" and file "a.jpg" give a remote path that
							// FileUtils.joinPaths builds from "<CLOUD_PHONE_PATH>-<device
							// suffix>/Camera" and "a.jpg".
							StringBuffer deviceNameBuffer = new StringBuffer(GalleryConfig.CLOUD_PHONE_PATH + "-").append(suffix);
							String remoteFilePath = FileUtils.joinPaths(new String[] {
									deviceNameBuffer.toString() + File.separator + dirName, localPathName });
							DetailedTransferBean bean = DetailedTransferBean.create(path,remoteFilePath, 0, 0, file.length(),0, null);
							bean.type = 1;
							list.add(bean);
							// Reassigned for each existing file, so the batch is uploaded under
							// the local folder of the last existing file, while beans from other
							// folders keep their own remote paths.
							parent = new File(GalleryConfig.PHONE_IMAGE_PATH, dirName);
						}
				}
				// parent stays null when no listed file exists, and then nothing is sent.
				if (parent != null) {
					GlobalManager.getInstance().getUploadDisk().uploadFileList(list, parent.getAbsolutePath() + File.separator);
				}
			} 
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	public void queueLoadUserDaily(Mapper<ArrayList<Counters>> mapper) {
		runner.execute(workerExecutorKey, new DispatchTask(this, LOAD_USER_DAILY, mapper));
	}

	public void queueLoadUserRecentlyDaily(Mapper<Counters> mapper) {
		runner.execute(workerExecutorKey, new DispatchTask(this, LOAD_USER_RECENTLY_DAILY, mapper));
	}

	/**
	 * Runs on the caller's thread, not through the executors. Every row of the compress table with
	 * this local path gets the new status and s1 set to 103; a path with no matching row changes
	 * nothing.
	 */
	public void updateCompressStatus(String filePath,int compressStatus) {
		SQLiteDatabase db = appState.secondaryStore.writableDatabase();
		ContentValues values = new ContentValues();
		values.put("img_opt_status", compressStatus);
		values.put("s1", 103);
		db.update("compress", values, "img_local_path=?", new String[] { filePath });
	}
	
	private void loadUserDaily(Mapper<ArrayList<Counters>> mapper) {
		Cursor cursor = null;
		try {
			ArrayList<Counters> counters = new ArrayList<Counters>();
			// Reads only rows of type "12". Columns 2 to 8 are year, month, day, user model (sid),
			// save size, ext arg and optimized count (addSaveInfo); the optimized count is also the
			// save count. Days with a save size of 0 are skipped, and no rows encodes an empty list.
			cursor = recordTable.queryByTypeDesc("12", appState.secondaryStore.writableDatabase());
			while (cursor.moveToNext()) {
				Counters bean = new Counters();
				bean.setYear(cursor.getInt(2));
				bean.setMonth(cursor.getInt(3));
				bean.setDay(cursor.getInt(4));
				bean.setSaveSize(cursor.getLong(6));
				bean.setSaveCount(cursor.getLong(8));
				bean.setExtArg(cursor.getString(7));
				bean.setOptimizedCount(cursor.getLong(8));
				if(bean.getSaveSize() != 0) {
					counters.add(bean);
				}
			}
			mapper.encode(counters);
		} catch (Exception e) {
			e.printStackTrace();
			// Any failure reports decode(null) rather than a partial list, and the finally block
			// closes the cursor on both paths.
			mapper.decode(null);
		} finally {
			Util.closeCursor(cursor);
		}
	}
	
	/**
	 * Passes no record type, so it sums over whatever rows queryAllDesc returns. Example: rows
	 * with save sizes 300 and 200 and optimized counts 2 and 1 encode {500, 3}; no rows encode {0,
	 * 0}.
	 */
	private void loadUserSave(Mapper<long[]> mapper) {
		Cursor cursor = null;
		try {
			cursor = recordTable.queryAllDesc(appState.secondaryStore.writableDatabase());
			long count = 0;
			long saveSize = 0;
			while (cursor.moveToNext()) {
				count += cursor.getLong(8);
				saveSize += cursor.getLong(6);
			}
			// Array order is {saved size (sum of column 6), optimized count (sum of column 8)}, as
			// every reader indexes it.
			mapper.encode(new long[]{saveSize,count});
		} catch (Exception e) {
			e.printStackTrace();
			mapper.decode(null);
		} finally {
			Util.closeCursor(cursor);
		}
	}
	
	/**
	 * Reads the first column of each row and keeps the last one, so a single-row sum query yields
	 * that sum. The post sits in finally, so listeners get the event even after a failure, and
	 * then it carries 0.
	 */
	private void loadUserAllSaveSize() {
		Cursor cursor = null;
		long saveSize = 0;
		try {
			cursor = recordTable.querySumOfField5(appState.secondaryStore.writableDatabase());
			while (cursor.moveToNext()) {
				saveSize = cursor.getLong(0);
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			Util.closeCursor(cursor);
			post(327680027,saveSize);
		}
	}
	
	/**
	 * Computes the same sums as loadUserSave, but over the type "12" rows that the limit query
	 * returns, and encodes them in the same {save size, optimized count} order.
	 */
	private void loadUserRecentlyLimit(long limit, Mapper<long[]> mapper) {
		Cursor cursor = null;
		try {
			cursor = recordTable.queryByTypeLimit("12", limit, appState.secondaryStore.writableDatabase());
			long count = 0;
			long saveSize = 0;
			while (cursor.moveToNext()) {
				count += cursor.getLong(8);
				saveSize += cursor.getLong(6);
			}
			mapper.encode(new long[]{saveSize,count});
		} catch (Exception e) {
			e.printStackTrace();
			mapper.decode(null);
		} finally {
			Util.closeCursor(cursor);
		}
	}
	
	/**
	 * Copies only the first row of the type "12" query and stops; with no rows the mapper still
	 * receives an empty Counters. Unlike loadUserDaily, it leaves the optimized count unset.
	 */
	private void loadUserRecentlyDaily(Mapper<Counters> mapper) {
		Cursor cursor = null;
		try {
			Counters recently = new Counters();
			cursor = recordTable.queryByTypeDesc("12", appState.secondaryStore.writableDatabase());
			while(cursor.moveToNext()) {
				recently.setYear(cursor.getInt(2));
				recently.setMonth(cursor.getInt(3));
				recently.setDay(cursor.getInt(4));
				recently.setSaveSize(cursor.getLong(6));
				recently.setSaveCount(cursor.getLong(8));
				recently.setExtArg(cursor.getString(7));
				break;
			}
			mapper.encode(recently);
		} catch (Exception e) {
			e.printStackTrace();
			mapper.decode(null);
		} finally { 
			Util.closeCursor(cursor);
		}
	}
	
	/**
	 * The pooled buffer is borrowed before the cache read and always returned in finally. Only a
	 * cache hit is decoded, as ARGB_8888; on a miss the callback receives null, and an exception
	 * from the cache read skips the callback altogether.
	 */
	private void loadNetAlbumThumbnail(MediaPath album,Mapper<Bitmap> callback) {
		Bitmap bitmap = null;
		ImageCacheService manager = ((GalleryApp)application).getImageCacheService();
		BytesBuffer buffer = MediaItem.getBytesBufferPool().get();
		try {
			boolean downlaod = manager.getImageData(album, 2, buffer);
			if (downlaod) {
				BitmapFactory.Options options = new BitmapFactory.Options();
				options.inPreferredConfig = Bitmap.Config.ARGB_8888;
				bitmap = DecodeUtils.decode(ThreadPool.JOB_CONTEXT_STUB,
						buffer.data, buffer.offset, buffer.length, options);
			}
		} finally {
			MediaItem.getBytesBufferPool().recycle(buffer);
		}
		callback.encode(bitmap);
	}
	
	private void loadLocalAlbumsList(Mapper<ArrayList<AlbumInfo>> mapper) {
		mapper.encode(this.queryAlbums());
	}
	
	
	/**
	 * 查询设备中所有相册的封面,根据最近时间排列
	 */
	@TargetApi(11)
	private ArrayList<AlbumInfo> queryAlbums() {
		// Lists one AlbumInfo per image bucket, newest first by modification date, with up to four
		// cover ids taken from a second query per bucket. Buckets inside the app's storage dir,
		// invalid rows and one album with a fixed name are left out; any exception ends the scan
		// and returns the albums read so far.
		Cursor cursor = null;
		Cursor countCursor = null;
		ArrayList<AlbumInfo> albumList = new ArrayList<AlbumInfo>();
		boolean lessEleven = Build.VERSION.SDK_INT < 11;// sdk11以下,通过media这个表来查询图片相册
		try {
			if (application == null || TextUtils.isEmpty(" ORDER BY " + MediaStore.Images.Media.DATE_MODIFIED + " DESC --")) {
				return albumList;
			}
			// The aggregate columns are aliased PID, count and maxtime, the names readAlbum looks
			// up; together with the GROUP BY below they give one row per bucket.
			String[] labmdProjection = {
					MediaStore.Images.Media.DATA, 
					MediaStore.Images.Media.BUCKET_ID, 
					MediaStore.Images.Media.ORIENTATION,
					MediaStore.Images.Media.BUCKET_DISPLAY_NAME, 
					" max(" + MediaStore.Images.Media._ID + ") as PID ",
					" count(1) as count ", 
					" max(" + MediaStore.Images.Media.DATE_TAKEN	+ ") as maxtime " };

			String selection;
			if (lessEleven) {
				// The ")" closes the parenthesis around the selection, so GROUP BY and ORDER BY
				// follow the WHERE clause, and the trailing "--" turns whatever text comes after
				// it in the final SQL into a comment.
				String selectionClause1 = "_data is not null"+ ")" + " group by "+ MediaStore.Images.Media.BUCKET_ID;
				selection = selectionClause1+ " ORDER BY "+ MediaStore.Images.Media.DATE_MODIFIED+ " DESC --";
				cursor = application.getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, labmdProjection, selection, null, null);
			} else {
				// 使用media_type进行过滤，过滤掉所有视频文件
				String selectionClause2 = "(media_type=1) and _size>0 and _data is not null"+ ")" + " group by "+ MediaStore.Images.Media.BUCKET_ID;
				selection = selectionClause2 + " ORDER BY " + MediaStore.Images.Media.DATE_MODIFIED + " DESC --";
				cursor = application.getContentResolver().query(MediaStore.Files.getContentUri("external"), labmdProjection, selection, null, null);
			}

			if (cursor == null) {
				return albumList;
			}

			while (cursor.moveToNext()) {
				AlbumInfo photoAlbum = readAlbum(cursor);
				if (photoAlbum == null) {
					continue;
				}
				/*********************** 追加封面 ***********************/
				String selectionClause5 = MediaStore.Images.Media.BUCKET_ID+ "=" + photoAlbum.bucketId;
				if (lessEleven) {
					// The sort order "datetaken desc limit 0, 4" fetches the four newest rows of
					// the bucket, which fill indexes 0 to 3 below.
					countCursor = application.getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, null, selectionClause5, null,"datetaken desc limit 0, 4");
				} else {
					countCursor = application.getContentResolver().query(MediaStore.Files.getContentUri("external"), null, selectionClause5, null,"datetaken desc limit 0, 4");
				}
				int index = 0;
				while (countCursor.moveToNext()) {
					int columnOfMediaType = countCursor.getColumnIndex(MediaStore.Files.FileColumns.MEDIA_TYPE);
					int mediaType = -1 == columnOfMediaType ? MediaStore.Files.FileColumns.MEDIA_TYPE_IMAGE: countCursor.getInt(columnOfMediaType);//其他图片（数据库缺少media_type此列时）
					int id = countCursor.getInt(countCursor.getColumnIndex(MediaStore.Images.Media._ID));
					if (MediaStore.Files.FileColumns.MEDIA_TYPE_IMAGE == mediaType) {
						// Cover URIs are stored only for image rows, but the four id fields below
						// are set for every row, so a bucket with a video among its newest rows
						// has a gap in coverUris.
						photoAlbum.coverUris.put(index, MediaStore.Images.Media.EXTERNAL_CONTENT_URI + "/" + id);
					}
					if (index == 0) {
						// Replaces the max(_id) value that readAlbum set with the id of the newest
						// row by date taken.
						photoAlbum.firstImageId = countCursor.getInt(countCursor.getColumnIndex(MediaStore.Images.Media._ID));
					} else if (index == 1) {
						photoAlbum.secondImageId = countCursor.getInt(countCursor.getColumnIndex(MediaStore.Images.Media._ID));
					} else if (index == 2) {
						photoAlbum.thirdImageId = countCursor.getInt(countCursor.getColumnIndex(MediaStore.Images.Media._ID));
					} else if (index == 3) {
						photoAlbum.fourthImageId = countCursor.getInt(countCursor.getColumnIndex(MediaStore.Images.Media._ID));
					}
					index++;
				}
				Util.closeCursor(countCursor);
				if (photoAlbum != null) {
					// validateAlbum has already made name non-null, so equals cannot throw here.
					if(!photoAlbum.name.equals("360云盘相册")){
						albumList.add(photoAlbum);
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			Util.closeCursor(cursor);
			Util.closeCursor(countCursor);
		}
		return albumList;
	}

	/**
	 * 将光标转换成相册封面;
	 */
	private AlbumInfo readAlbum(Cursor cursor) {
		// Maps one grouped row to an AlbumInfo. A missing alias, a non-numeric maxtime or any
		// other error returns null, and so does a bucket inside AppConfig.storageDir; every other
		// row then passes through validateAlbum.
		AlbumInfo album = null;
		
		try {
			if (cursor != null) {
				album = new AlbumInfo();

				int orientationColGroup = cursor
						.getColumnIndexOrThrow(MediaStore.Images.ImageColumns.ORIENTATION);
				int imagePathColGroup = cursor
						.getColumnIndexOrThrow(MediaStore.Images.ImageColumns.DATA);// 相册地址
				int bucketIdColGroup = cursor
						.getColumnIndexOrThrow(MediaStore.Images.ImageColumns.BUCKET_ID);// 相册id
				int bucketColGroup = cursor
						.getColumnIndexOrThrow(MediaStore.Images.ImageColumns.BUCKET_DISPLAY_NAME);// 相册名称
				int idColGroup = cursor.getColumnIndexOrThrow("PID");
				int countGroup = cursor.getColumnIndexOrThrow("count");
				int timeGroup = cursor.getColumnIndexOrThrow("maxtime");
				
				
				album.path = FileUtils.getParentPath(cursor.getString(imagePathColGroup));
				// Buckets whose directory starts with the app's own storage dir are dropped, so
				// the app's own files do not show up as a local album.
				if (album.path != null && album.path.indexOf(AppConfig.storageDir.getAbsolutePath()) == 0) {
					return null;
				}
				Logger.debug("PhotoAlbumGroup", album.path);
				album.bucketId = cursor.getString(bucketIdColGroup);
				album.name = cursor.getString(bucketColGroup);
				album.firstImageId = cursor.getInt(idColGroup);
				album.count = cursor.getInt(countGroup);
				//判别朝向
				album.orientation = cursor.getInt(orientationColGroup);
				//取出最新时间
				if(cursor.getString(timeGroup) != null){
					// maxtime is the largest DATE_TAKEN in the bucket, parsed as a long and
					// formatted by DateUtils2; a null maxtime leaves latestTime null until
					// validateAlbum sets it to "".
					album.latestTime = DateUtils2.formatDateTime(Long.parseLong(cursor.getString(timeGroup)));
				}
			}
		} catch (final Exception e) {
			album = null;
		}
		album = validateAlbum(album);
		return album;
	}

	/**
	 * 验证相册数据
	 * 
	 */
	private AlbumInfo validateAlbum(AlbumInfo data) {
		// An album without a path or a bucket id is dropped; a null name or latest time becomes
		// "", so callers can compare and show them without null checks.
		if (data == null) {
			return null;
		}

		if (TextUtils.isEmpty(data.path)) {// 判断相册路径
			data = null;
		} else if (TextUtils.isEmpty(data.bucketId)) {// 判断相册id
			data = null;
		} else {
			if (data.name == null) {// 判断相册名称
				data.name = "";
			}
			if(data.latestTime == null) {
				data.latestTime = "";
			}
		}

		return data;
	}

	/**
	 * The argument order changes here: addSaveInfo takes extArg before saveSize and
	 * optimizedCounter last. Each call hands one day's figures to addSaveInfo on the secondary
	 * store's writable database.
	 */
	private void saveUserDaily(String year, String month, String day, String userModel, long saveSize, String extArg, long optimizedCounter) {
		recordTable.addSaveInfo(year, month, day, userModel, extArg, saveSize, optimizedCounter, appState.secondaryStore.writableDatabase());
	}
	
	/**
	 * Builds a comma list of at most two distinct non-empty names from albumMap. Then, only when
	 * the user is logged in, it stores sid as the last sid and queues today's record with that
	 * list as ext arg, sid as user model and a save size of 0.
	 */
	private void updateUserDaily(long tryCount, long sid, long is_beauty) {
		String[] conts = new String[2];
		if(albumMap != null) {
			Iterator<Long> iter = albumMap.keySet().iterator();
			int i = 0;
			// Empty values, such as the "" that getAlbumMap stores for today, are skipped, and the
			// second slot takes only a value that differs from the first. Example: values "A",
			// "A", "B" in iteration order give "A" then "B", so appName is "A,B"; a lone "A" gives
			// "A". With more names, HashMap order decides which two are kept.
			while(iter.hasNext() && i < conts.length) {
				Long key = iter.next();
				String value = albumMap.get(key);
				if(!TextUtils.isEmpty(value)) {
					if(i == 1) {
						if(!conts[0].equals(value)) {
							conts[i] = value;
							i++;
						}
					} else {
						conts[i] = value;
						i++;
					}
				}
			}
		}
		StringBuffer sb = new StringBuffer("");
		for (int i = 0; i < conts.length; i++) {
			if (!TextUtils.isEmpty(conts[i])) {
				if(i == 0) {
					sb.append(conts[i]);
				} else {
					sb.append("," + conts[i]);
				}
			}
		}
		final String appName = sb.toString();
		if (GlobalManager.getInstance().isLoggedIn()) {
			GlobalManager.getInstance().getState().settings.setLastSid(sid);
			// An empty name list is passed as null, not "".
			queueInsertUpdateUserDaily(Util.getCurrentYear(), Util.getCurrentMonth(), Util.getCurrentDay(), String.valueOf(sid), 0, TextUtils.isEmpty(appName) ? null : appName);
		}
	}
	
	
	
	
	
	
	/**
	 * 扫描相机相册，把未压缩的图片放入压缩库，已压缩且大于500k的图片放入上传库
	 */
	private void doCompressAlbums() {
		ArrayList<String> compresslist = new ArrayList<String>();
		ArrayList<String> uploadlist = new ArrayList<String>();
		// With auto compress on nothing happens here. Otherwise the backup buckets are scanned
		// oldest first, each image is sorted by whether ContactsSync already lists it, and the two
		// resulting lists are handed back to ContactsSync.
		if (Util.isAutoCompress()) {// 如果开启自动压缩，则不需要执行此方法
		} else {
			ArrayList<String> idlist = this.queryBucketIds();
			if (!idlist.isEmpty()) {
				Cursor queryCursor = this.application.getContentResolver().query(
						MediaStore.Images.Media.EXTERNAL_CONTENT_URI, MergedCursor.PROJECTION,MediaStore.Images.Media.BUCKET_ID + " in (" + this.joinIds(idlist) + ") and _data is not null",
						null, MediaStore.Images.Media.DATE_ADDED + " asc");
				if (queryCursor != null) {
					while (queryCursor.moveToNext()) {
						int index3 = queryCursor.getColumnIndexOrThrow("_size");
						int index4 = queryCursor.getColumnIndexOrThrow("_data");
						long sizeGroup = queryCursor.getLong(index3);
						String dataGroup = queryCursor.getString(index4);
						BitmapFactory.Options options = new BitmapFactory.Options();
						// inJustDecodeBounds reads only the header, so no pixels are loaded; an
						// unreadable file leaves width and height at -1, which sends it to the
						// size test.
						options.inJustDecodeBounds = true;
						BitmapFactory.decodeFile(dataGroup,options);
						int width = options.outWidth;
						int height = options.outHeight;
						boolean isCompresed = GlobalManager.getInstance().getContactsSync().isQueued(dataGroup);
						if (!isCompresed) {
							// 100 * 1024 * 5 is 512000 bytes. An unlisted image goes to the
							// compress list if both sides exceed 500 px or if it is smaller than
							// 512000 bytes. Example: 4000x3000 at 3 MB is added, 300x300 at 200000
							// bytes is added, and 300x300 at 800000 bytes is not.
							if ((width > 500 && height > 500)) {
								compresslist.add(dataGroup);
							} else if(sizeGroup < 100 * 1024 * 5) {
								compresslist.add(dataGroup);
							}
						} else {
							// A listed image is marked for upload only when it is larger than
							// 512000 bytes, not flagged by Util.isNidComment, and still on disk.
							if (sizeGroup > 100 * 1024 * 5 && !Util.isNidComment(dataGroup) && new File(dataGroup).exists()) {
								uploadlist.add(dataGroup);
							}
						}
					}
					IoUtils.closeSilently(queryCursor);
					if (!compresslist.isEmpty()) {
						GlobalManager.getInstance().getContactsSync().addCompressList(compresslist);
					}
					if (!uploadlist.isEmpty()) {
						GlobalManager.getInstance().getContactsSync().markCompressedFiles(uploadlist);
					}
					//存在这样的几率，压缩库的数据需要进行更新了
					if (!compresslist.isEmpty() || !uploadlist.isEmpty()) {
						// Any new entry in either list switches auto upload on.
						GlobalManager.getInstance().getContactsSync().setAutoUpload(true);
					}
				}
			}
		}
	}

	
	/**
	 * 扫描相机相册：已压缩且不小于500k的图片放入上传列表，未压缩且分辨率大于500*500或小于500k的图片放入压缩列表
	 */
	@TargetApi(11)
	private void scanUploadable(boolean resume, boolean checkUploading, Mapper<Long> callback) {
		// Walks the backup buckets oldest first, like doCompressAlbums, but also sums the size and
		// count of the upload-ready images. It then reports the total, stores it, and either
		// starts compression, resumes running jobs or posts the totals.
		if (callback == null) {
			callback = new NullResultAdapter(this);
		}
		ArrayList<String> uploadlist = new ArrayList<String>(); // 自动压缩功能开启，向上传库写数据
		ArrayList<String> compresslist = new ArrayList<String>();
		ArrayList<String> bucketIdsList = queryBucketIds();
		long totoal = 0; // 原始图片的大小
		int count = 0; // 原始图片的个数
		String path = new String();
		if (!bucketIdsList.isEmpty()) {
			Cursor cursor = application.getContentResolver().query(
					MediaStore.Images.Media.EXTERNAL_CONTENT_URI, MergedCursor.PROJECTION,
					MediaStore.Images.Media.BUCKET_ID + " in (" + joinIds(bucketIdsList)
							+ ") and _data is not null", null,
					MediaStore.Images.Media.DATE_ADDED+" asc");
			if (cursor != null) {
				while (cursor.moveToNext()) {
					int index3 = cursor.getColumnIndexOrThrow("_size");
					int index4 = cursor.getColumnIndexOrThrow("_data");
					long sizeGroup = cursor.getLong(index3);
					String dataGroup = cursor.getString(index4);
					BitmapFactory.Options options = new BitmapFactory.Options();
					options.inJustDecodeBounds = true;
					BitmapFactory.decodeFile(dataGroup,options);
					int width = options.outWidth;
					int height = options.outHeight;
					boolean isCompresed = GlobalManager.getInstance().getContactsSync().isQueued(dataGroup);
					if (isCompresed) { // 压缩成功
						// The size test is inclusive here, so an image of exactly 512000 bytes
						// qualifies. Example: listed images of 600000 and 512000 bytes give a
						// total of 1112000 and a count of 2, and path ends as the later of the
						// two.
						if (sizeGroup >= 100 * 1024 * 5 && !Util.isNidComment(dataGroup) && new File(dataGroup).exists()) {
							totoal += sizeGroup;
							++count;
							uploadlist.add(dataGroup);
							path = dataGroup;
						}
					} else {
						if ((width > 500 && height > 500)) {
							compresslist.add(dataGroup);
						} else if (sizeGroup < 100 * 1024 * 5) {
							compresslist.add(dataGroup);
						}
					}
				}
				IoUtils.closeSilently(cursor);
			}
		}
		// The callback is encoded before any compress or upload step, so it receives the total
		// even when a later call throws.
		callback.encode(totoal);
		// Total and count are saved through Util whether or not anything was found, so an empty
		// scan stores 0 and 0.
		Util.saveLocalCanSaveInfo(totoal,count);
		if(!compresslist.isEmpty()){
			if (path == null || path.isEmpty()) {
				// When no image is ready for upload, the first compress candidate becomes the
				// preview path.
				path = compresslist.get(0);
			}
			GlobalManager.getInstance().getContactsSync().saveCompressCandidates(compresslist);
			try {
				// Waits 300 ms after saving the candidates, before compression jobs start or
				// resume; an interrupt only cuts the wait short.
				Thread.sleep(300);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
			if (Util.isAutoCompress()) {
				GlobalManager.getInstance().getContactsSync().addCompressJobs(compresslist);
			} else { // 底部进度条继续更新
				// Without auto compress, running jobs resume when the user is logged in and
				// compression is already under way; otherwise the total, the candidates and the
				// count are posted.
				if (GlobalManager.getInstance().isLoggedIn() && GlobalManager.getInstance().getContactsSync().getCompressing()) {
					GlobalManager.getInstance().getContactsSync().resumeAllJobs();
				} else {
					post(327680001, totoal,compresslist,count);
				}
			}
		}else {
			post(327680001, totoal,compresslist,count);
		}
		if( path !=null && !path.isEmpty()){
			Util.setCompressPhotoPath(path); // 设置压缩图片显示
		}
		// 表明是自动同步功能
		if (!uploadlist.isEmpty() && Util.isAutoCompress()) { // 将压缩库中已经压缩的图片传入上传库
			GlobalManager.getInstance().getContactsSync().markUploadedFiles(uploadlist);
			if(compresslist.isEmpty()){ // 如果压缩列表为空则说明已经是压缩完成了，isAutoUpload更改为false
				GlobalManager.getInstance().getContactsSync().setAutoUpload(false);
			}
		}else{ // 非自动压缩
			uploadlist.clear();
		}
		
	}
	/**
	 * 查询备份相册的ID: the albums checked in SelectAlbumActivity, else the device's camera album
	 */
	private ArrayList<String> queryBucketIds() {
		// Returns the saved backup bucket list when Util has one; otherwise it looks for the
		// bucket whose directory is the camera path. Errors are swallowed, so the result is an
		// empty list, never null, when no camera bucket is found.
		Cursor cursor = null;
		ArrayList<String> bucketIdsList = Util.getBackupBucketIdList();
		if (bucketIdsList != null) return bucketIdsList;
		bucketIdsList = new ArrayList<String>();
		//sdk11以下,通过media这个表来查询图片相册
		boolean lessEleven = Build.VERSION.SDK_INT < 11;
		try {
			String[] labmdProjection = {
					MediaStore.Images.Media.DATA, 
					MediaStore.Images.Media.BUCKET_ID, 
					MediaStore.Images.Media.ORIENTATION,
					MediaStore.Images.Media.BUCKET_DISPLAY_NAME, 
					" max(" + MediaStore.Images.Media._ID + ") as PID ",
					" count(1) as count ", 
					" max(" + MediaStore.Images.Media.DATE_TAKEN	+ ") as maxtime " };
			// Uses the same ")" and "--" form as queryAlbums, which gives one row per bucket.
			String selectionClause = "_data is not null"+ ")" + " group by "+ MediaStore.Images.Media.BUCKET_ID;
			String selection = null;
			if (lessEleven) {
				selection = selectionClause + " ORDER BY "+ MediaStore.Images.Media.BUCKET_DISPLAY_NAME+ " ASC --";
				cursor = application.getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, labmdProjection, selection, null, null);
			} else {
				String selectionClause2 = "(media_type=1) and _size>0 and _data is not null"+ ")" + " group by "+ MediaStore.Images.Media.BUCKET_ID;
				selection = selectionClause2 + " ORDER BY " + MediaStore.Images.Media.BUCKET_DISPLAY_NAME + " ASC --";
				cursor = application.getContentResolver().query(MediaStore.Files.getContentUri("external"), labmdProjection, selection, null, null);
			}
			String cameraPath = GalleryPaths.CAMERA_PATH;
			//必须保证此方法内的路径结构都是以"/"结尾
			if(!cameraPath.endsWith(File.separator)) cameraPath += File.separator;
			if(!cameraPath.endsWith(File.separator)) cameraPath += File.separator;
			if(cursor != null){
				while(cursor.moveToNext()){
					int columnOfData = cursor.getColumnIndexOrThrow(MediaStore.Images.ImageColumns.DATA);
					int columnOfBucketId = cursor.getColumnIndexOrThrow(MediaStore.Images.ImageColumns.BUCKET_ID);
					String parentPath = FileUtils.getParentPath(cursor.getString(columnOfData));
					if(!cameraPath.endsWith(File.separator)) cameraPath += File.separator;
					// The image's parent directory must equal the camera path exactly, as a whole
					// string.
					if(parentPath.equals(cameraPath)){
						bucketIdsList.add(cursor.getString(columnOfBucketId));
						// Stops at the first bucket whose directory equals the camera path, so
						// without chosen albums the returned list holds at most one id.
						break;
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			Util.closeCursor(cursor);
		}
		return bucketIdsList;
	}
	/**
	 * 将多个ID已逗号分隔
	 * @param ids
	 * @return
	 */
	private String joinIds(Collection<String> ids){
		// Joins ids with commas for the IN clause. Example: ["12", "34"] becomes "12,34". A null
		// collection gives "", and both callers check that the list is not empty before calling.
		if (ids == null) return "";
		StringBuffer buffer = new StringBuffer("");
		for(String id : ids){
			buffer.append(id);
			buffer.append(",");
		}
		return buffer.substring(0, buffer.length()-1);
	}
	
	
	/**
	 * Adds the given size to the freed-space total that Util stores.
	 */
	private void addSaveRoomSize(long size) {
		size +=Util.getSaveRoomSize();
		Util.setSaveRoomSize(size);
	}
	
	
	/**
	 * Adds the given count to the upload count kept in the app settings.
	 */
	private void addUploadPhotoCount(int count) {
		count += appState.settings.getUploadPhotoCount();
		appState.settings.setUploadPhotoCount(count);
	}
	
	/**
	 * Queues a single-node download into GalleryConfig.DOWNLOADED_PATH, passing 4 as the last
	 * argument to addJobs; lastNid keeps this id until the next call.
	 */
	private void downloadPhoto(String nid,String photoName) {
		ArrayList<Node> list = new ArrayList<Node>();
		Node bean = new Node();
		lastNid=nid;
		bean.name = photoName;
		bean.nid = nid;
		list.add(bean);
		GlobalManager.getInstance().getDownloadDisk().addJobs(list, GalleryConfig.DOWNLOADED_PATH, 4);   
	}
	
	
	/**
	 * Builds the device list with this device first: its saved task if MediaBackup finds one, or
	 * else a placeholder marked current, with the device suffix as type, count "0", the phone
	 * model as name and no node. The folder tasks follow it.
	 */
	private void sendDeviceInfo() {
		ArrayList<Task> list = new ArrayList<Task>();
		Task task = loadDeviceTask();
		if (task == null) {
			task = new Task();
			task.setCurrent(true);
			String suffix = AppConfig.getDeviceIdSuffix(this.application);
			task.setType(suffix);//获取云盘设备唯一标识
			task.setCount("0");
			task.setName(Build.MODEL);
			task.setNode((Node)null);
		}
			list.add(task);
			ArrayList<Task> list2 = this.loadDeviceTasks();
			if(list2 != null && !list2.isEmpty()) {
				list.addAll(list2);
			}
		
		// The whole list is the event's only argument; it is not spread into separate arguments.
		post(327680005, new Object[]{list}); 
	}
	
	
	/**
	 * Returns null when the lookup throws; sendDeviceInfo then builds a placeholder instead.
	 */
	private Task loadDeviceTask() {
		Task task = null;
		try {
			String suffix = AppConfig.getDeviceIdSuffix(this.application);
			StringBuffer deviceNameBuffer = new StringBuffer(
					GalleryConfig.CLOUD_PHONE_PATH + "-").append(suffix);
			// getName keeps only the last path segment, so findFileTask gets "<phone dir>-<suffix>"
			// without its parents.
			task = MediaBackup.findFileTask(new File(
					deviceNameBuffer.toString()).getName(), suffix);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return task;
	}

	/**
	 * Returns null when the lookup throws; sendDeviceInfo checks for null before appending.
	 */
	private ArrayList<Task> loadDeviceTasks() {
		ArrayList<Task> list = null;
		try {
			String suffix = AppConfig.getDeviceIdSuffix(this.application);
			StringBuffer deviceNameBuffer = new StringBuffer(GalleryConfig.CLOUD_PHONE_PATH + "-").append(suffix);
			list = MediaBackup.findFolderTasks((new File(deviceNameBuffer.toString())).getName());
		} catch (Exception e) {
			e.printStackTrace();
		}
		return list;
	}
	
	/**
	 * Moves a cached file back to its restore location. A missing source does nothing, and if the
	 * target already exists the source is deleted instead. After a successful rename, the new file
	 * is added to MediaStore, and the temp copy and its media entry are removed.
	 */
	public void restoreMediaItem(String fromPath, int photoType) {
		File from = new File(fromPath);
		if (!from.exists())  
			return;
		File to = new File(getRestorePath(from.getName(), photoType));
		// Creates the target folder on the first restore into it.
		if (!to.getParentFile().exists())
			to.getParentFile().mkdirs();
		if (to.exists())
			from.delete();
		else {
			boolean success = from.renameTo(to);
			if (success) {
				FileUtils.insertMediaEntry(to.getAbsolutePath(),GlobalManager.getApplication().getContentResolver());
				String cacheCopyPath = getTempPath(from.getName(), photoType);
				if(Util.deleteFile(cacheCopyPath)){
					FileUtils.deleteMediaEntry(cacheCopyPath,GlobalManager.getApplication().getContentResolver());
				}
			}
		}
	}
	
	/** 
	 * 还原后的保存路径
	 */ 
	public String getRestorePath(String fName,int photoType){
		// photoType 1 restores into the "DICM/Screenshots" folder under
		// SdkConfig.EXTERNAL_STORAGE_ROOT, and any other type into the camera bucket under the
		// external storage directory. Example: "a.jpg" with type 1 gives EXTERNAL_STORAGE_ROOT +
		// "DICM/Screenshots/a.jpg".
		return photoType == 1 ? SdkConfig.EXTERNAL_STORAGE_ROOT + "DICM" + File.separator + "Screenshots" + File.separator + fName : Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator + BucketHelper.getBucketPath(ViewUtil.CAMERA_DIR) + File.separator + fName;
	}
	/** 
	 * 临时保存位置 
	 */
	public String getTempPath(String fName,int photoType) {
		// Uses the same type split as getRestorePath; the configured prefix is joined to the name
		// with no separator added.
		return photoType == 1 ? GalleryConfig.SCREENSHOT_SLIM_PATH + fName : GalleryConfig.CAMERA_SLIM_PATH + fName;
	}
	
	/**
	 * Synchronized with cancelNotification, so a cancel and a progress update never interleave on
	 * lastProgress. Calls are dropped when no progress notification exists or when progress is
	 * below the last value shown.
	 */
	private synchronized void updateNotificationProgress(int progress, boolean isUpload) {
		if(notificationBuilder == null || notificationManager == null ||  progress < this.lastProgress)
			return; 
		if(isUpload) {
			notificationBuilder.setContentTitle(application.getString(R.string.process_notification_upload));
		} else {
			notificationBuilder.setContentTitle(application.getString(R.string.process_notification_download));
		}
		// The first 0 is posted once, so the bar appears before any progress is made.
		if(progress == 0 && this.lastProgress == 0) {
			String notifyTxt = String.valueOf(progress) + "%";
			Notification notification = notificationBuilder.getNotification();
			notificationBuilder.setContentText(notifyTxt);
			notificationBuilder.setProgress(100, progress, false);
			notificationManager.notify(notificationId, notification);
			this.lastProgress = progress;
			return;
		}
		// Both values are ints, so any rise of one point or more repaints the bar. Example: after
		// 40, another 40 is skipped and 41 is shown.
		if (progress - this.lastProgress >= 1) {
			String notifyTxt = String.valueOf(progress) + "%";
			notificationBuilder.setContentText(notifyTxt);
			notificationBuilder.setProgress(100, progress, false);
			Notification notification = notificationBuilder.getNotification();
			notificationManager.notify(notificationId, notification);
			this.lastProgress = progress;
		}
	}
	
	/**
	 * Maps a transfer state to a notification. Start states build and post a progress
	 * notification. Paused and finished states replace it with a tap-to-open notification, but
	 * only while a builder exists. AutoNo and AutoOk post a one-off notification when none is
	 * being built, and any other state does nothing.
	 */
	private void updateNotification(TaskState state, String size, String clickIntent, PendingIntent intent) {
		if(notificationManager == null) {
			// Fetched on first use.
			notificationManager = (NotificationManager)application.getSystemService(Context.NOTIFICATION_SERVICE);
		}
		Intent in = null;
		if (state == TaskState.UpStart) {
			prepareProgressNotification(state, intent, application.getString(R.string.process_notification_upload));
			notificationManager.notify(notificationId, notificationBuilder.getNotification());
			return;
		} else if(state == TaskState.UpPaused) {
			if(intent == null){
				// When the caller gives no intent, a paused state opens the matching screen with
				// request code 0 and no flags.
				intent = PendingIntent.getActivity(application, 0, new Intent(application, BackupActivity.class), 0);
			}
			showFinishedNotification(application.getString(R.string.process_notification_uppaused),clickIntent,intent,false);
		} else if(state == TaskState.UpFinsh) {
			if (intent == null) {
				in = new Intent();
		    	in.putExtra("notify", size);
		    	in.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		    	in.setClass(application, BackupActivity.class);
				// Request code notificationId with FLAG_UPDATE_CURRENT makes a repeated finish
				// reuse one PendingIntent, updated with the new "notify" extra.
				intent = PendingIntent.getActivity(application, notificationId, in, PendingIntent.FLAG_UPDATE_CURRENT);
			}
			String ticket = application.getString(R.string.process_notification_upstopsize,size);
			showFinishedNotification(application.getString(R.string.process_notification_upstop), ticket, intent, true);
		} else if(state == TaskState.LoadStart) {
			prepareProgressNotification(state, intent, application.getString(R.string.process_notification_download));
			notificationManager.notify(notificationId, notificationBuilder.getNotification());
			return;
		} else if(state == TaskState.LoadPaused) {
			if(intent == null){
				intent = PendingIntent.getActivity(application, 0, new Intent(application, BackupRestoreActivity.class), 0);
			}
			showFinishedNotification(application.getString(R.string.process_notification_dwpaused),clickIntent,intent,false);
		} else if(state == TaskState.LoadFinsh) {
			if (intent == null) {
				in = new Intent();
		    	in.putExtra("notify", size);
		    	in.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		    	in.setClass(application, BackupRestoreActivity.class);
		    	intent = PendingIntent.getActivity(application, notificationId, in, PendingIntent.FLAG_UPDATE_CURRENT);
			}
			String ticket = application.getString(R.string.up_notification_down_size, size);
			showFinishedNotification(application.getString(R.string.process_notification_wdstop), ticket, intent, true);
		} else if(state == TaskState.AutoNo) {
			// With no builder, a temporary one lets showFinishedNotification run, and size is used
			// as the title here. When a builder already exists, the state falls through to the
			// tail, which posts that builder as it is.
			if(notificationBuilder == null){
				if(intent == null) {
					intent = PendingIntent.getActivity(application, 0, new Intent(application, BackupActivity.class), PendingIntent.FLAG_UPDATE_CURRENT);
				}
				notificationBuilder = new android.app.Notification.Builder(application);
				showFinishedNotification(size, clickIntent, intent,false);
				notificationManager.notify(notificationId, notificationBuilder.getNotification());
				notificationBuilder = null;
				return;
			}
		}else if(state == TaskState.AutoOk) {
			if(notificationBuilder == null){
				if(intent == null) {
					intent = PendingIntent.getActivity(application, 0, new Intent(application, BackupActivity.class), PendingIntent.FLAG_UPDATE_CURRENT);
				}
				notificationBuilder = new android.app.Notification.Builder(application);
				showFinishedNotification(size,clickIntent,intent,true);
				notificationManager.notify(notificationId, notificationBuilder.getNotification());
				notificationBuilder = null;
				return;
			}
		} else {
			return;
		}
		// 显示已生成的通知
		if (notificationBuilder != null) {
			notificationManager.notify(notificationId, notificationBuilder.getNotification());
			notificationBuilder = null;
		}
	}
	
	/**
	 * Builds an ongoing bar at 0 of 100 but only prepares it; the caller posts it. lastProgress is
	 * left as it was.
	 */
	private void prepareProgressNotification(TaskState state, PendingIntent intent, String contentTitle) {
		notificationBuilder = null;
		notificationBuilder = new android.app.Notification.Builder(application);
		notificationManager = (NotificationManager)application.getSystemService(Context.NOTIFICATION_SERVICE);
		notificationBuilder.setContentIntent(intent);
		notificationBuilder.setTicker(contentTitle);
		notificationBuilder.setContentTitle(contentTitle);
		notificationBuilder.setContentText("0%");
		notificationBuilder.setSmallIcon(R.drawable.notify_ing);
		notificationBuilder.setLargeIcon(BitmapFactory.decodeResource(application.getResources(), R.drawable.ic_launcher_gallery));
		notificationBuilder.setWhen(System.currentTimeMillis());
		notificationBuilder.setProgress(100, 0, false);
    	notificationBuilder.setAutoCancel(false);
    	notificationBuilder.setOngoing(true);
	}
	
	/**
	 * Does nothing when no builder exists. Otherwise it cancels the current notification, resets
	 * lastProgress and builds a fresh auto-cancel notification; ok picks the finished icon and
	 * false the in-progress one. The caller posts it.
	 */
	private void showFinishedNotification(String contentTitle, String shownText, PendingIntent clickIntent, boolean ok) {
		if(notificationBuilder != null) {
			notificationManager.cancel(notificationId);
			notificationBuilder = null;
			lastProgress = 0;
			notificationBuilder = new android.app.Notification.Builder(application);
			notificationBuilder.setLargeIcon(BitmapFactory.decodeResource(application.getResources(), R.drawable.ic_launcher_gallery));
			notificationBuilder.setContentTitle(contentTitle);
	        notificationBuilder.setTicker(contentTitle);
	        notificationBuilder.setContentText(shownText);
	        notificationBuilder.setWhen(System.currentTimeMillis());
	        notificationBuilder.setContentIntent(clickIntent);
	        notificationBuilder.setAutoCancel(true);
	        if(!ok){
	        	notificationBuilder.setSmallIcon(R.drawable.notify_ing);	
	        }else{
	        	notificationBuilder.setSmallIcon(R.drawable.notify_over);
	        }
		}
	}
	
	
	/**
	 * Reads one upload job from the primary store into a Triple of file name, display progress and
	 * status. isLatest false takes the first pending upload and true the first row of the
	 * latest-job query; with no row the Triple stays null. The event is posted on both success and
	 * failure.
	 */
	private void queryJobInfo(boolean isLatest){
		SQLiteDatabase database = GlobalManager.getInstance().getState().primaryStore.writableDatabase();
		Triple pi = null;
		try {
			if(!isLatest) {
				Cursor cursor = GlobalManager.getInstance().getUploadDisk().jobDao.queryPendingUploads(database);
				if(cursor != null) {
					if(cursor.moveToNext()) {
						int displayProgress = cursor.getInt(cursor.getColumnIndex("display_progress"));
						String fileName = cursor.getString(cursor.getColumnIndex("local_file"));
						int status = cursor.getInt(cursor.getColumnIndex("status"));
						pi = new Triple<>(fileName, displayProgress, status);
					}
					cursor.close();
				}
			}
			else {
				Cursor cursor = GlobalManager.getInstance().getUploadDisk().jobDao.queryLatestJob(database);
				if(cursor != null) {
					while(cursor.moveToNext()) {
						int displayProgress = cursor.getInt(cursor.getColumnIndex("display_progress"));
						String fileName = cursor.getString(cursor.getColumnIndex("local_file"));
						int status = cursor.getInt(cursor.getColumnIndex("status"));
						pi = new Triple<>(fileName, displayProgress, status);
						break;
					}
					cursor.close();
				}
			}
			post(327680019,new Object[]{pi});
		} catch (Exception e) {
			post(327680019,new Object[]{pi});
		}
	}
	
	/**
	 * Posts the first column of the first row, or 0 when there is no row. The post is in finally,
	 * so it goes out even when the query throws, and the exception still propagates afterwards.
	 */
	private void queryJobCount(){
		int count = 0;
		try{
			SQLiteDatabase sqLiteDatabase = GlobalManager.getInstance().getState().primaryStore.writableDatabase();
			Cursor cursor = GlobalManager.getInstance().getUploadDisk().jobDao.queryJobCount(sqLiteDatabase);
			if(cursor != null) {
				if(cursor.moveToNext()) {
					count = cursor.getInt(0);
				}
				cursor.close();
			}
		}finally {
			post(327680028,new Object[]{count});
		}
	}
	
	/**
	 * Synchronized, so callers share one map per day. When today's key is missing, the map is
	 * replaced by one holding only today mapped to "", which drops every earlier name.
	 */
	public synchronized HashMap<Long, String> getAlbumMap() {
		if(albumMap == null) {
			albumMap = new HashMap<Long, String>();
		}
		if(albumMap.get(Util.getTodayDate()) == null) {
			albumMap = null;
			albumMap = new HashMap<Long, String>();
			albumMap.put(Util.getTodayDate(), "");
		}
		return albumMap;
	}

	/**
	 * Posts the event whenever the device is connected over Wi-Fi or cellular.
	 */
	@Override
	public void onNetworkChanged(Context context, String networkType,
			TransferTask task) {
		if (NetworkMonitor.isConnected(context)){
			if(NetworkMonitor.isWifi(context)||NetworkMonitor.isCellular(context)){
				post(327680026);
			}
		}
	}



	/**
	 * A restore ended: the finished notification shows how many files came back, and a tap on it
	 * opens the restore screen. It replaces the download's progress notification, which it needs
	 * as its base; a restore that posted none gets one first.
	 */
	public void notifyRestoreComplete() {
		if (notificationBuilder == null) {
			prepareProgressNotification(TaskState.LoadStart, null, application.getString(R.string.process_notification_download));
		}
		updateNotification(TaskState.LoadFinsh, String.valueOf(restoreTotalCount), null, null);
	}

	/**
	 * A restore was given up: its count and notification are cleared.
	 */
	public void reset() {
		restoreTotalCount = 0;
		cancelNotification();
	}

	/**
	 * Synchronized with updateNotificationProgress. lastProgress always returns to 0, but the
	 * builder is cleared only when a manager exists.
	 */
	public synchronized void cancelNotification() {
		lastProgress = 0;
		if (notificationManager != null) {
			notificationManager.cancel(notificationId);
			notificationBuilder = null;
		}
	}
	
	/**
	 * Counts image buckets whose folder is neither hidden according to Util.isInHiddenDirectory
	 * nor listed in AppConfig.hiddenHashMap. Returns 0 without an application or a content
	 * resolver; on an exception it returns the count reached so far.
	 */
	public int countVisibleAlbums() {
		Cursor cursor = null;
		int albumCount = 0;
		try {
			String[] labmdProjection = {
					MediaStore.Images.Media.BUCKET_ID,
					MediaStore.Images.Media.DATA};
			int sdkVersion=Build.VERSION.SDK_INT; 
			String selectionClause = null;
			String sortOrder = null;
			boolean isLessThan11 = sdkVersion < 11;
			if(GlobalManager.getApplication() == null) {
				return 0;
			}else if(GlobalManager.getApplication().getContentResolver() == null) {
				return 0;
			} else {
				if(isLessThan11) {
					 selectionClause = "_data is not null"+ ")" + " group by "+ MediaStore.Images.Media.BUCKET_ID;
					 sortOrder = MediaStore.Images.Media.BUCKET_DISPLAY_NAME + " ASC --";
					 String selection = selectionClause + " ORDER BY " + sortOrder;
					cursor = GlobalManager.getApplication().getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, labmdProjection, selection, null, null);
				} else {
					 selectionClause = "(media_type=1) and _size>0 and _data is not null"+ ")" + " group by "+ MediaStore.Images.Media.BUCKET_ID;
					 sortOrder = MediaStore.Images.Media.BUCKET_DISPLAY_NAME + " ASC --";
					 String selection = selectionClause + " ORDER BY " + sortOrder;
					cursor = GlobalManager.getApplication().getContentResolver().query(MediaStore.Files.getContentUri("external"), labmdProjection, selection, null, null);
				}
				while(cursor.moveToNext()){
					int picIndex = cursor.getColumnIndex(MediaStore.Images.Media.DATA);
					String imagePath = cursor.getString(picIndex);
					imagePath = new File(imagePath).getParentFile().getAbsolutePath();
					if(!Util.isInHiddenDirectory(imagePath)){
						int prefixlen = SdkConfig.EXTERNAL_STORAGE_ROOT.length();
						boolean hidden = false;
						if(imagePath.length() > prefixlen){
							// The relative path keeps the last character of the root prefix.
							// Example: root "/sdcard/" (8 chars) and folder "/sdcard/DCIM/Camera"
							// give "/DCIM/Camera", so hidden-map keys must use that form to match.
							String subPath = imagePath.substring(prefixlen-1);//提取相对路径
							if(AppConfig.hiddenHashMap.containsKey(subPath))
								hidden = true;
						}
						if(!hidden)	
							albumCount++;
					}
				}
			}
		} catch (Exception e) {
				e.printStackTrace();
		} finally {
			if(cursor != null)
				cursor.close();
		}
		return albumCount;
	}
	
	/**
	 * Looks in the download folder first, and a file there with the item's name counts only if its
	 * size equals the item's. Otherwise the first MediaStore video with that display name is used,
	 * but only if it exists and its length matches both the MediaStore size and the item size. In
	 * every other case the result is null.
	 */
	public File findVideoFile(VideoItem item) {
		final String[] photoColumn= { MediaStore.Video.Media.BUCKET_ID,
									 MediaStore.Video.Media.DATA,
									 MediaStore.Video.Media.DISPLAY_NAME,
									 MediaStore.Video.Media.SIZE,};
		final String imageDataSelection = MediaStore.Video.Media.DISPLAY_NAME+"=?";
		final String[] imageDataAgs = new String[] { item.getFileInfo().name};
		ContentResolver contentResolver = null;
		Cursor cursor = null;
		File file = new File(GalleryConfig.DOWNLOADED_PATH+item.getFileInfo().name);
		if(file.exists() && item.getFileInfo().size == file.length()) {
			return file;
		}
		try {
			file = null;
			contentResolver = GlobalManager.getApplication().getContentResolver();
			cursor = contentResolver.query(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, photoColumn, imageDataSelection, imageDataAgs, null);
			if(cursor.moveToFirst()) {
				String filePath = cursor.getString(cursor.getColumnIndex(MediaStore.Video.Media.DATA));
				Long fileSize = cursor.getLong(cursor.getColumnIndex(MediaStore.Video.Media.SIZE));
				file=new File(filePath);
				if(file.exists() && fileSize == file.length() && item.getFileInfo().size == file.length()) {
					return file;
				}
				file = null;
			}
		} catch (Exception e) {
			file = null;
			e.printStackTrace();
		} finally {
			if(cursor != null) {
				cursor.close();
			}
		}
		return file;
	}

}
