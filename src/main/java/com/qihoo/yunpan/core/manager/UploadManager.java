/*
 * Drives a queue of file uploads that is kept in a job database and a per-job block database,
 * moving each job through staged steps run on a shared worker pool. Public request methods only
 * post message codes, and handleMessage dispatches them, along with the step results, to private
 * handlers. Those handlers update the job row and the in-memory bean together and then call
 * wakeUp. mainLoop samples speed, loads pending rows into queues.jobList up to getMaxUploadJobs,
 * and launches the step matching each job's stage into queues.jobSet up to getMaxWorkers. Stage 0
 * hashes, 2010 creates the file, 2020 submits the block list or uploads a small file whole, 2030
 * uploads blocks, 2040 commits, 2050 queries, and 2060 is set on completion. Failures pass through
 * onJobFailed, which stops all jobs, suspends them, retries a block, or marks the job as failed.
 */
package com.qihoo.yunpan.core.manager;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.android.fastergallery.data.AlbumNames;
import com.android.fastergallery.util.ScreenUnits;
import com.qihoo.fastergallery.R;
import com.qihoo.yunpan.AppConfig;
import com.qihoo.yunpan.core.api.TransferTask;
import com.qihoo.yunpan.core.beans.transfer.BlockInfo;
import com.qihoo.yunpan.core.beans.transfer.DetailedTransferBean;
import com.qihoo.yunpan.core.beans.Node;
import com.qihoo.yunpan.core.config.ErrorCodes;
import com.qihoo.yunpan.core.database.BlockDao;
import com.qihoo.yunpan.core.database.FileHashCache;
import com.qihoo.yunpan.core.database.RandomFile;
import com.qihoo.yunpan.core.database.TransferDao2;
import com.qihoo.yunpan.core.manager.transfer.HashCalculator;
import com.qihoo.yunpan.core.manager.media.MediaCallback;
import com.qihoo.yunpan.core.manager.base.JobBase;
import com.qihoo.yunpan.core.manager.transfer.job.CommitFileStep;
import com.qihoo.yunpan.core.manager.transfer.job.CreateFileStep;
import com.qihoo.yunpan.core.manager.transfer.job.HashStep;
import com.qihoo.yunpan.core.manager.transfer.job.QueryFileStep;
import com.qihoo.yunpan.core.manager.transfer.job.SubmitBlockListStep;
import com.qihoo.yunpan.core.manager.transfer.job.UploadBlockStep;
import com.qihoo.yunpan.core.manager.transfer.job.UploadFileTask;
import com.qihoo.yunpan.core.manager.util.NetworkChangeListener;
import com.qihoo.yunpan.core.manager.util.NetworkMonitor;
import com.qihoo.yunpan.core.util.ApiException;
import com.qihoo.yunpan.core.util.CodedException;
import com.qihoo.yunpan.core.util.Logger;
import com.qihoo.yunpan.core.util.SpeedMonitor;
import com.qihoo.yunpan.core.util.Util;
import com.qihoo.yunpan.phone.activity.AppState;
import com.qihoo.yunpan.phone.cancel.MessageThread;

import java.io.File;
import java.io.FileNotFoundException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.Locale;

public class UploadManager extends BaseWorker implements ApiConstants, NetworkChangeListener {
	public static final String LOG_TAG = "uploaderd";
	/**
	 * Block rows keyed by job id; cancelJob, deleteJobs and onFileAdded delete them together with
	 * or after the job row.
	 */
	public BlockDao blockDao;
	private boolean wifiOnly = false;
	/**
	 * Job rows; the pending-upload query on this DAO is the source mainLoop loads work from.
	 */
	public TransferDao2 jobDao;
	private MediaCallback mediaCallback;
	/**
	 * Photos finished since the queue last became active; loadJobsFromDb writes it to the
	 * uploaded-count setting and resets it to 0 when no pending rows remain.
	 */
	private int uploadedPhotoCount;
	/**
	 * In-memory state shared by every handler: jobList holds loaded jobs, and jobSet holds
	 * whatever is running on the pool, either a job bean or a single BlockInfo during block
	 * upload, so one job can occupy many slots.
	 */
	public TransferStatistics2 queues;
	/**
	 * Set true when loadJobsFromDb sees pending rows appear, and false when they run out or when
	 * requeueSubtypeJobs or skipAllJobs drop the queue.
	 */
	private boolean working = false;
	/**
	 * Static copy of the last value written to the "increase" setting by onFileAdded.
	 */
	private static int increaseCount = 0;

	/**
	 * start() is called last, after queues and both DAOs are assigned, because every handler reads
	 * them.
	 */
	protected UploadManager(String jobDbPath, String blockDbPath, AppState appState, MediaCallback callback) {
		super("uploader", appState);
		this.mediaCallback = callback;
		this.queues = new TransferStatistics2();
		this.jobDao = new TransferDao2(jobDbPath);
		this.blockDao = new BlockDao(blockDbPath);

		this.start();
	}

	/**
	 * Read by mainLoop to hold off work without a safe network connection, and by onNetworkChanged
	 * to choose between pausing and resuming on cellular.
	 */
	public void setWifiOnly(boolean wifiOnly) {
		this.wifiOnly = wifiOnly;
	}

	public void setWorking(boolean working) {
		this.working = working;
	}

	public boolean isWorking() {
		return this.working;
	}

	/**
	 * Posts the ids and an optional handler; handleMessage passes them to cancelJobs, which
	 * answers the handler with the same id list.
	 */
	protected void removeJobsAsync(ArrayList<Long> jobIds, Handler callback) {
		sendMessage(90012, new Object[]{jobIds, callback});
	}

	/**
	 * Each request method from here on only posts a code; handleMessage maps resumeAll and
	 * restartAll to stopActive, pauseUploads and pauseAll to requeueSubtypeJobs,
	 * requestPauseStaleJobs to pauseStaleJobs, and retryFailed to removeFailed.
	 */
	public void resumeAll() {
		sendMessage(90013, new Object[0]);
	}

	@Override
	public void pauseUploads() {
		sendMessage(90014, new Object[0]);
	}

	public void requestPauseStaleJobs() {
		sendMessage(90020, new Object[0]);
	}

	public void pauseAll() {
		sendMessage(90017, new Object[0]);
	}

	public void restartAll() {
		sendMessage(90018, new Object[0]);
	}

	public void reportStats() {
		sendMessage(90016, new Object[0]);
	}

	public void removeCompleted() {
		sendMessage(90015, new Object[0]);
	}

	/**
	 * The subtype reaches removeByType through msg.arg1, since the handler for this code reads
	 * arg1 rather than the argument array.
	 */
	public void requestRemoveByType(int subtype) {
		sendMessageWithDelay(90021, subtype);
	}

	public void retryFailed() {
		sendMessage(90019, new Object[0]);
	}

	/**
	 * Same path as enqueueJobs with no handler, so saveJobs only posts its results.
	 */
	public void uploadFiles(ArrayList<DetailedTransferBean> tasks) {
		enqueueJobs(tasks, null);
	}

	protected void enqueueJobs(ArrayList<DetailedTransferBean> tasks, Handler callback) {
		sendMessage(1, new Object[]{tasks, callback});
	}

	/**
	 * Runs the task wrapped in ReleaseJobRunnable on the offline store's executor, not on the
	 * upload worker pool used by launchWorkers.
	 */
	public void submitTask(JobBase task) {
		ReleaseJobRunnable runnable = new ReleaseJobRunnable(this, task);
		GlobalManager.getInstance().getOfflineStore().execute(runnable);
	}

	/**
	 * A null or empty list, or an empty target path, is dropped silently; otherwise the message
	 * ends in insertJobs.
	 */
	public void uploadFileList(ArrayList<DetailedTransferBean> tasks, String targetPath) {
		if ((tasks != null) && (!tasks.isEmpty()) && (!TextUtils.isEmpty(targetPath))) {
			sendMessage(21, new Object[]{tasks, targetPath});
		}
	}

	  /**
	   * Requests a hash comparison only for small files: under 2 MiB (2097152 bytes) for any file,
	   * or under 20 MiB (20971520 bytes) for the listed document extensions.
	   */
	  public void queueFile(Node node, String path)
	  {
	    // The list is pipe-delimited and the probe is wrapped in pipes, so only whole extensions
	    // match; ".doc" hits "|.doc|" but ".do" finds nothing.
	    boolean isDoc = "|.doc|.docx|.ppt|.pptx|.pptm|.xls|.xlsx|.xlsm|.csv|.txt|.wps|.dps|.et|.rtf|.ini|.bat|.cmd|".indexOf("|." + Util.getExtensionName(path).toLowerCase(Locale.US) + "|") != -1;
	    // Example: a 5 MiB ".docx" passes the document branch, while a 5 MiB ".jpg" fails both
	    // tests and is not queued.
	    if ((node.countSize < 2097152L) || ((isDoc) && (node.countSize < 20971520L))) {
	      sendMessage(6001, new Object[] { node, path });
	    }
	  }

	public DetailedTransferBean findByPath(String uptoPath) {
		return jobDao.findByFpath(uptoPath, appState.primaryStore.readableDatabase());
	}

	/**
	 * Posts the count even when it is 0; only a positive count wakes the worker and zeroes the
	 * uploaded-count setting.
	 */
	public void clearCompleted() {
		int completeCount = jobDao.countPendingSubtypes(appState.primaryStore.readableDatabase());
		if (completeCount > 0) {
			wakeUp();
			GlobalManager.getInstance().getState().settings.setUploadedCount(0);
		}
		post(137625622, new Object[]{Integer.valueOf(completeCount)});
	}

	/**
	 * Matching jobs are collected first and removed in a second loop, because removing from
	 * jobList inside its own for-each would throw ConcurrentModificationException.
	 */
	public void removeByType(int subtype) {
		ArrayList<DetailedTransferBean> list = new ArrayList<DetailedTransferBean>();
		for (DetailedTransferBean e : queues.jobList) {
			if (e.type == subtype) {
				// Status and file handle are changed before removal, so a step still holding the
				// bean sees it as stopped and its file closed.
				e.status = 1000;
				if (e.localFile != null) {
					e.localFile.close();
				}
				list.add(e);
			}
		}

		for (DetailedTransferBean e : list) {
			queues.jobList.remove(e);
		}
		// Only unfinished rows of this subtype are deleted from the database, after the in-memory
		// jobs are gone.
		jobDao.deleteUnfinishedByType(subtype, appState.primaryStore.writableDatabase());
		post(137625623, new Object[0]);
		list.clear();
	}

	/**
	 * Drops in-memory jobs of types 2 and 4, using the same collect-then-remove pattern as
	 * removeByType, then deletes completed upload rows.
	 */
	public void removeFailed() {
		ArrayList<DetailedTransferBean> list = new ArrayList<DetailedTransferBean>();
		for (DetailedTransferBean e : queues.jobList) {
			if ((e.type == 2) || (e.type == 4)) {
				e.status = 1000;
				if (e.localFile != null) {
					e.localFile.close();
				}
				list.add(e);
			}
		}
		for (DetailedTransferBean e : list) {
			queues.jobList.remove(e);
		}
		jobDao.deleteCompletedUploads(appState.primaryStore.writableDatabase());
		post(137625623, new Object[0]);
		list.clear();
	}

	public void reportUploadCount() {
		post(137625621, new Object[]{jobDao.queryLatestCompleted(appState.primaryStore.readableDatabase())});
	}

	public void refreshCount() {
		sendMessage(8001, new Object[0]);
	}

	public boolean existsByPath(String path) {
		boolean bool = jobDao.existsByLocalFile(path, appState.primaryStore.readableDatabase());
		return bool;
	}

	/**
	 * Works for loaded and unloaded jobs alike: a loaded job is removed from jobList and its file
	 * closed, otherwise the row is read from the database; an unknown id does nothing.
	 */
	@Override
	protected void cancelJob(long jobId) {
		SQLiteDatabase db = appState.primaryStore.writableDatabase();
		DetailedTransferBean job = findJob(jobId);
		if (job != null) {
			queues.jobList.remove(job);
			if (job.localFile != null) {
				job.localFile.close();
			}
		} else {
			job = jobDao.findById(jobId, db);
		}
		if (job != null) {
			// A sibling file named localPath plus ".tmp" is removed along with the job.
			File tmp = new File(job.localPath + ".tmp");
			if (tmp.exists()) {
				tmp.delete();
			}
			if ((job.status == 1) || (job.status == 0)) {
				// Totals are reversed only for jobs with status 0 or 1, using min(finishedBlocks *
				// 524288, fileSize); for 3 finished 512 KiB blocks of a 1,200,000-byte file that
				// is min(1,572,864, 1,200,000) = 1,200,000.
				queues.updateTotals(jobId, job.fileSize, Math.min(job.finishedBlocks * 524288, job.fileSize), false);
			}
			job.status = 1100;
			// Block rows and the job row are deleted in one transaction, so neither is left
			// without the other.
			db.beginTransaction();
			try {
				blockDao.deleteByJobId(jobId, db);
				jobDao.deleteById(jobId, db);
				db.setTransactionSuccessful();
			} finally {
				db.endTransaction();
			}
			post(137625601, new Object[0]);
			wakeUp();
		}
	}

	/**
	 * Same removal as cancelJob for many ids, without the ".tmp" cleanup; ids found neither in
	 * memory nor in the database are skipped.
	 */
	protected void deleteJobs(ArrayList<Long> jobIds, MessageThread callback) {
		SQLiteDatabase db = appState.primaryStore.writableDatabase();
		int count = 0;

		try {
			db.beginTransaction();
			DetailedTransferBean removeJob = null;
			for (Long jobId : jobIds) {
				removeJob = findJob(jobId);
				if (removeJob != null) {
					queues.jobList.remove(removeJob);
					if ((removeJob.status == 1) || (removeJob.status == 0)) {
						queues.updateTotals(jobId, removeJob.fileSize, Math.min(removeJob.finishedBlocks * 524288, removeJob.fileSize), false);
					}
					// Setting the loaded job to 1000 here means the later status check passes only
					// for rows read from the database, so each job's totals are reversed once.
					removeJob.status = 1000;
					if (removeJob.localFile != null) {
						removeJob.localFile.close();
					}
				} else {
					removeJob = jobDao.findById(jobId, db);
				}
				if (removeJob == null) {
					continue;
				}
				blockDao.deleteByJobId(jobId, db);
				jobDao.deleteById(jobId, db);

				// commit in batches of 300 deletions
				count++;
				// An exception in a later batch rolls back only that batch, since earlier ones are
				// already committed and the finally block ends the open one without success.
				if (count >= 300) {
					count = 0;
					db.setTransactionSuccessful();
					db.endTransaction();
					db.beginTransaction();
				}
				if ((removeJob.status != 1) && (removeJob.status != 0)) {
					continue;
				}
				queues.updateTotals(jobId, removeJob.fileSize, Math.min(removeJob.finishedBlocks * 524288, removeJob.fileSize), false);
			}
			db.setTransactionSuccessful();
		} finally {
			if (db != null) {
				db.endTransaction();
			}
		}
		post(137625601, new Object[0]);
		wakeUp();
	}

	@Override
	protected void onPathChanged(String path) {
	}

	/**
	 * Linear scan of jobList by id; returns null when the job is not loaded, and callers then fall
	 * back to the database.
	 */
	private DetailedTransferBean findJob(long jobId) {
		DetailedTransferBean jobToRemove = null;
		for (DetailedTransferBean i : this.queues.jobList) {
			if (i.id == jobId) {
				jobToRemove = i;
				break;
			}
		}
		return jobToRemove;
	}

	/**
	 * Stores new jobs, answers the optional handler with the same list, and updates totals and
	 * listeners.
	 */
	private void saveJobs(ArrayList<DetailedTransferBean> uploadJobs, Handler callback) {
		Logger.logToFile("uploaderf", "添加 " + uploadJobs.size() + " 个文件到上传队列。");

		// An empty list still answers the handler, so a caller waiting on it is not left hanging.
		if (uploadJobs.size() == 0) {
			if (callback != null) {
				callback.obtainMessage(137625613, Util.arrayOf(new ArrayList[]{uploadJobs})).sendToTarget();
			}
		} else {
			wakeUp();
			Logger.startTimer("uploader-insert");
			int newUploadCount = jobDao.insertTasks(uploadJobs, appState.primaryStore.writableDatabase(), null);
			Logger.debug("uploaderd", "Inserted " + uploadJobs.size() + " took " + Logger.stopTimer("uploader-insert"));
			if (callback != null) {
				callback.obtainMessage(137625613, Util.arrayOf(new ArrayList[]{uploadJobs})).sendToTarget();
			}
			for (DetailedTransferBean uploadJob : uploadJobs) {
				// Each new job adds its full size with nothing transferred yet; the true flag is
				// the one resumeJob also passes when counting a job back in.
				queues.updateTotals(uploadJob.id, uploadJob.fileSize, 0L, true);
			}
			post(137625613, new Object[]{Integer.valueOf(newUploadCount)});
			post(137625601, new Object[0]);
			post(131072016, new Object[]{Integer.valueOf(newUploadCount), Integer.valueOf(2)});
			// Sends an extra notice when a logged-in user is on cellular with backup limited to
			// Wi-Fi.
			if ((GlobalManager.getInstance().isLoggedIn()) && (NetworkMonitor.isCellular(GlobalManager.getInstance().getApplication()) && Util.isAutoBackupOnlyWifi())) {
				post(137625627, new Object[0]);
			}
			Logger.debug("uploaderd", "Inserted " + newUploadCount + " upload job into database");
		}
	}

	/**
	 * Differs from postJobs only in the runnable it hands to the offline store,
	 * AddJobsRemoveDuplicatesRunnable rather than AddJobsReplaceDuplicatesRunnable.
	 */
	public synchronized void insertJobs(ArrayList<DetailedTransferBean> list, String targetPath) {
		GlobalManager.getInstance().getOfflineStore().execute(new AddJobsRemoveDuplicatesRunnable(this, list, targetPath));
	}

	/**
	 * Delegates to a prefix match in the job database; checkFileHash uses it to skip nodes whose
	 * path is being uploaded.
	 */
	public boolean isUploading(String path) {
		boolean bool = jobDao.hasPathPrefix(appState.primaryStore.readableDatabase(), path);
		return bool;
	}

	  public void postJobs(ArrayList<DetailedTransferBean> uploadJobs, String targetPath) {
	    GlobalManager.getInstance().getOfflineStore().execute(new AddJobsReplaceDuplicatesRunnable(this, uploadJobs, targetPath));
	  }

	/**
	 * Builds a FileJobTask with targetPath in both its path arguments and runs it through
	 * submitTask.
	 */
	public void uploadFile(File uploadFile, String targetPath) {
		FileJobTask task = new FileJobTask(this, targetPath, uploadFile, targetPath);
		submitTask(task);
	}

	/**
	 * One scheduling pass; loading comes before launching, so rows read in this pass get workers
	 * in the same pass.
	 */
	@Override
	protected void mainLoop() {
		Logger.debug("uploaderd", "## main loop");
		// Without a safe network connection in Wi-Fi-only mode, pending 4444 messages are removed
		// before scheduling a new one, so only one 60-second retry is pending at a time.
		if ((this.wifiOnly) && (!GlobalManager.isNetworkConnectedSafe())) {
			removeMessages(4444);
			sendDelayedMessage(4444, 60000, 0, 0, new Object[]{Integer.valueOf(0)});
			Logger.debug("uploaderd", "Skip uploading because uploader is set to only work on wifi network.");
		} else {
			tickScheduler();
			loadJobsFromDb();
			launchWorkers();
			Logger.debug("uploaderd", "Job queue size: " + queues.jobList.size() + ", worker queue size: " + queues.jobSet.size());
		}
	}

	private void tickScheduler() {
		queues.speedMonitor.sample();
	}

	/**
	 * Reads pending rows, reports when the queue switches between active and idle, and fills
	 * jobList up to the configured limit.
	 */
	private void loadJobsFromDb() {
		int newJobsCount = 0;
		boolean newJobStarted = false;
		SQLiteDatabase db = appState.primaryStore.writableDatabase();
		Cursor cursor = jobDao.queryPendingUploads(db);
		try {
			int totalJobCount = cursor.getCount();
			boolean hasJobs = totalJobCount != 0;
			queues.queuedCount = totalJobCount;
			queues.totalCount = totalJobCount;
			// Listeners are notified only when pending work appears or disappears, not on every
			// pass; the start branch also loads finished totals and pauses one second after
			// posting.
			if (hasJobs != queues.active) {
				queues.active = hasJobs;
				if (hasJobs) {
					queues.onStart();
					queues.loadFinishedTotals(db, jobDao);
					Logger.logToFile("uploaderf", "开始处理上传任务， 共" + totalJobCount + "个文件。");
					setWorking(true);
					post(137625617, new Object[]{queues});
					Util.sleepQuietly(1000L);
				} else {
					setWorking(false);
					queues.onStop();
					post(137625618, new Object[]{queues});
					GlobalManager.getInstance().getState().settings.setUploadedCount(uploadedPhotoCount);
					uploadedPhotoCount = 0;
					Logger.logToFile("uploaderf", "上传队列处理完毕。");
				}
			}
			// Example: with a limit of 5 and 3 jobs loaded, at most 2 new rows are added, and rows
			// already in queues are skipped without using a slot.
			if (queues.jobList.size() >= transferConfig.getMaxUploadJobs(queues.jobList)) {
				return;
			}
			while ((cursor.moveToNext()) && (queues.jobList.size() < transferConfig.getMaxUploadJobs(this.queues.jobList))) {
				DetailedTransferBean transferBean = jobDao.readTask(cursor);
				if (this.queues.containsJob(transferBean.id)) continue;
				newJobStarted = true;
				if ((transferBean.type == 2) || (transferBean.type == 4)) {
					post(137625628, new Object[]{transferBean});
				}
				// A waiting job (status 0) is moved to status 1 in the database before it runs; a
				// status-1 row is one that was running when an earlier run stopped; any other
				// status throws.
				if (transferBean.status == 0) {
					jobDao.updateProgress(transferBean.id, 1, -1, -1, null, db);
					transferBean.status = 1;
					Logger.logToFile("uploaderf", "开始上传文件 " + transferBean.localPath + " 到 " + transferBean.filePath + "， 文件大小 " + transferBean.fileSize + "。");
				} else if (transferBean.status == 1) {
					Logger.logToFile("uploaderf", "开始上传文件 " + transferBean.localPath + " 到 " + transferBean.filePath + "， 文件大小 " + transferBean.fileSize + "。 文件上传之前异常结束。stage=" + transferBean.stage);
				} else {
					throw new RuntimeException("need to handle this");
				}
				// Blocks are stored by onHashDone at stage 2010, so from that stage on they are
				// read back from blockDao instead of being recomputed.
				if (transferBean.stage >= 2010) {
					transferBean.blocks = blockDao.queryByJobId(transferBean.id, db);
				}
				queues.jobList.add(transferBean);
				newJobsCount++;
			}
			if (newJobStarted) {
				post(131072001, new Object[0]);
			}
		} finally {
			Util.closeCursor(cursor);
		}
		if (newJobsCount != 0) {
			Logger.debug("uploaderd", "Loaded " + newJobsCount + " new jobs to processing queue");
		}
	}

	/**
	 * Starts one step per runnable job according to its stage, counting every job and every block
	 * in jobSet against getMaxWorkers.
	 */
	private void launchWorkers() {
		int maxJobCount = transferConfig.getMaxWorkers();
		int jobSizeBefore = queues.jobSet.size();
		// Settings are refreshed on every pass, even when no slot is free.
		GlobalManager.getInstance().getState().settings.update();
		if (queues.jobSet.size() < maxJobCount) {
			// Jobs whose local file is gone are cancelled after the loop, since cancelJob changes
			// jobList.
			ArrayList<Long> missing = new ArrayList<Long>();
			for (DetailedTransferBean job : queues.jobList) {
				// Only jobs with status 0 or 1 are runnable; paused, failed or finished beans left
				// in jobList are skipped.
				if ((job.status != 1) && (job.status != 0)) {
					continue;
				}
				if (!new File(job.localPath).exists()) {
					missing.add(job.id);
					continue;
				}

				if (this.queues.jobSet.contains(job)) {
					continue;
				}
				// A job already in jobSet was skipped above, so each stage step is started at most
				// once per job until its result handler removes it.
				if (job.stage == 0) {
					HashStep step1 = new HashStep(job, this);
					workerPool.execute(transferType, step1);
					this.queues.jobSet.add(job);
				} else if (job.stage == 2010) {
					CreateFileStep step2 = new CreateFileStep(job, this);
					workerPool.execute(transferType, step2);
					this.queues.jobSet.add(job);
				} else if (job.stage == 2020) {
					// Files of at least one 512 KiB block (524288 bytes) go through the block
					// list; smaller files open the local file and upload whole.
					if (job.fileSize >= 524288L) {
						SubmitBlockListStep step3 = new SubmitBlockListStep(job, this);
						workerPool.execute(transferType, step3);
					} else {
						openFile(job);
						UploadFileTask task3 = new UploadFileTask(job, this);
						workerPool.execute(transferType, task3);
					}
					this.queues.jobSet.add(job);
				} else if (job.stage == 2030) {
					// Each pending block (status 0) not already running gets its own
					// UploadBlockStep; the job bean itself is not added, so other jobs can still
					// be scanned once the block slots are filled.
					for (BlockInfo t : job.blocks) {
						if ((t.status != 0) || (this.queues.jobSet.contains(t))) {
							continue;
						}
						openFile(job);
						UploadBlockStep stepBlock = new UploadBlockStep(job, t, this);
						workerPool.execute(transferType, stepBlock);

						this.queues.jobSet.add(t);
						if (this.queues.jobSet.size() >= maxJobCount)
							break;
					}
				} else if (job.stage == 2040) {
					CommitFileStep step5 = new CommitFileStep(job, this);
					workerPool.execute(transferType, step5);
					this.queues.jobSet.add(job);
				} else if (job.stage == 2050) {
					QueryFileStep step6 = new QueryFileStep(job, this);
					workerPool.execute(transferType, step6);
					this.queues.jobSet.add(job);
				}
				if (this.queues.jobSet.size() < maxJobCount) {
					continue;
				}
				break;
			}

			for (Long id : missing) {
				cancelJob(id);
			}
			int jobSizeAfter = queues.jobSet.size();
			if (jobSizeAfter != jobSizeBefore)
				Logger.debug("uploaderd", "Launched " + (jobSizeAfter - jobSizeBefore) + " new upload worker");
		} else {
			Logger.debug("uploaderd", "Max block uploader running, do nothing");
		}
	}

	/**
	 * Opens the local file once per job and reuses it; on FileNotFoundException localFile stays
	 * null and the stack trace is printed.
	 */
	private static final void openFile(DetailedTransferBean job) {
		if (job.localFile == null)
			try {
				RandomFile file2 = new RandomFile(job.localPath);
				job.localFile = file2;
			} catch (FileNotFoundException e) {
				e.printStackTrace();
			}
	}

	/**
	 * A loaded job is taken out of both jobList and jobSet; a finished job (status 10000) keeps
	 * its status, while any other is set to 1000 in the database and in memory and its totals are
	 * reversed.
	 */
	@Override
	protected void pauseJob(long jobId) {
		DetailedTransferBean job = findJob(jobId);
		if (job != null) {
			this.queues.jobList.remove(job);
			this.queues.jobSet.remove(job);
		}
		if (job == null) {
			job = jobDao.findById(jobId, appState.primaryStore.readableDatabase());
		}
		if (job != null) {
			if (job.status != 10000) {
				jobDao.updateProgress(jobId, 1000, -1, -1, null, appState.primaryStore.writableDatabase());
				if (job != null) {
					job.status = 1000;
				}
				queues.updateTotals(jobId, job.fileSize, Math.min(job.finishedBlocks * 524288, job.fileSize), false);
			}
			post(137625601, new Object[0]);
			wakeUp();
		}
	}

	/**
	 * A loaded job is set back to 0 only from statuses 1010, 1000, 1020 or 1100; an unloaded row
	 * is set to 0 unless it is finished (10000); loadJobsFromDb then picks it up again.
	 */
	@Override
	protected void resumeJob(long jobId) {
		wakeUp();
		DetailedTransferBean job = findJob(jobId);
		if (job != null) {
			if ((job.status == 1010) || (job.status == 1000) || (job.status == 1020) || (job.status == 1100)) {
				jobDao.updateProgress(jobId, 0, -1, -1, null, appState.primaryStore.writableDatabase());
				job.status = 0;
			}
		} else {
			job = jobDao.findById(jobId, appState.primaryStore.readableDatabase());
			if ((job != null) && (job.status != 10000)) {
				jobDao.updateProgress(jobId, 0, -1, -1, null, appState.primaryStore.writableDatabase());
			}
		}
		if (job != null) {
			queues.updateTotals(jobId, job.fileSize, Math.min(job.finishedBlocks * 524288, job.fileSize), true);
		}
		post(137625601, new Object[0]);
	}

	/**
	 * The job leaves jobSet and the worker is woken before the stop check, so a stopped job still
	 * frees its slot.
	 */
	private void onHashDone(DetailedTransferBean job) {
		Logger.debug("uploaderd", "\n## Step 1: Local hash calculated for job:" + job);
		queues.jobSet.remove(job);
		wakeUp();
		if (job.isStopped()) {
			return;
		}
		if (AppConfig.testMode){
			for (BlockInfo block : job.blocks) {
				Logger.debug("uploaderd", block.toString());
			}
		}
		
		// File info with stage 2010 and the block list are committed together, and the in-memory
		// stage changes only after the commit, so a crash before it leaves the row at stage 0 to
		// hash again.
		SQLiteDatabase db = appState.primaryStore.writableDatabase();
		db.beginTransaction();
		try {
			jobDao.updateFileInfo(job.id, 2010, 0, job.blockCount, job.fileSize, job.fileHash, job.modifyTime, job.fileName, job.localPath, db);
			blockDao.insertBlocks(job.blocks, job.id, db);
			db.setTransactionSuccessful();
		} finally {
			db.endTransaction();
		}
		job.stage = 2010;
	}

	/**
	 * serverExists 1 means the server already has the content: the whole size counts as
	 * transferred and the job ends in onFileAdded with the node the step stored; otherwise the
	 * auth info is saved and the stage becomes 2020.
	 */
	private void onAddressReady(DetailedTransferBean job) {
		Logger.debug("uploaderd", "\n## Step 2: Upload address got from server:" + job);
		queues.jobSet.remove(job);
		wakeUp();
		if (job.isStopped()) {
			return;
		}
		SQLiteDatabase db = appState.primaryStore.writableDatabase();
		if (job.serverExists == 1) {
			queues.addTransferred(job.fileSize);
			queues.instantCount += 1;

			Util.sleepQuietly(100L);
			Logger.logToFile("uploaderf", "Step 2: 文件秒传 (MSync.getAddr), " + job.localPath + ", " + job.filePath);

			onFileAdded(job, job.node);
		} else {
			jobDao.updateAuthInfo(job.id, job.serverExists, 2020, job.tk, job.apiServer.host, job.apiServer.hostList, job.version, db);
			job.stage = 2020;
		}
	}

	/**
	 * Marks blocks the server already holds as done (status 2) and the rest as pending (0), then
	 * sets progress and the next stage.
	 */
	private void onBlocksReady(DetailedTransferBean job) {
		Logger.debug("uploaderd", "\n## Step 3: Upload block info got from server:" + job);
		queues.jobSet.remove(job);
		if (job.isStopped()) {
			wakeUp();
			return;
		}
		int committed = 0;
		
		SQLiteDatabase db = appState.primaryStore.writableDatabase();
		db.beginTransaction();
		try {
			for (BlockInfo block : job.blocks) {
				int newStatus = block.serverExists == 1 ? 2 : 0;
				blockDao.updateStatus(block.id, newStatus, block.serverExists, block.blockToken, block.blockKey, db);
				block.status = newStatus;
				Logger.debug("uploaderd", "Block found on server: " + block.toString());
				if (block.serverExists == 1) {
					committed++;
				}
			}

			jobDao.updateTidProgress(job.id, 2030, committed, job.requestId, db);
			// Example: 10 blocks give weights {0, 95, 5}; with 4 already on the server, progress
			// is 0 + 0.4 * 95 = 38. With 20 or more blocks the weight is 98, so progress stays
			// below 100 until onFileAdded sets it.
			int[] p = progressWeights(job.blockCount);
			float r = (float) committed / job.blockCount;
			float merged = p[0] + r * p[1];

			int progress = (int) merged;
			jobDao.updateProgressAndDisplay(job.id, -1, progress, db);
			job.progress = progress;
			db.setTransactionSuccessful();
		} finally {
			db.endTransaction();
		}

		Logger.logToFile("uploaderf", "上传 Step 3: (Upload.request), 共有 " + job.blockCount + " 块，已秒传 " + job.finishedBlocks + " 块, " + job.localPath + ", " + job.filePath);

		// When every block is already on the server the job skips block upload entirely and goes
		// straight to commit.
		if (committed == job.blockCount) {
			queues.instantCount += 1;
			onAllBlocksUploaded(job);
		} else {
			job.stage = 2030;
			job.finishedBlocks = committed;
		}
		post(137625602, new Object[0]);
		wakeUp();
	}

	/**
	 * Completes block upload when every block was already on the server; the whole size is counted
	 * as transferred, the file is closed and the stage becomes 2040 in memory and in the database.
	 */
	private void onAllBlocksUploaded(DetailedTransferBean job) {
		SQLiteDatabase db = appState.primaryStore.writableDatabase();
		if (job != null) {
			job.stage = 2040;
			queues.addTransferred(job.fileSize);
			if (job.localFile != null) {
				job.localFile.close();
				job.localFile = null;
			}
			Logger.debug("uploaderd", "\n## Step 4: has finished uploading all blocks to server.");

			int[] p = progressWeights(job.blockCount);
			float r = (float) job.finishedBlocks / job.blockCount;
			float merged = p[0] + r * p[1];

			int progress = (int) merged;
			jobDao.updateProgressAndDisplay(job.id, -1, progress, db);
			jobDao.updateStage(job.id, 2040, db);
			job.progress = progress;
		}
	}

	/**
	 * Records one finished block; a stopped job only frees the block's slot.
	 */
	private void onBlockUploaded(DetailedTransferBean job, BlockInfo block) {
		Logger.startTimer("resultStep4");
		Logger.trace("uploaderd", "\n## Step 4: Uploaded block to server: " + block);

		queues.jobSet.remove(block);
		wakeUp();
		if (job.isStopped()) {
			return;
		}
		SQLiteDatabase db = appState.primaryStore.writableDatabase();

		db.beginTransaction();
		int newProgress = 0;
		try {
			blockDao.updateStatus(block.id, 2, -1, null, null, db);
			// The database gets finishedBlocks + 1 before the in-memory count changes; stage 2040
			// is written with it when that value equals blockCount.
			newProgress = job.finishedBlocks + 1;
			if (newProgress == job.blockCount) {
				jobDao.updateTask(job.id, -1, 2040, newProgress, -1, -1L, -1L, null, appState.primaryStore.writableDatabase());
			} else {
				jobDao.updateTask(job.id, -1, -1, newProgress, -1, -1L, -1L, null, db);
			}
			db.setTransactionSuccessful();
		} finally {
			db.endTransaction();
		}
		job.finishedBlocks += 1;
		block.progress = 0L;
		block.status = 2;
		if (job.finishedBlocks == job.blockCount) {
			job.stage = 2040;
			if (job.localFile != null) {
				job.localFile.close();
				job.localFile = null;
			}

			Logger.debug("uploaderd", "\n## Step 4: has finished uploading all blocks to server.");
		}

		// Example: 8 blocks with 7 finished give 0 + 7/8 * 95 = 83.125, stored as 83.
		int[] p = progressWeights(job.blockCount);
		float r = (float) job.finishedBlocks / job.blockCount;
		float merged = p[0] + r * p[1];

		int progress = (int) merged;
		jobDao.updateProgressAndDisplay(job.id, -1, progress, db);
		job.progress = progress;
		this.queues.addTransferred(block.blockSize);
		// Resetting instantCount here leaves it counting only jobs finished without any block
		// upload.
		this.queues.instantCount = 0;

		post(137625602, new Object[0]);
		Logger.debug("test", "step4 cost : " + Logger.stopTimer("resultStep4"));
	}

	/**
	 * Reached for both 5015 and 5022; persists stage 2050 so the next launch runs QueryFileStep.
	 */
	private void onCommitted(DetailedTransferBean job) {
		Logger.debug("uploaderd", "\n## Step 5: Committed to server:" + job);

		queues.jobSet.remove(job);
		jobDao.updateStage(job.id, 2050, appState.primaryStore.writableDatabase());
		job.stage = 2050;
		wakeUp();
	}

	/**
	 * Final step for every successful job, whether blocks were uploaded or the server already had
	 * the file.
	 */
	private void onFileAdded(DetailedTransferBean job, Node node) {
		Logger.debug("uploaderd", "\n## Step 6: File added - upload finished:" + job);
		queues.jobSet.remove(job);

		wakeUp();

		SQLiteDatabase db = appState.primaryStore.writableDatabase();
		db.beginTransaction();
		try {
			// Finished status, stage 2060, progress 100 and removal of the block rows commit
			// together.
			jobDao.updateTask(job.id, 10000, 2060, -1, -1, System.currentTimeMillis(), -1L, null, db);
			jobDao.updateProgressAndDisplay(job.id, -1, 100, db);
			blockDao.deleteByJobId(job.id, db);
			db.setTransactionSuccessful();

		} finally {
			db.endTransaction();
		}
		job.stage = 2060;
		job.status = 10000;

		if ((job.type == 2) || (job.type == 4)) {
			post(137625620, new Object[]{job});
		}
		File file = new File(job.localPath);
		if (file.exists()) {
			// The local file is deleted after upload only when deleteAfterUpload is positive.
			if (job.deleteAfterUpload > 0) {
				file.delete();
			}
		}

		queues.jobList.remove(job);

		job.progress = 100;
		job.node = node;

		// Only nodes with nv 1 bump the persistent "increase" counter, which is posted with its
		// new value.
		if ((node != null) && (node.nv == 1)) {
			this.queues.newFileCount += 1;
			increaseCount = appState.settings.getInt("increase") + 1;
			appState.settings.putInt("increase", increaseCount);

			post(137625626, new Object[]{Integer.valueOf(increaseCount)});
		}
		// The media callback runs only for jobs with no extra value.
		if (TextUtils.isEmpty(job.extra)) {
			mediaCallback.onFileUploaded(job.node);
		}
		queues.completedCount += 1;
		queues.totalCount += 1;
		post(137625602, new Object[0]);
		post(137625612, new Object[]{job});
		if (node == null){
			Logger.logToFile("uploaderf", "上传 Step 6: 上传结束: 本地文件 " + job.localPath + ", 服务器未返回目标节点");
		}else{
			Logger.logToFile("uploaderf", "上传 Step 6: 上传结束: 本地文件 " + job.localPath + ", 目标路径 " + job.filePath + ",  目标节点 " + node.name + ", " + node.nid);
		}
		if (job.isPhoto()) {
			this.uploadedPhotoCount += 1;
			Logger.info("uploaderf", "已成功上传本地照片:" + job.localPath);
		}

		// When sourcePath is a nid comment or equals localPath the source gets status 1002;
		// otherwise localPath is a separate copy, which is deleted, and the source gets 1005.
		if (Util.isNidComment(job.sourcePath)) {
			GlobalManager.getInstance().getContactsSync().updateJobStatus(job.sourcePath, 1002);
		} else if (job.localPath.equals(job.sourcePath)) {
			GlobalManager.getInstance().getContactsSync().updateJobStatus(job.sourcePath, 1002);
		} else {
			Util.isUploadedPhoto(job.sourcePath);
			File oldFile = new File(job.localPath);
			if (oldFile.exists()) {
				oldFile.delete();
			}
			GlobalManager.getInstance().getContactsSync().updateJobStatus(job.sourcePath, 1005);
		}

		// With one job left queued, the display name of the uploaded file's parent folder is
		// posted to the contacts backup.
		if (this.queues.queuedCount == 1) {
			File uploadFile = new File(job.localPath);
			File parentFile = uploadFile.getParentFile();
			
			String pathName = parentFile.getName();
			String localPath = ScreenUnits.toStorageKey(parentFile.getAbsolutePath());
			String title = AlbumNames.getDisplayName(GlobalManager.getApplication().getResources(), localPath, pathName);
			GlobalManager.getInstance().getContactsBackup().post(327680039, new Object[]{title});
		}
	}

	/**
	 * Messages the base class handles are never seen by the switch; the switch returns true only
	 * for codes it handles.
	 */
	@Override
	public boolean handleMessage(Message msg) {
		boolean isHandled = false;
		if (super.handleMessage(msg)) {
			isHandled = true;
		} else {
			// While isCancelled() is true, none of the messages below is handled here.
			if (isCancelled()) {
				return false;
			}

			DetailedTransferBean jobWithError = null;
			BlockInfo blockWithError = null;
			Throwable error = null;

			Object[] args = (Object[]) msg.obj;
			switch (msg.what) {
			case 5001:

				DetailedTransferBean transferBean = (DetailedTransferBean) args[0];
				onHashDone(transferBean);
				isHandled = true;
				break;
			case 5013:
				// block failure: job, block and error; handled with the other failures below
				jobWithError = (DetailedTransferBean) args[0];
				blockWithError = (BlockInfo) args[1];
				error = (Throwable) args[2];
			// Every code in this group carries the job at args[0] and the error at args[1]; 5013
			// has already filled all three values, so the null check skips that read.
			case 5002:
			case 5006:
			case 5011:
			case 5016:
			case 5021:
			case 5023:
				if (jobWithError == null) {
					jobWithError = (DetailedTransferBean) args[0];
					error = (Throwable) args[1];
				}
				onJobFailed(jobWithError, blockWithError, error);
				isHandled = true;
				break;
			case 5005:

				DetailedTransferBean addressJob = (DetailedTransferBean) args[0];
				onAddressReady(addressJob);
				isHandled = true;
				break;
			case 5010:

				DetailedTransferBean createdJob = (DetailedTransferBean) args[0];
				onBlocksReady(createdJob);
				isHandled = true;
				break;
			case 5012:

				DetailedTransferBean stepDoneJob = (DetailedTransferBean) args[0];
				BlockInfo stepDoneBlock = (BlockInfo) args[1];
				onBlockUploaded(stepDoneJob, stepDoneBlock);
				isHandled = true;
				break;
			case 5015:
			case 5022:

				DetailedTransferBean committedJob = (DetailedTransferBean) args[0];
				onCommitted(committedJob);
				isHandled = true;
				break;
			case 5020:

				DetailedTransferBean addFileSourceJob = (DetailedTransferBean) args[0];
				Node addFileTarget = (Node) args[1];
				onFileAdded(addFileSourceJob, addFileTarget);
				isHandled = true;
				break;
			case 1:

				ArrayList<DetailedTransferBean> enqueueJobs = (ArrayList<DetailedTransferBean>) args[0];
				// The handler is optional; an argument array with only the list gives a null
				// callback.
				Handler callback = args.length > 1 ? (Handler) args[1] : null;
				saveJobs(enqueueJobs, callback);
				isHandled = true;
				break;
			  case 21:
			    ArrayList<DetailedTransferBean> uploadFileList = (ArrayList<DetailedTransferBean>)args[0];
			    String targetUploadFilePath = (String)args[1];
			    insertJobs(uploadFileList, targetUploadFilePath);
			    isHandled = true;
			    break;
			case 6001:
				Node node = (Node) args[0];
				String path = (String) args[1];
				checkFileHash(node, path);
				isHandled = true;
				break;
			case 8001:
				reportCount();
				isHandled = true;
				break;
			case 90012:
				ArrayList<Long> jobIds = (ArrayList<Long>) args[0];
				Handler callback2 = args.length > 1 ? (Handler) args[1] : null;
				cancelJobs(jobIds, callback2);
				isHandled = true;
				break;
			// resumeAll and restartAll drop the in-memory queues and reset types 4 and 2 to waiting
			// in the database.
			case 90013:
			case 90018:
				stopActive();
				isHandled = true;
				break;
			// pauseUploads and pauseAll mark the waiting jobs of types 2 and 4 as stopped.
			case 90014:
			case 90017:
				requeueSubtypeJobs();
				isHandled = true;
				break;
			case 90019:
				removeFailed();
				isHandled = true;
				break;
			case 90020:
				pauseStaleJobs();
				isHandled = true;
				break;
			case 90015:
				clearCompleted();
				isHandled = true;
				break;
			case 90016:
				reportUploadCount();
				isHandled = true;
				break;
			case 90021:
				removeByType(msg.arg1);
				isHandled = true;
			}
		}
		return isHandled;
	}

	/**
	 * Resets only type 2 rows in the database; the in-memory queues are left as they are.
	 */
	private void pauseStaleJobs() {
		SQLiteDatabase db = appState.primaryStore.writableDatabase();
		jobDao.resetByTypes(db, new int[]{2});
		wakeUp();
	}

	/**
	 * Drops every loaded job and closes its file before resetting types 4 and 2 in the database,
	 * so loadJobsFromDb rebuilds the queue from rows.
	 */
	private void stopActive() {
		clearQueues();
		SQLiteDatabase db = appState.primaryStore.writableDatabase();
		jobDao.resetByTypes(db, new int[]{4, 2});
		wakeUp();
	}

	/**
	 * Same as pauseStaleJobs but for type 4 rows only.
	 */
	private void pauseUnfinished() {
		SQLiteDatabase db = appState.primaryStore.writableDatabase();
		jobDao.resetByTypes(db, new int[]{4});
		wakeUp();
	}

	/**
	 * Loaded jobs in the id list get status 1100 and leave jobList; every listed id's job row is
	 * then deleted in one transaction, whether loaded or not.
	 */
	private void cancelJobs(ArrayList<Long> src, Handler pauseCallback) {
		ArrayList<DetailedTransferBean> destList = new ArrayList<DetailedTransferBean>();
		for (DetailedTransferBean e : this.queues.jobList) {
			if (src.contains(Long.valueOf(e.id))) {
				e.status = 1100;
				destList.add(e);
			}
		}
		for (DetailedTransferBean e : destList) {
			this.queues.jobList.remove(e);
		}

		SQLiteDatabase db = appState.primaryStore.writableDatabase();
		db.beginTransaction();
		try {
			for (Long idToRemove : src) {
				jobDao.deleteById(idToRemove.longValue(), db);
			}
			db.setTransactionSuccessful();
		} finally {
			db.endTransaction();
		}
		// The handler gets the original id list, the same list also posted to listeners.
		if (pauseCallback != null) {
			pauseCallback.obtainMessage(137625614, Util.arrayOf(new ArrayList[]{src})).sendToTarget();
		}
		destList.clear();
		post(137625614, new Object[]{src});
		post(137625601, new Object[0]);
	}

	private void reportCount() {
		post(137625610, new Object[]{jobDao.queryAllOrdered(appState.primaryStore.readableDatabase())});
	}

	/**
	 * Returns {base, weight, rest} with weight + rest = 100: fewer than 20 blocks give {0, 95, 5},
	 * 20 or more give {0, 98, 2}; callers compute base + fraction * weight.
	 */
	public static final int[] progressWeights(int blockCount) {
		int rest = 5;
		int weight = 95;
		if (blockCount >= 20) {
			weight = 98;
			rest = 2;
		}
		return new int[]{0, weight, rest};
	}

	/**
	 * Only a CodedException with a code other than 120 stops all jobs; code 120, which onJobFailed
	 * treats as a missing file, and all other errors return false so per-job handling continues.
	 */
	protected boolean handleIoError(DetailedTransferBean job, Throwable error) {
		boolean isHandled = false;
		if ((error instanceof CodedException)) {
			if (((CodedException) error).code != 120) {
				Logger.error("uploaderf", "IO出错， 将会停止所有任务.", error, true);
				CodedException codedException = (CodedException) error;
				isHandled = stopWithError(codedException.code, codedException.message);
			}
		}
		return isHandled;
	}

	/**
	 * Marks matching rows with 4444 and the given code and message, adds the affected count to
	 * failedCount, marks and closes every loaded job, and empties the queues; it always returns
	 * true.
	 */
	protected boolean stopWithError(int errorCode, String errorMessage) {
		int affectedJobs = jobDao.updateByTypesAndFilter(appState.primaryStore.writableDatabase(), 4444, errorCode, errorMessage, new int[]{1, 0});
		queues.failedCount += affectedJobs;

		setAllStatus(4444, true);
		clearQueues();
		post(340787203, new Object[0]);
		post(131072001, new Object[0]);
		return true;
	}

	/**
	 * With closeAccessFile true, the file handles are closed but left assigned on the beans.
	 */
	private void setAllStatus(int status, boolean closeAccessFile) {
		for (DetailedTransferBean e : this.queues.jobList) {
			e.status = status;
			if ((closeAccessFile) && (e.localFile != null)) {
				e.localFile.close();
			}
		}
	}

	/**
	 * Files are closed before the lists are cleared, since the beans are the only holders of those
	 * handles here.
	 */
	private void clearQueues() {
		for (DetailedTransferBean e : this.queues.jobList) {
			if (e.localFile != null) {
				e.localFile.close();
			}
		}
		this.queues.jobSet.clear();
		this.queues.jobList.clear();
	}

	/**
	 * handleIoError runs first, and when it stops everything nothing else happens; otherwise the
	 * job and any failed block leave the queues before the error is classified.
	 */
	private void onJobFailed(DetailedTransferBean job, BlockInfo block, Throwable error) {
		wakeUp();
		if (handleIoError(job, error)) {
			return;
		}
		this.queues.jobSet.remove(job);
		this.queues.jobList.remove(job);
		if (block != null) {
			this.queues.jobSet.remove(block);
		}
		// A cancelled job, or a failure while isCancelled() is true, is only reported. Its status
		// and stage stay as they were.
		if ((job.isStopped()) || (isCancelled())) {
			reportError(error, job.label);
		} else {
			Logger.debug("uploaderd", "Job failed - " + job.toString());
			if (error != null) {
				error.printStackTrace();
			}
			// Unknown errors, and network errors outside block upload, set status 1010 and suspend
			// every loaded job; network errors during block upload fall through to the retry path
			// instead.
			if (ErrorCodes.isUnknownError(error)) {
				Logger.warn("uploaderd", "9999错误， 停止所有任务。" + job.toString(), error);

				job.status = 1010;
				reportError(error, job.label);
				suspendJobs();
			} else if ((job.stage != 2030) && (ErrorCodes.isNetworkError(error))) {
				Logger.error("uploaderf", "上传出现网络错误， 将会暂停所有任务。" + job.toString(), error, true);
				job.status = 1010;
				reportError(error, job.label);
				suspendJobs();
			} else {
				boolean needReSumbit = false;
				if (!((error instanceof CodedException)) || (((CodedException) error).code != 120)) {
					if (job.stage == 0) {
						Logger.debug("uploaderd", "Failed on stage 0. Will mark job status as error");
						job.status = 4444;
					} else if ((job.stage == 2010) || (job.stage == 2020)) {
						Logger.debug("uploaderd", "Failed on stage 1,2. Will mark job status as error. Stage: " + job.stage);
						job.status = 4444;
						job.stage = 2010;
					} else if (job.stage == 2030) {
						// Post-increment: with a limit of 3, failures at retryCount 0, 1 and 2
						// retry, and the fourth gives up with status 1010 for a network error or
						// 4444 otherwise.
						if (job.retryCount++ >= transferConfig.getMaxRetries()) {
							Logger.debug("uploaderd", "Failed on uploading block for " + job.retryCount + " times, will mark job as error: " + job.toString());
							job.status = ErrorCodes.isNetworkError(error)
									? 1010
									: 4444;
							job.stage = 2010;
						} else {
							File localFile = new File(job.localPath);
							if (localFile.exists()) {
								// A retry is allowed only if the local file still exists with the
								// recorded length; the job goes back into jobList without any
								// database write, and pending blocks are launched again.
								if (localFile.length() == job.fileSize) {
									Logger.debug("uploaderd", "Failed on uploading block, but not giving up yet, keep trying");
									needReSumbit = true;
									this.queues.jobList.add(job);
								} else {
									// A changed or missing file resets the job to stage 0 so it is
									// hashed again.
									job.status = 4444;
									job.stage = 0;
								}
							} else {
								job.status = 4444;
								job.stage = 0;
							}
						}

					} else if ((job.stage == 2040) || (job.stage == 2050)) {
						Logger.debug("uploaderd", "Failed on stage 4,5. Will mark job status as error. Stage: " + job.stage);
						job.status = 4444;
						job.stage = 2010;
					}
				} else {
					Logger.debug("uploaderd", "Failed because file does not exist");
					job.status = 4444;
					job.errorCode = 120;
					job.errorMessage = null;
				}

				SQLiteDatabase db = appState.primaryStore.writableDatabase();
				if (!needReSumbit) {
					Logger.error("uploaderf", "上传任务失败, " + job.localPath + ", " + job.filePath, error, true);
					// An ApiException with a response stops every job through stopWithError, which
					// adds to failedCount; any other error counts one failure here.
					if (((error instanceof ApiException)) && (((ApiException) error).response != null)) {
						ApiException e = (ApiException) error;
						stopWithError(e.response.errno, e.response.errorMessage);
					} else {
						this.queues.failedCount += 1;
					}
					// Back at stage 0, the old blocks are deleted and progress is zeroed, matching
					// the rehash that will follow.
					if (job.stage == 0) {
						blockDao.deleteByJobId(job.id, db);
						jobDao.updateProgressAndDisplay(job.id, 0, 0, db);
					}
					if (job.localFile != null) {
						job.localFile.close();
					}
					jobDao.updateProgress(job.id, job.status, job.stage, job.errorCode, job.errorMessage, db);
					reportError(error, job.label);
				}
			}
		}
	}

	/**
	 * An ApiException is tagged with the job label and sent under two codes; any other throwable
	 * is wrapped in a new ApiException and sent only under the second.
	 */
	private void reportError(Throwable throwable, String reason) {
		if ((throwable instanceof ApiException)) {
			ApiException apiException = (ApiException) throwable;
			apiException.reason = reason;
			post(137625611, new Object[]{apiException});
			post(65994753, new Object[]{apiException, "uploader"});
		} else {
			post(65994753, new Object[]{new ApiException(throwable), "uploader"});
		}
	}

	/**
	 * True only when localPath is an existing regular file whose length equals fileSize and whose
	 * modification time, in whole seconds as a string, equals modifyTime; 123456789 ms becomes
	 * "123456".
	 */
	public static final boolean isUploaded(DetailedTransferBean job) {
		File file = new File(job.localPath);
		boolean isUploaded = file.exists();
		if (isUploaded) {
			isUploaded = !file.isDirectory();
			if (isUploaded) {
				isUploaded = file.length() == job.fileSize;
				if (isUploaded) {
					isUploaded = Long.toString(file.lastModified() / 1000L).equals(job.modifyTime);
				}
			}
		}
		return isUploaded;
	}

	public int getVisibleCount() {
		int v = jobDao.countVisible(appState.primaryStore.writableDatabase());
		return v;
	}

	public ArrayList<DetailedTransferBean> queryJobs(int startType, int... types) {
		return jobDao.listByTypes(appState.primaryStore.writableDatabase(), startType, types);
	}

	/**
	 * Returns a new list holding the same beans, so callers can iterate while the worker changes
	 * jobList.
	 */
	public ArrayList<DetailedTransferBean> listJobs() {
		ArrayList<DetailedTransferBean> newList = new ArrayList<DetailedTransferBean>();
		for (DetailedTransferBean e : this.queues.jobList) {
			newList.add(e);
		}
		return newList;
	}

	/**
	 * Pool tasks for this transfer type are cancelled before loaded jobs are marked 1000; an
	 * exception while marking is printed and swallowed so quit() still runs.
	 */
	@Override
	public void shutdown() {
		super.shutdown();
		workerPool.cancelAll(transferType);
		try {
			setAllJobsStatus(1000);
		} catch (Exception e) {
			e.printStackTrace();
		}
		quit();
	}

	/**
	 * Leaves queues and both DAOs null, so the manager must not process further messages after
	 * this.
	 */
	@Override
	public void release() {
		super.release();
		this.transferConfig = null;
		this.queues.jobList = null;
		this.queues.jobSet = null;
		this.queues = null;
		this.jobDao = null;
		this.blockDao = null;
	}

	/**
	 * Loaded jobs become 1010 only in memory; their rows are untouched, so loadJobsFromDb can pick
	 * them up again.
	 */
	@Override
	protected void suspendJobs() {
		SQLiteDatabase db = appState.primaryStore.readableDatabase();
		for (DetailedTransferBean e : this.queues.jobList) {
			e.status = 1010;
			if (e.localFile != null) {
				e.localFile.close();
			}
		}
		this.queues.jobList.clear();
		this.queues.jobSet.clear();
		jobDao.countPendingUploads(db);
		jobDao.countPendingUploads(db);
		this.queues.reset();
		post(137625601, new Object[0]);
	}

	/**
	 * Every loaded job gets its full retry budget back after settings change.
	 */
	@Override
	protected void onSettingsChanged(TransferTask task) {
		super.onSettingsChanged(task);
		for (DetailedTransferBean e : this.queues.jobList) {
			e.retryCount = 0;
		}
	}

	@Override
	public SpeedMonitor getSpeedMonitor() {
		return queues.speedMonitor;
	}

	/**
	 * Same in-memory reset as suspendJobs, with a completed count read from the database instead
	 * of the pending count.
	 */
	@Override
	protected void resetJobs() {
		SQLiteDatabase db = appState.primaryStore.readableDatabase();
		for (DetailedTransferBean e : this.queues.jobList) {
			e.status = 1010;
			if (e.localFile != null) {
				e.localFile.close();
			}
		}
		this.queues.jobList.clear();
		this.queues.jobSet.clear();
		jobDao.countCompleted(db);
		this.queues.reset();
		post(137625601, new Object[0]);
	}

	@Override
	protected void setAllJobsStatus(int status) {
		// Statuses are set before clearQueues closes the files, and the database is only touched
		// while jobDao and appState exist, because release() nulls them.
		for (DetailedTransferBean e : this.queues.jobList) {
			e.status = status;
		}
		clearQueues();
		if ((this.jobDao != null) && (appState != null)) {
			// Rows in {0, 1} receive the same status as the in-memory beans, after which totals
			// are reset.
			jobDao.updateByTypes(appState.primaryStore.writableDatabase(), status, new int[]{0, 1});
			queues.reset();
			post(399769604, new Object[0]);
			post(137625601, new Object[0]);
		}
	}

	/**
	 * Sets rows of the given types back to waiting (0) and reloads totals from the database.
	 */
	@Override
	protected void updateStatusAll(int... types) {
		wakeUp();
		jobDao.updateByTypes(appState.primaryStore.writableDatabase(), 0, types);
		queues.reloadTotals(appState.primaryStore.readableDatabase(), jobDao);
		post(137625601, new Object[0]);
	}

	@Override
	protected void updateStatus(int jobId, int... jobIds) {
	}

	/**
	 * Collects the ids of every row getAllTask returns and hands them to DeleteTaskIdsRunnable on
	 * the offline store instead of deleting them inside this transaction; only deleteBadStatus
	 * runs within it.
	 */
	@Override
	protected void clearDoneJobs() {
		SQLiteDatabase db = appState.primaryStore.writableDatabase();
		ArrayList<Long> idsNeedToDelete = new ArrayList<Long>();
		Cursor cursor = jobDao.getAllTask(appState.primaryStore.writableDatabase());
		try {
			db.beginTransaction();

			while (cursor.moveToNext()) {
				long id = cursor.getLong(cursor.getColumnIndex("_id"));
				idsNeedToDelete.add(Long.valueOf(id));
			}

			removeStale(idsNeedToDelete);
			jobDao.deleteBadStatus(appState.primaryStore.writableDatabase());
			db.setTransactionSuccessful();
		} finally {
			if (db != null) {
				db.endTransaction();
			}
			Util.closeCursor(cursor);
		}

		post(131072001, new Object[0]);
	}

	private void removeStale(ArrayList<Long> taskIds) {
		DeleteTaskIdsRunnable removeStaleTask = new DeleteTaskIdsRunnable(this, taskIds);
		GlobalManager.getInstance().getOfflineStore().execute(removeStaleTask);
	}

	/**
	 * Loaded jobs become 1100 and are dropped; type 2 and 4 rows are marked skipped in the
	 * database and the worker is flagged idle.
	 */
	protected void requeueSubtypeJobs() {
		Iterator<DetailedTransferBean> iterator = this.queues.jobList.iterator();

		while (iterator.hasNext()) {
			((DetailedTransferBean) iterator.next()).status = 1100;
		}

		clearQueues();
		SQLiteDatabase db = appState.primaryStore.writableDatabase();
		jobDao.markSkippedByTypes(db, new int[]{2, 4});

		this.queues.reset();

		setWorking(false);
		post(137625627, new Object[0]);
	}

	/**
	 * Same as requeueSubtypeJobs but marks every row skipped rather than just types 2 and 4.
	 */
	protected void skipAllJobs() {
		Iterator<DetailedTransferBean> iterator = this.queues.jobList.iterator();

		while (iterator.hasNext()) {
			((DetailedTransferBean) iterator.next()).status = 1100;
		}

		clearQueues();
		SQLiteDatabase db = appState.primaryStore.writableDatabase();
		jobDao.markAllSkipped(db);

		this.queues.reset();

		setWorking(false);
		post(137625627, new Object[0]);
	}

	/**
	 * Compares a server node's hash with the local file and posts the node with the result;
	 * nothing is posted when the path is empty, the node has no hash, or its path is being
	 * uploaded.
	 */
	private void checkFileHash(Node node, String path) {
		Boolean matched = false;
		if (!TextUtils.isEmpty(path)) {
			if ((!TextUtils.isEmpty(node.fileHash)) && (!isUploading(node.path))) {
				File src = new File(path);
				// The cache is keyed by path and modification time, so an edited file misses the
				// cache and is hashed again.
				String hash = FileHashCache.getHash(path, src.lastModified(), appState.primaryStore.readableDatabase());
				if (!TextUtils.isEmpty(hash)) {
					matched = Boolean.valueOf(node.fileHash.equals(hash));
				} else {
					// A failed hash leaves matched false and stores nothing in the cache, but the
					// result is still posted.
					try {
						DetailedTransferBean transfer = HashCalculator.calculate(src);
						matched = Boolean.valueOf(node.fileHash.equals(transfer.fileHash));
						FileHashCache.putHash(path, transfer.fileHash, src.lastModified(), appState.primaryStore.writableDatabase());
					} catch (Exception localException) {
					}
				}
				post(144179202, new Object[]{node, matched});
			}
		}
	}

	@Override
	protected void cancelActive() {
		stopActive();
	}

	@Override
	protected void clearAllJobs() {
		clearQueues();
		SQLiteDatabase db = appState.primaryStore.writableDatabase();
		jobDao.resetAll(db);
		wakeUp();
	}

	/**
	 * Offline pauses uploads for a logged-in user and always notifies listeners; cellular resumes
	 * with a warning toast unless Wi-Fi-only, which pauses and posts a notice; Wi-Fi resumes for a
	 * logged-in user.
	 */
	@Override
	public void onNetworkChanged(Context context, String lastState, TransferTask task) {
		if (!NetworkMonitor.isConnected(context)) {
			if (GlobalManager.getInstance().isLoggedIn()) {
				pauseUploads();
			}
			post(340787202, new Object[0]);
		} else if (NetworkMonitor.isCellular(context)) {
			if (GlobalManager.getInstance().isLoggedIn()) {
				if (!wifiOnly) {
					resumeUploads();
					Util.showToastResId(context, R.string.waring_3g_upload);
				} else {
					pauseUploads();
					post(340787201, new Object[0]);
				}
			}

		} else if ((NetworkMonitor.isWifi(context)) && (GlobalManager.getInstance().isLoggedIn())) {
			resumeUploads();
		}
	}

	/**
	 * The update runs inside a transaction that commits only if markCompletedByPath returns
	 * normally.
	 */
	public void deleteByPath(String path) {
		SQLiteDatabase db = appState.primaryStore.writableDatabase();
		try {
			db.beginTransaction();
			this.jobDao.markCompletedByPath(path, db);
			db.setTransactionSuccessful();
		} finally {
			if (db != null) {
				db.endTransaction();
			}
		}
	}
}
