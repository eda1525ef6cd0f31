/*
 * Runs the photo compression queue. Public methods wrap work as DispatchTask actions on one of two
 * executors registered with the inherited runner, and handleEvent routes each action to its worker
 * method. processQueue reads the compress table one pending row at a time. compressFile writes a
 * compressed temp file beside the image, and compressOne tags it, updates the row and swaps it in
 * for the original. The compressing, cancelled and compressedCount fields are shared across these
 * calls: cancelAll raises cancelled, resumeCompression clears it, and finishCompressBatch closes a
 * batch by notifying and queueing an upload.
 */
package com.qihoo.yunpan.core.manager;

import android.app.Application;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;

import com.android.fasterphotos.data.ImageQuality;
import com.android.fasterphotos.data.MediaCacheUtils;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.utils.DiskCacheUtils;
import com.qihoo.fastergallery.R;
import com.qihoo.yunpan.codes.MessageCodes;
import com.qihoo.yunpan.AppConfig;
import com.qihoo.yunpan.core.beans.image.ImageRecord;
import com.qihoo.yunpan.core.database.ImageTable;
import com.qihoo.yunpan.core.manager.task.NamedThreadFactory;
import com.qihoo.yunpan.core.manager.util.DispatchTask;
import com.qihoo.yunpan.core.manager.util.TaskDispatcher;
import com.qihoo.yunpan.core.util.FileUtils;
import com.qihoo.yunpan.core.util.Logger;
import com.qihoo.yunpan.core.util.Util;
import com.qihoo.yunpan.phone.activity.AppState;
import com.umeng.analytics.MobclickAgent;

import java.io.File;
import java.util.ArrayList;
import java.util.Date;
import java.util.concurrent.Executors;

/**
 * @ClassName: CompressManager.java
 * @Description: 图片压缩任务管理器 负责图片压缩，添加删除图片的功能
 */
public class CompressManager extends TaskDispatcher {
    /**
     * Action keys carried by each DispatchTask and compared in handleEvent; a key with no branch
     * there does nothing.
     */
    private static final String JOB_ADD_COMPRESS = "add_compress_job";
    private static final String JOB_CREATE_THUMBNAIL = "create_thumbnail";
    private static final String JOB_ADD_UPLOAD = "add_upload_job";
    private static final String JOB_RESUME_ALL = "resum_all_job";
    private static final String JOB_DELETE_LOADER_CACHE = "delete_loader_cache";
    private static final String JOB_ADD_SELF_THUMBNAIL = "add_self_thumbnail";
    public static final String TAG = "Compress";
    /**
     * Executor names built from the current time; the compress pool name is set only when an
     * AppState is given, and start3 sets it back to null.
     */
    private String compressPoolName;
    private String workerPoolName;
    /**
     * Set on the first image of a pass and cleared by finishCompressBatch or on cancel;
     * handleEvent skips a create-thumbnail job while it is set.
     */
    private boolean compressing = false;// 是否正在压缩
    private AppState activity;
    public boolean forceRefresh = false;
    private Application app;
    private ImageTable compressDao;
    /**
     * Checked before and after each compression step; once true the queue loop stops and no
     * further rows are compressed until resumeCompression clears it.
     */
    public boolean cancelled = false;// 是否在取消压缩
    /**
     * Counts images whose row update succeeded in the current batch; finishCompressBatch reports
     * it and resets it to zero.
     */
    private int compressedCount = 0;// 已压缩完成图片数量

    /**
     * Registers a fixed three-thread pool under the compress name and a cached pool with named
     * threads under the worker name; the DAO works on the table named compress.
     */
    protected CompressManager(Application app1, AppState activityInstance) {
        this.app = app1;
        this.activity = activityInstance;
        if (activityInstance != null) {
            this.compressPoolName = "compress-manager-"
                    + Util.DATE_TIME_FORMAT.format(new Date());
        }

        this.compressDao = new ImageTable("compress");
        this.workerPoolName = "pool-worker-high-priority-"
                + Util.DATE_TIME_FORMAT.format(new Date());

        // With three threads, cache deletions and self-thumbnail jobs wait in line once three of
        // them are running.
        runner.registerExecutor(this.compressPoolName, Executors.newFixedThreadPool(3));
        runner.registerExecutor(this.workerPoolName, Executors
                .newCachedThreadPool(new NamedThreadFactory(this.workerPoolName)));
    }

    /**
     * The backup scan's note that photos wait for upload. Nothing keeps it: a finished compress
     * pass queues the upload by the account's auto backup setting.
     */
    public void setAutoUpload(boolean autoUpload) {
    }

    /**
     * Starts a compress-and-upload pass while AppConfig.syncEnabled is on. A forced one
     * (forceRefresh) also runs with auto compress off; the flag is cleared once used.
     */
    public void startSync() {
        if (AppConfig.syncEnabled) {
            createThumbnail(forceRefresh);
            forceRefresh = false;
        }
    }

    public void setCompressing(boolean compressing) {
        this.compressing = compressing;
    }

    public boolean getCompressing() {
        return this.compressing;
    }

    /**
     * Each of these enqueues one DispatchTask and returns at once; the work runs later on a pool
     * thread through handleEvent.
     */
    public void addCompressJobs(ArrayList<String> jobInput) {
        runner.execute(this.workerPoolName, new DispatchTask(this,
                JOB_ADD_COMPRESS, jobInput));
    }

    public void createThumbnail(boolean removeStale) {
        runner.execute(this.workerPoolName, new DispatchTask(this,
                JOB_CREATE_THUMBNAIL, removeStale));
    }

    public void addUploadJob() {
        runner.execute(this.workerPoolName, new DispatchTask(this,
                JOB_ADD_UPLOAD));
    }

    public void resumeAllJobs() {
        runner.execute(this.workerPoolName, new DispatchTask(this,
                JOB_RESUME_ALL));
    }

    /**
     * Cache deletions and self-thumbnail jobs go to the compress pool, while the other jobs go to
     * the worker pool.
     */
    public void deleteLoaderCache(String uri) {
        runner.execute(this.compressPoolName, new DispatchTask(this,
                JOB_DELETE_LOADER_CACHE, uri));
    }

    public void addSelfThumbnails(ArrayList<String> input) {
        runner.execute(this.compressPoolName, new DispatchTask(this,
                JOB_ADD_SELF_THUMBNAIL, input));
    }

    /**
     * Logs how many paths arrived and then runs processQueue(false), which does nothing while auto
     * compress is off.
     */
    public void addCompressFiles(ArrayList<String> input) {

        Logger.logToFile("compressf", "添加 " + input.size() + " 个文件到压缩队列");

        Logger.trace("compress-remove-dup");

        processQueue(false);
    }

    /**
     * Keeps the paths, from the rows that queryExcludingS1(103) returns, whose files still exist,
     * and deletes the rows whose files are gone in one write. It then passes the kept paths with
     * the user's qid and 1 to saveAlbumItems. For example, three rows with one missing file give
     * one deletion and two saved paths. Any exception is printed and swallowed, and the cursor is
     * closed in every case.
     */
    public void uploadPendingFiles() {
        Cursor cursor = null;
        ArrayList<Long> deletedIds = new ArrayList<>();

        try {
            ArrayList<String> validPaths = new ArrayList<>();
            // A null user or account in this chain throws before the query and lands in the catch,
            // so nothing is saved.
            String userNid = GlobalManager.getInstance().getState().user
                    .userCenterUser.qid;
            SQLiteDatabase db = activity.secondaryStore.readableDatabase();
            cursor = compressDao.queryExcludingS1(103, db);

            while (cursor.moveToNext()) {
                String imagePath = cursor.getString(1);
                long imageId = cursor.getLong(0);

                if (new File(imagePath).exists()) {
                    validPaths.add(imagePath);
                } else {
                    deletedIds.add(imageId);
                }
            }

            // The writable handle is fetched only when there are rows to delete.
            if (deletedIds.size() > 0) {
                db = activity.secondaryStore.writableDatabase();
                compressDao.deleteByIds(deletedIds, db);
            }
            GlobalManager.getInstance().getShareManager()
                    .saveAlbumItems(validPaths, userNid, 1);

        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            Util.closeCursor(cursor);
        }
    }

    /**
     * Posts the remaining-job count with the path, compresses the source into a temp file, records
     * the compressed and saved sizes on the record, and then lets compressOne finish the job;
     * processQueue passes its bypassAutoSetting as isManual.
     */
    public void compressFile(ImageRecord imageInput, boolean isManual) {
        SQLiteDatabase db = activity.secondaryStore.writableDatabase();
        int remainingJobs = 0;

        // The full pending count is used when the call is not manual or auto compress is on;
        // otherwise only the type-104 pending rows are counted.
        if (!isManual || Util.isAutoCompress()) {
            remainingJobs = compressDao.countPending(db);
        } else {
            remainingJobs = compressDao.countPendingType104(db);
        }

        GlobalManager.getInstance().getContactsBackup()
                .post(327680030, new Object[]{remainingJobs, imageInput.getPath()});

        // The output directory is the source's own parent, so destFile names the same path as the
        // source and the temp file sits beside it, e.g. a.jpg gets a.jpg.tmp.
        File sourceFile = new File(imageInput.getPath());
        File tempOutput = new File(sourceFile.getParentFile().getAbsolutePath()
                + File.separator);
        tempOutput.mkdirs();

        File destFile = new File(tempOutput, sourceFile.getName());
        File tempFile = new File(destFile.getAbsolutePath()
                + TransferCodes.TEMP_SUFFIX);

        // A temp file left from an earlier attempt is deleted so compressImage writes a fresh one.
        if (tempFile.exists()) {
            tempFile.delete();
            tempFile = new File(destFile.getAbsolutePath()
                    + TransferCodes.TEMP_SUFFIX);
        }

        if (!cancelled) {
            boolean imported = MediaCacheUtils.compressImage(sourceFile,
                    ImageQuality.Original, tempFile);
            if (imported) {
                imageInput.setCompressedSize(tempFile.length());
                // saved is the original size minus the compressed length, e.g. 3,000,000 -
                // 1,200,000 = 1,800,000 bytes; it is negative if the output is larger.
                long saved = imageInput.getOriginalSize() - tempFile.length();
                imageInput.setSavedSize(saved);

                // A cancel during compression returns here, before the original is touched; the
                // next attempt deletes the leftover temp file first.
                if (cancelled) {
                    return;
                }

                // The daily statistics and compressedCount change only when compressOne reports
                // success.
                if (compressOne(imageInput, db)) {
                    GlobalManager.getInstance().getContactsBackup()
                            .queueUpdateUserSpaceDaily(saved);
                    GlobalManager.getInstance().getContactsBackup()
                            .queueSaveRoomSize(saved);
                    GlobalManager.getInstance().getContactsBackup()
                            .queueUpdateOptimizedCountDaily(1L);
                    compressedCount++;
                }

            } else {
                // A failed compression removes any partial temp file and marks the row 1003.
                markFailed(tempFile, imageInput.getId(), db);
            }
        }
    }

    /**
     * Removes the disk cache entry keyed by the file's URI string; the removal result is only
     * logged.
     */
    private void deleteCache(String imagePath) {
        File file = new File(imagePath);
        String key = Uri.fromFile(file).toString();
        boolean isCached = DiskCacheUtils.removeFromCache(key,
                ImageLoader.getInstance().getDiskCache());
        Logger.debug("test1", "delCache = " + isCached);
    }

    /**
     * Keeps the paths to existing files over 500 KiB (512,000 bytes) that Util.isNidComment
     * rejects. It then splits them by whether the auto backup uploader already has the path: new
     * ones go through insertNidFiles and known ones through updateNidFiles. Finally it drains the
     * type-104 queue whatever the auto compress setting is.
     */
    private void addSelfThumbnailFiles(ArrayList<String> filePaths) {
        ArrayList<String> compressed = new ArrayList<>();
        ArrayList<String> forceUploaded = new ArrayList<>();

        for (String filePath : filePaths) {
            File imageFile = new File(filePath);

            if (imageFile.exists() && !Util.isNidComment(filePath)
                    && imageFile.length() > 500 * 1024) {
                if (!GlobalManager.getInstance().getUploadAutoBackup()
                        .existsByPath(filePath)) {
                    compressed.add(filePath);
                } else {
                    forceUploaded.add(filePath);
                }
            }
        }

        if (!compressed.isEmpty()) {
            markCompressedFiles(compressed);
        }
        if (!forceUploaded.isEmpty()) {
            markUploadedFiles(forceUploaded);
        }

        processQueue(true);
    }

    /**
     * Synchronized, so only one thread walks the queue at a time and other callers block until it
     * ends. Each pass reopens the cursor on the first pending row (type 104 only when bypassing
     * the auto setting), so the loop relies on each handled row leaving that result through a
     * status update or a deletion.
     */
    public synchronized void processQueue(boolean bypassAutoSetting) {
        if (bypassAutoSetting || Util.isAutoCompress()) {
            SQLiteDatabase db = activity.secondaryStore.readableDatabase();
            Cursor cursor = null;

            while (true) {
                ArrayList<Long> staleIds = new ArrayList<>();

                // Closing at the top of each pass means only the last cursor needs the close after
                // the loop.
                Util.closeCursor(cursor);
                if (bypassAutoSetting) {
                    cursor = compressDao
                            .queryFirstPendingType104(db);
                } else {
                    cursor = compressDao
                            .queryFirstPending(db);
                }

                // An empty queue ends the batch through finishCompressBatch, which acts only if
                // compressing was set.
                if (cursor == null || cursor.getCount() <= 0) {
                    finishCompressBatch();
                    break;
                }

                // Cancel is checked after the query, so a cancelled run exits without finishing
                // the batch: compressing is cleared, but no notification is shown and no upload is
                // queued.
                if (cancelled) {
                    if (getCompressing()) {
                        setCompressing(false);
                    }
                    break;
                }

                if (cursor.moveToNext()) {
                    ImageRecord record = new ImageRecord();

                    // Columns read: 0 is the id, 1 the path, 3 the original size and 7 the status.
                    record.setId(cursor.getLong(0));
                    String imagePath = cursor.getString(1);
                    record.setPath(imagePath);
                    record.setOriginalSize(cursor.getLong(3));
                    record.setStatus(cursor.getInt(7));

                    // Rows whose file is gone, or whose path isNidComment accepts, are not
                    // compressed; they are deleted at the end of the pass.
                    if (!Util.isNidComment(imagePath)
                            && new File(imagePath).exists()) {
                        // Only the first image of a batch flips compressing and posts the start
                        // event.
                        if (!getCompressing()) {
                            setCompressing(true);
                            GlobalManager.getInstance().getContactsBackup()
                                    .post(327680032, new Object[0]);
                        }

                        compressFile(record, bypassAutoSetting);

                    } else {
                        staleIds.add(record.getId());
                    }

                    // Waits 400 ms between images; an interrupt is swallowed and the loop carries
                    // on.
                    try {
                        Thread.sleep(400L);
                    } catch (Exception ignored) {
                    }
                }

                // staleIds holds at most one id, since each pass handles a single row.
                for (Long id : staleIds) {
                    compressDao.deleteById(String.valueOf(id),
                            activity.secondaryStore.writableDatabase());
                }
            }

            Util.closeCursor(cursor);
        }
    }

    /**
     * Runs only when a batch was marked compressing. If at least one image was compressed, it
     * shows a notification when auto compress is on, built from the count and
     * Util.getSaveRoomSize; for example, four images put 4 in the title. It then dispatches 5002
     * and logs it. With a logged-in user and auto backup on, it queues an upload, and then it
     * posts the count and zeroes it.
     */
    private void finishCompressBatch() {
        if (getCompressing()) {
            setCompressing(false);

            if (compressedCount > 0) {
                if (Util.isAutoCompress()) {
                    long savedBytes = Util.getSaveRoomSize();
                    String notify_title = GlobalManager
                            .getApplication()
                            .getString(R.string.up_notification_auto_title,
                                    compressedCount);
                    String notify_msg = GlobalManager
                            .getApplication()
                            .getString(
                                    R.string.up_notification_auto_text,
                                    Util.formatByteSize(savedBytes));
                    Util.showBackupNotification(
                            GlobalManager.getApplication(), notify_title,
                            notify_msg, null, true);
                }
                MessageCodes.dispatchCode(5002);
                MobclickAgent.onEvent(GlobalManager.getApplication(),
                        String.valueOf(5002));
            }

            if (GlobalManager.getInstance().isLoggedIn()
                    && GlobalManager.getInstance().getState().settings
                    .isAutoBackupEnabled()) {
                addUploadJob();
            }

            GlobalManager.getInstance().getContactsBackup()
                    .post(327680031, new Object[]{compressedCount});
            compressedCount = 0;
        }
    }

    /**
     * Deletes the temp file if present and sets the row's status to 1003 by id.
     */
    private void markFailed(File file, long id, SQLiteDatabase db) {
        if (file.exists()) {
            file.delete();
        }
        compressDao.updateStatus(id, 1003, db);
    }

    /**
     * Sets cancelled first, so the running loop stops at its next check, and then calls
     * markPendingProcessing on the table.
     */
    public void cancelAll() {
        this.cancelled = true;
        SQLiteDatabase db = activity.secondaryStore.writableDatabase();
        compressDao.markPendingProcessing(db);
    }

    /**
     * resetProcessing runs before cancelled is cleared, and then the queue restarts under the auto
     * setting; the restart runs on the caller's thread, which is why resumeAllJobs puts it on the
     * worker pool.
     */
    public void resumeCompression() {
        SQLiteDatabase db = activity.secondaryStore.writableDatabase();
        compressDao.resetProcessing(db);
        if (cancelled) {
            cancelled = false;
        }
        processQueue(false);
    }

    /**
     * If the update throws, endTransaction runs without setTransactionSuccessful, so the status
     * change is rolled back.
     */
    public synchronized void updateJobStatus(String imagePath, int newStatus) {
        SQLiteDatabase db = this.activity.secondaryStore.writableDatabase();
        db.beginTransaction();

        try {
            compressDao.updateStatusByPath(imagePath, newStatus,
                    db);
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
    }

    /**
     * After the base teardown, cancels all work and clears the application reference and the
     * compress pool name.
     */
    @Override
    public void start3() {
        super.start3();
        Logger.debug("test", "compressmanage destroyNow ");
        cancelAll();
        app = null;
        compressPoolName = null;
    }

    /**
     * Cancels all jobs and then removes the compress executor from the runner; the worker pool
     * stays registered.
     */
    @Override
    public void stop() {
        super.stop();
        cancelAll();
        runner.removeExecutor(compressPoolName);
    }

    /**
     * Needs the temp file written by compressFile. It passes NID:SIZE: and the formatted size of
     * destFile, which is still the original at that point, to Util.writeExifComment. The row's
     * status moves from 1000 to 1001 or from 1005 to 1002. The call succeeds only if a row changed
     * and the comment was written; the original is then deleted and the temp file renamed into its
     * place with the old modification time.
     */
    private synchronized boolean compressOne(ImageRecord record,
                                             SQLiteDatabase db) {
        boolean success = false;
        String imagePath = record.getPath();
        int status = record.getStatus();
        long id = record.getId();
        long originalSize = record.getOriginalSize();
        long compressedSize = record.getCompressedSize();

        File sourceFile = new File(imagePath);
        File tempOutput = new File(sourceFile.getParentFile().getAbsolutePath()
                + File.separator);
        tempOutput.mkdirs();

        File destFile = new File(tempOutput, sourceFile.getName());
        File tempFile = new File(destFile.getAbsolutePath()
                + TransferCodes.TEMP_SUFFIX);
        // Read before the original is deleted so that the replacement keeps the source's
        // timestamp.
        long lastModified = sourceFile.lastModified();

        if (tempFile.exists()) {
            String nidTag = "SIZE:"
                    + FileUtils.formatFileSize(destFile.length());
            String nidString = "NID:" + nidTag;
            double[] locationOut = new double[2];
            int updatedRows = 0;

            if (cancelled) {
                return false;
            }

            boolean exifWritten = Util.writeExifComment(sourceFile, tempFile,
                    nidString, locationOut);

            // Any other status leaves updatedRows at 0, so the image is marked failed.
            if (status == 1000) {
                updatedRows = compressDao.updateOptResult(id,
                        originalSize, compressedSize, 1001, db);
            } else if (status == 1005) {
                updatedRows = compressDao.updateOptResult(id,
                        originalSize, compressedSize, 1002, db);
            }

            if (updatedRows <= 0 || !exifWritten) {
                success = false;
                markFailed(tempFile, id, db);
            } else {
                success = true;
                // The deletion must come before the rename, because destFile is the same path as
                // the source.
                removeLocalPhoto(imagePath, tempFile.getAbsolutePath());
                renameTempFile(destFile.getAbsolutePath(),
                        tempFile.getAbsolutePath(), lastModified);
            }
        } else {
            markFailed(tempFile, id, db);
        }

        return success;
    }

    /**
     * Deletes the original image if it exists and logs its path.
     */
    private void removeLocalPhoto(String imagePath, String fallbackPath) {
        File localPhoto = new File(imagePath);
        if (localPhoto.exists()) {
            localPhoto.delete();
            Logger.debug(TAG, "已删除本地照片:" + imagePath);
        }
    }

    /**
     * Moves the temp file onto the final path and restores lastModified; nothing happens if the
     * temp file is gone.
     */
    private synchronized void renameTempFile(String finalPath,
                                             String tempPath, long lastModified) {
        File finalFile = new File(finalPath);
        File tempFile = new File(tempPath);

        if (tempFile.exists()) {
            tempFile.renameTo(finalFile);
            finalFile.setLastModified(lastModified);
        }
    }

    /**
     * Runs on a pool thread for each DispatchTask and casts args[0] according to the action: a
     * path list, a Boolean or a String. A null action does nothing. A create-thumbnail job passes
     * its Boolean to processQueue as bypassAutoSetting and is dropped while compressing is set.
     */
    @Override
    protected void handleEvent(String action, Object... args) {
        if (action != null) {
            if (JOB_ADD_COMPRESS.equals(action)) {
                ArrayList<String> input = (ArrayList<String>) args[0];
                addCompressFiles(input);
            } else if (CompressManager.JOB_CREATE_THUMBNAIL.equals(action)) {
                Boolean removeStale = (Boolean) args[0];
                if (!compressing) {
                    processQueue(removeStale);
                }
            } else if (JOB_ADD_UPLOAD.equals(action)) {
                uploadPendingFiles();
            } else if (JOB_RESUME_ALL.equals(action)) {
                resumeCompression();
            } else if (JOB_DELETE_LOADER_CACHE.endsWith(action)) {
                String imagePath = (String) args[0];
                deleteCache(imagePath);
            } else if (JOB_ADD_SELF_THUMBNAIL.equals(action)) {
                ArrayList<String> filePaths = (ArrayList<String>) args[0];
                addSelfThumbnailFiles(filePaths);
            }
        }
    }

    /**
     * True when the compress table has a row for this path.
     */
    public boolean isQueued(String imagePath) {
        SQLiteDatabase db = activity.secondaryStore.readableDatabase();
        return compressDao.existsByPath(imagePath, db);
    }

    /**
     * Inserts the scanned paths through insertScannedFiles; saveCompressCandidates makes the same
     * call.
     */
    public void addCompressList(ArrayList<String> imagePaths) {
        SQLiteDatabase db = activity.secondaryStore.writableDatabase();
        compressDao.insertScannedFiles(imagePaths, db);
    }

    /** The candidates are photos not in the table yet, so they are inserted. */
    public void saveCompressCandidates(ArrayList<String> imagePaths) {
        SQLiteDatabase db = activity.secondaryStore.writableDatabase();
        compressDao.insertScannedFiles(imagePaths, db);
    }

    /**
     * Used by addSelfThumbnailFiles for paths that the auto backup does not know yet.
     */
    public void markCompressedFiles(ArrayList<String> imagePaths) {
        SQLiteDatabase db = activity.secondaryStore.writableDatabase();
        compressDao.insertNidFiles(imagePaths, db);
    }

    /**
     * Updates the existing rows through updateNidFiles, for paths the auto backup already has.
     */
    public void markUploadedFiles(ArrayList<String> imagePaths) {
        SQLiteDatabase db = activity.secondaryStore.writableDatabase();
        compressDao.updateNidFiles(imagePaths, db);
    }
}
