/*
 * Runs photo and video backup on its own worker thread. startBackup queues MSG_START_SYNC; its
 * handler resolves the parent of the remote backup folder and asks the node manager for listing
 * info, which calls back into runBackupScan through BackupScanCallback. runBackupScan narrows the
 * candidates in three stages: scanMedia reads MediaStore rows, matchRemoteItems drops files whose
 * names already exist in the remote bucket folders, and diffUploadQueue compares the rest with
 * pending and completed upload jobs. Obsolete jobs are removed first; the remaining items wait in
 * pendingUploads until message 137625614 arrives, and then submitUploads enqueues them.
 */
package com.qihoo.yunpan.core.manager;

import android.annotation.SuppressLint;
import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Message;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Pair;

import com.qihoo.yunpan.core.api.TransferTask;
import com.qihoo.yunpan.core.beans.BackupMediaItem;
import com.qihoo.yunpan.core.beans.transfer.DetailedTransferBean;
import com.qihoo.yunpan.core.beans.Node;
import com.qihoo.yunpan.core.beans.SearchResult;
import com.qihoo.yunpan.core.beans.Triple4;
import com.qihoo.yunpan.core.database.NodeTable;
import com.qihoo.yunpan.core.database.TransferDao2;
import com.qihoo.yunpan.core.manager.util.NetworkChangeListener;
import com.qihoo.yunpan.core.util.FileUtils;
import com.qihoo.yunpan.core.util.Logger;
import com.qihoo.yunpan.core.util.Util;
import com.qihoo.yunpan.phone.activity.AppState;
import com.qihoo.yunpan.phone.cancel.MessageThread;

import java.io.File;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;

public class BackupManager extends NamedWorkerThread implements NetworkChangeListener
{
    public static final String TAG_BACKUP = "backup";
    public static final String TAG_BACKUP_DETAIL = "backup-detail";

    private AppState activity;
    private ContentResolver resolver;
    private UploadManager uploadManager;
    /**
     * Static so the static diffUploadQueue can use it; every constructor overwrites it with its
     * own upload manager's jobDao.
     */
    private static TransferDao2 mediaDao;
    private NodeManager jobDispatcher;
    /**
     * Snapshot handed to scanMedia as the earlier scan: entries that equal a row found again are
     * removed and their stored object reused, and whatever is left is reported as removed.
     */
    private HashMap<BackupMediaItem, BackupMediaItem> localItems = new HashMap<BackupMediaItem, BackupMediaItem>();
    /**
     * Set by MSG_START_SYNC and read and cleared by BackupScanCallback.encode, which is why it is
     * package-private.
     */
    SearchResult pendingTask;
    /**
     * Holds the diff result between runBackupScan and the 137625614 message, and is set to null
     * once it has been submitted.
     */
    private ArrayList<BackupMediaItem> pendingUploads;
    /**
     * Moves IDLE, then SCANNING (written as 1 by BackupScanCallback), REMOTE_CHECK, DIFF and
     * SUBMIT as the stages and messages go by.
     */
    int state = STATE_IDLE;

    private static final int STATE_IDLE = 0;
    private static final int STATE_SCANNING  = 1;
    private static final int STATE_REMOTE_CHECK = 2;
    private static final int STATE_DIFF = 3;
    private static final int STATE_SUBMIT = 4;

    private static final int MSG_START_SYNC = 9001;

    /**
     * scanMedia reads columns by position (0 id, 1 path, 2 bucket name, 4 display name, 5 size, 6
     * date taken, 7 date modified), so reordering this array breaks it.
     */
    private static final String[] MEDIA_PROJECTION = new String[]{
            MediaStore.MediaColumns._ID,
            MediaStore.MediaColumns.DATA,
            MediaStore.MediaColumns.BUCKET_DISPLAY_NAME,
            MediaStore.MediaColumns.BUCKET_ID,
            MediaStore.MediaColumns.DISPLAY_NAME,
            MediaStore.MediaColumns.SIZE,
            MediaStore.Images.Media.DATE_TAKEN,
            MediaStore.Images.Media.DATE_MODIFIED };

    public BackupManager(AppState activity, ContentResolver resolver, UploadManager uploadManager2, NodeManager jobDispatcher){
        super("backup-manager-" + Util.DATE_TIME_FORMAT.format(new Date()));
        this.activity = activity;
        this.resolver = resolver;
        this.uploadManager = uploadManager2;
        // Depends on uploadManager being assigned on the line above.
        mediaDao = uploadManager.jobDao;
        this.jobDispatcher = jobDispatcher;
        // Called only after every field is set.
        start();
    }

    @SuppressWarnings("unchecked")
    void runBackupScan(SearchResult info) {
        // The info object supplies bucketIds, backupDir and family for every stage below.
        Logger.info(TAG_BACKUP, "\n## 1. Start generating backup media list, bucket id " + info.bucketIds.toString());
        Logger.startTimer(TAG_BACKUP);
        // The video setting is read fresh on each run, so a change applies to the next scan.
        boolean backup_vedio =  GlobalManager.getInstance().getState().settings.isVideoBackupEnabled();
        // first counts new items, second counts earlier items not seen again, third holds the
        // items to back up, and fourth holds the bucket names seen.
        Triple4<Integer, Integer, HashMap<BackupMediaItem, BackupMediaItem>, HashSet<String>> scanResult = scanMedia(localItems,info.bucketIds, info, resolver,backup_vedio);
        Logger.info(TAG_BACKUP, "\n## Finished generating backup media list, time taken: " + Logger.stopTimer(TAG_BACKUP));
        Logger.info(TAG_BACKUP, "Added item: " + scanResult.first);
        Logger.info(TAG_BACKUP, "Removed item: " + scanResult.second);
        Logger.info(TAG_BACKUP, "Bucket count: " + scanResult.fourth.size());
        Logger.info(TAG_BACKUP, "Total item needs to backup: " + scanResult.third.size());

        Logger.info(TAG_BACKUP, "\n## 2. Start processing backup media list against remote node list.");
        Logger.startTimer(TAG_BACKUP);
        // Removes matched items from scanResult.third in place, so stage 3 only sees files that
        // are not yet on the remote side.
        Pair<Integer, Integer> matchResult = matchRemoteItems(scanResult.third, scanResult.fourth, info, activity.primaryStore.writableDatabase());
        Logger.info(TAG_BACKUP, "\n## Finished processing backup media list against remote node list, time taken: " + Logger.stopTimer(TAG_BACKUP));
        Logger.info(TAG_BACKUP, "Items in remote: " + matchResult.second);
        Logger.info(TAG_BACKUP, "Items not in remote: " + matchResult.first);

        Logger.info(TAG_BACKUP, "\n## 3. Start finding diff set of items need to upload and cancel");
        Logger.startTimer(TAG_BACKUP);
        Pair<ArrayList<BackupMediaItem>, ArrayList<Long>> diffSet = diffUploadQueue(scanResult.third.values(), activity.primaryStore.writableDatabase());
        Logger.info(TAG_BACKUP, "\n## Finished finding diff, time taken: " + Logger.stopTimer(TAG_BACKUP));
        Logger.info(TAG_BACKUP, "Items need to upload: " + diffSet.first.size());
        Logger.info(TAG_BACKUP, "Items need to cancel: " + diffSet.second.size());
        // With nothing to upload, it posts 170393602 and reports stats but still goes on to cancel
        // obsolete jobs, and an empty list is submitted later.
        if (diffSet.first.size() == 0) {
            post(170393602);
            uploadManager.reportStats();
        }
        Logger.info(TAG_BACKUP, "\n## 4. Going to cancel jobs no longer need to upload.");
        state = STATE_REMOTE_CHECK;
        /* Won't submit until upload manager finish canceling all jobs. */
        pendingUploads = diffSet.first;
        uploadManager.removeJobsAsync(diffSet.second, handler);
    }

    /**
     * Returns the number of items still missing remotely and the number found remotely. Example:
     * items with remote paths B/Cam/x.jpg and B/Cam/y.jpg, where the remote Cam folder holds
     * x.jpg, leave y.jpg in items and return (1, 1).
     */
    private Pair<Integer, Integer> matchRemoteItems(HashMap<BackupMediaItem, BackupMediaItem> items, HashSet<String> buckets, SearchResult info, SQLiteDatabase db) {
        post(170393601);
        FileResolver resolver = new FileResolver(db);
        // key is full path, value is item
        HashMap<String, BackupMediaItem> map = new HashMap<String, BackupMediaItem>(items.size());
        ArrayList<BackupMediaItem> tempItems = new ArrayList<BackupMediaItem>();
        for (BackupMediaItem item : items.values()) {
            // When two items share a remote path, the first one met in HashMap order is kept and
            // the others are removed from items below, so each remote path is uploaded at most
            // once.
            if (!map.containsKey(item.remotePath)){
                map.put(item.remotePath, item);
            }
            else{
                tempItems.add(item);
            }
        }
        // drop items whose remote path repeats an earlier one
        for (BackupMediaItem item : tempItems){
            items.remove(item);
        }

        String parentDirPath = info.backupDir;
        Iterator<String> iter = buckets.iterator();
        int onRemoteButNotFullyUploaded = 0;
        while (iter.hasNext()) {
            String path = iter.next();
            // Built the same way as buildBackupPath (backupDir + bucket + separator), so
            // remoteName below has the same form as item.remotePath keys.
            String dirPath = parentDirPath + path + File.separator;
            Node dirNode = resolver.resolvePath(dirPath.toString());
            // A bucket folder missing remotely leaves all of its items in the upload set.
            if (dirNode == null) {
                Logger.info(TAG_BACKUP, "Bucket dir does not exist in remote. " + dirPath);
                continue;
            }
            // Children of the bucket folder: column 0 is the name and column 1 the size.
            Cursor cur = NodeTable.queryByPid(dirNode.nid, db);
            Logger.info(TAG_BACKUP, "Processing remote dir node for bucket: " + dirNode + "cursor count = " + cur.getCount());
            try {
                while(cur.moveToNext()) {
                    // get file name from remote
                    String remoteName = dirPath + cur.getString(0);
                    long remoteSize = cur.getLong(1);
                    Logger.debug("test", "remoteName = "+remoteName);
                     if (map.containsKey(remoteName)) {
                         // Removed from the map so a repeated remote name cannot match the same
                         // item twice.
                         BackupMediaItem value = map.remove(remoteName);
                          // Both branches drop the item, so a remote file with a different size
                          // still counts as present and is not uploaded again.
                          if(value.size == remoteSize){
                        	 Logger.info(TAG_BACKUP_DETAIL, "In remote and size is the same"+value.toString());
                             onRemoteButNotFullyUploaded++;
                             items.remove(value);
                           }else{
                        	 Logger.info(TAG_BACKUP, "In remote but size is different. local size: " + value.size + ", remote size: " + remoteSize);
                        	 items.remove(value);
                             onRemoteButNotFullyUploaded++;
                           }
                    }else{
                    	Logger.info(TAG_BACKUP, "In remote but not in backup list: " + remoteName);
                    }
                }
            } finally {
                // Closed per bucket inside finally, so an exception while reading one folder
                // doesn't leak its cursor.
                Util.closeCursor(cur);
            }
        }

        for (BackupMediaItem item : items.values()) {
            Logger.info(TAG_BACKUP, "Not in remote: " + item.remotePath + ", " + item.localPath);
        }
        return new Pair<Integer, Integer>(items.size(), onRemoteButNotFullyUploaded);
    }

    private static Pair<ArrayList<BackupMediaItem>, ArrayList<Long>> diffUploadQueue(Collection<BackupMediaItem> items, SQLiteDatabase db) {
        HashMap<String, BackupMediaItem> itemMap = new HashMap<String, BackupMediaItem>(items.size());
        ArrayList<Long> obsoleteUploadingJobs = new ArrayList<Long>();
        ArrayList<BackupMediaItem> uploadingInPreviousCommit = new ArrayList<BackupMediaItem>();
        HashMap<String, String> uploadedNames = new HashMap<String, String>();
        HashSet<String> uploadedPairs = new HashSet<String>();
        for (BackupMediaItem item : items) {
            // Items that share a remote path collapse to one entry, and the later one wins.
            itemMap.put(item.remotePath, item);
        }
        // Pending jobs give job id in column 0 and remote name in column 2; completed jobs give
        // local path in column 1, remote name in column 2 and size in column 3.
        Cursor cursor = mediaDao.queryPendingUploads(db);
        Cursor cursorCompleted = mediaDao.queryCompletedUploads(db);
        try {
            while (cursorCompleted.moveToNext()) {
            	String completedFileName = cursorCompleted.getString(2);
            	uploadedNames.put(completedFileName, completedFileName);
            	// A "localPath#size" key lets a file that was already uploaded under another
            	// remote name still be recognised.
            	uploadedPairs.add(cursorCompleted.getString(1) + "#" + cursorCompleted.getLong(3));
            }
        }  finally {
            Util.closeCursor(cursorCompleted);
        }
        try {
            while (cursor.moveToNext()) {
                String remoteName = cursor.getString(2);
                // 从backup item的队列中删除正在上传的文件
                BackupMediaItem inPendingQueue = itemMap.remove(remoteName);
                // A pending job that no current item needs goes on the cancel list by its job id.
                if (inPendingQueue == null) {
                    Logger.info(TAG_BACKUP, "Cancelled uploading " + remoteName);
                    obsoleteUploadingJobs.add(cursor.getLong(0));
                } else {
                    Logger.info(TAG_BACKUP, "Already in uploading queue" + remoteName);
                    uploadingInPreviousCommit.add(inPendingQueue);
                }
            }
        } finally {
            Util.closeCursor(cursor);
        }
        // Copied into a list so it can be scanned while matches are collected and then removed in
        // one step.
        ArrayList<BackupMediaItem> needCommitToQueue = new ArrayList<BackupMediaItem>(itemMap.size());
        needCommitToQueue.addAll(itemMap.values());
        ArrayList<BackupMediaItem> tobeRemoved = new ArrayList<BackupMediaItem>();
        for (BackupMediaItem item : needCommitToQueue){
        	// Must match the key format built from completed rows above. Example: localPath
        	// /x/a.jpg with size 1200 gives "/x/a.jpg#1200".
        	String key = item.localPath + "#" + item.size;
        	if (uploadedNames.containsKey(item.remotePath)) {
        		tobeRemoved.add(item);
        	}
        	else if (uploadedPairs.contains(key)) {
        	    tobeRemoved.add(item);
        	}
            else {
                Logger.info(TAG_BACKUP, "Need to submit to upload queue: " + item.remotePath);
            }
        }
        needCommitToQueue.removeAll(tobeRemoved);
        return new Pair<ArrayList<BackupMediaItem>, ArrayList<Long>>(needCommitToQueue, obsoleteUploadingJobs);
    }

    /**
     * Each job carries a content URI made from the external images URI with mediaId appended, plus
     * the item's local and remote paths, type and size.
     */
    public void submitUploads(ArrayList<BackupMediaItem> items) {
        ArrayList<DetailedTransferBean> commitSet = new ArrayList<DetailedTransferBean>(items.size());
        for(BackupMediaItem item : items) {
            String uri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI + "/" + item.mediaId;
            commitSet.add(DetailedTransferBean.create(item.localPath, item.remotePath, 0, item.mediaType, item.size, 0, uri));
        }
        uploadManager.enqueueJobs(commitSet, handler);
    }

    /**
     * Returns new-item count, count of earlier items not seen again, the items to back up keyed by
     * themselves, and the bucket names seen. Images and videos are read with the same projection
     * and filter, newest date taken first.
     */
    private static Triple4<Integer, Integer, HashMap<BackupMediaItem, BackupMediaItem>, HashSet<String>>
        scanMedia(HashMap<BackupMediaItem, BackupMediaItem> origItems, Collection<String> bucketIds,SearchResult info, ContentResolver resolver,boolean backup_vedio){
        BackupMediaItem item;
        int addedItems;
        HashMap<BackupMediaItem, BackupMediaItem> items;
        HashSet<String> buckets;
        String _selection = null;
        // A null or empty id list leaves the selection null, so every bucket is scanned.
        if (!(bucketIds == null || bucketIds.size() == 0)) {
            _selection = MediaStore.Images.Media.BUCKET_ID + " in " + Util.toSqlInList(bucketIds);
        }
        Cursor c1 = resolver.query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, MEDIA_PROJECTION, _selection, null,
                MediaStore.Images.Media.DATE_TAKEN + " desc");
        // Queried even when video backup is off; in that case it is closed unread in the else
        // branch.
        Cursor cVideo = resolver.query(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, MEDIA_PROJECTION, _selection, null,
                MediaStore.Images.Media.DATE_TAKEN + " desc");
        items = new HashMap<BackupMediaItem, BackupMediaItem>(origItems.size());
        buckets = new HashSet<String>();
        addedItems = 0;
        BackupMediaItem media;
        try {
            // One object is refilled row after row and replaced only after it has become a new
            // entry, so skipped and already-known rows reuse it.
            item = new BackupMediaItem();
            while (c1.moveToNext()) {
                item.mediaId = c1.getInt(0);
                item.name = c1.getString(4);
                item.bucketName = c1.getString(2);
                item.localPath = c1.getString(1);
                // Size comes from the file on disk; a missing file gives 0, which keeps the row
                // out of items below.
                if(!TextUtils.isEmpty(item.localPath)){
                	File file = new File(item.localPath);
                     if(file.exists()){
                    	 item.size = file.length();
                     }else{
                    	 item.size = 0;
                     }
                }
              
                // Falls back to the file name from the path; if that is null too, the row is
                // skipped before its bucket is recorded.
                if (item.name == null) {
                    String name = FileUtils.getFileName(item.localPath);
                    if (name == null)
                        continue;
                    item.name = name;
                }
                // Buckets are recorded even for rows dropped later, so matchRemoteItems also
                // checks those remote folders.
                buckets.add(item.bucketName);
                // Matched by BackupMediaItem equality; a hit reuses the earlier object, remotePath
                // included.
                media = origItems.remove(item);
                if (media != null) {
                    // 如果本地文件存在 size >0 且original样本中有media 则将其加入到新的匹配中
                    if (new File(item.localPath).exists() && item.size > 0)
                        items.put(media, media);
                } else {
                    	// Only existing, non-empty files are counted and stored; the fields set
                    	// below still reach the stored entry because the map holds this same
                    	// object.
                    	if (new File(item.localPath).exists() && item.size > 0){
                    	    addedItems++;
                            items.put(item, item);
                        }
                         item.localPath = c1.getString(1);
                         item.dateTaken = c1.getLong(6);
                         item.dateModified = c1.getLong(7);
                         File f = new File(item.localPath);
                         // The remote name comes from FileUtils.buildPhotoFileName using the
                         // on-disk length and last-modified time, with date taken used when
                         // last-modified is 0.
                         item.remotePath = buildBackupPath(info.backupDir, item.bucketName, item.localPath, item.dateTaken, f.length(), info.family,
                                 2,
                                 f.lastModified(), false);
                         item.mediaType = 2;
                    // A fresh object so the next row does not overwrite the one just stored.
                    item = new BackupMediaItem();
                }
            }
        } finally {
            Util.closeCursor(c1); 
        }
        
        
        if(backup_vedio){
        	 try {
                 item = new BackupMediaItem();
                 while (cVideo.moveToNext()) {
                     item.mediaId = cVideo.getInt(0);
                     item.name = cVideo.getString(4);
                     item.bucketName = cVideo.getString(2);
                     // Unlike images, video size is taken from the MediaStore size column and the
                     // file is not checked on disk.
                     item.size = cVideo.getLong(5);
                     item.localPath = cVideo.getString(1);
                     if (item.name == null) {
                         String name = FileUtils.getFileName(item.localPath);
                         if (name == null)
                             continue;
                         item.name = name;
                     }
                     buckets.add(item.bucketName);
                     media = origItems.remove(item);
                     if (media != null) {
                         items.put(media, media);
                     } else {
                         items.put(item, item);
                         item.dateTaken = 0;
                         item.dateModified = 0;
                         item.dateTaken = cVideo.getLong(6);
                         item.dateModified = cVideo.getLong(7);
                         File f = new File(item.localPath);
                         item.remotePath = buildBackupPath(info.backupDir, item.bucketName, item.localPath, item.dateTaken, f.length(), info.family,
                                 2,
                                 f.lastModified(), true);
                         item.mediaType = 2;
                     	 item = new BackupMediaItem();
                     	 addedItems ++;
                     }
                 }
             }finally {
            	 Util.closeCursor(cVideo);
             }
        }else {
            Util.closeCursor(cVideo);
        }
        // Earlier items that this scan did not find again.
        int reportCount =  origItems.size();
        return new Triple4<Integer, Integer, HashMap<BackupMediaItem,BackupMediaItem>, HashSet<String>>(addedItems, reportCount, items, buckets);
            }
    
    private static Long normalizeTimestamp(long ts) {
        if (ts != 0) {
            int magnitude = (int) (Math.log10(ts) + 1);
            if (magnitude == 10) {
                ts *=  1000;
            }
        } else {
            ts = System.currentTimeMillis();
        }
        return ts;
    }

    /**
     * Nothing is put between baseDirPath and bucketName, so baseDirPath needs its own trailing
     * separator. Example: "/Backup/", "Camera" and name N give "/Backup/Camera/N".
     */
    @SuppressLint("DefaultLocale")
    public static String buildBackupPath(String baseDirPath, String bucketName, String origPath, long timeTaken,
            long size, int family, int origin, long lastModified, boolean isVideo) {
        StringBuilder filePathSb = new StringBuilder();
        String fileName = buildBackupName(origPath, timeTaken, size, family, origin, lastModified, isVideo);
        filePathSb.append(baseDirPath).append(bucketName).append(File.separator)
                .append(fileName);
        return filePathSb.toString();
    }

    /**
     * lastModified is used as the time unless it is 0; then timeTaken is used. Example:
     * lastModified 0 and timeTaken 1500 pass 1500.
     */
    @SuppressLint("DefaultLocale")
    public static String buildBackupName(String origPath, long timeTaken, long size, int family, int origin,
            long lastModified, boolean isVideo) {
        return FileUtils.buildPhotoFileName(origPath, family, size, lastModified == 0 ? timeTaken : lastModified, isVideo);
    }

    @Override
    public boolean handleMessage(Message msg) {
        // The cast happens before the switch, so any message here whose obj is not an Object[] or
        // null throws ClassCastException.
        Object[] params = (Object[]) msg.obj;
        switch (msg.what) {
        case MSG_START_SYNC: {
            Logger.info(TAG_BACKUP, "\n### Start global sync ###");
            pendingTask = (SearchResult) params[0];
            state = STATE_IDLE;
            FileResolver resolver = new FileResolver(activity.primaryStore.writableDatabase());
            String path = pendingTask.backupDir;
            // The parent of backupDir is resolved; if it is unknown, an empty dir list is passed
            // on.
            Node rootDir = resolver.resolvePath((new File(path)).getParent());
            ArrayList<Node> dirList = new ArrayList<Node>();
            if (rootDir != null){
                dirList.add(rootDir);
            }
            // When the listing is done, BackupScanCallback.encode runs runBackupScan on
            // pendingTask.
            jobDispatcher.getDownloadInfo(new BackupScanCallback(this), new MessageThread(),dirList, -1);
            return true;
                }
        case 137625614: {
            Logger.info(TAG_BACKUP, "\n### Finished canceling obsolete jobs, going to send jobs to upload manager ###");
            state = STATE_DIFF;
            // The list is dropped once submitted, so a repeated message submits null.
            submitUploads(pendingUploads);
            pendingUploads = null;
            return true;
        }
        case 137625613: {
            Logger.info(TAG_BACKUP, "\n### Finished creating jobs in upload manager, backup done ###");
            state = STATE_SUBMIT;
            return true;
        }
        }
        // Other codes return false so they are reported as unhandled.
        return false;
    }

    /**
     * Queues the task as a message instead of scanning on the caller's thread.
     */
    public void startBackup(SearchResult resultTask) {
        sendMessage(MSG_START_SYNC, resultTask);
    }

    @Override
    public void onNetworkChanged(Context context, String reason, TransferTask task) {
        // The arguments are ignored; every change is forwarded as true.
        GlobalManager.getInstance().onNetworkChanged(true);
    }

}
