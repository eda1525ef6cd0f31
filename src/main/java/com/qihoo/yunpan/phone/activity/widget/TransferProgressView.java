/*
 * A transfer banner with four zones (live progress, paused, finished success or failure, and a
 * new-jobs notice) that reports taps as integer codes through a MessageListener. onFileTransfered
 * is the main entry: while a transfer is active it fills in percentage, file count and speed, and
 * once it stops it shows success or failure, or asks to be closed. One daemon Timer runs both
 * delayed tasks, which post to the handler so that the views change on the handler's thread. The
 * progressUpdatesEnabled flag is cleared by showNewAdd and set again by hideNewAddZone.
 */
package com.qihoo.yunpan.phone.activity.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.Resources;
import android.os.Handler;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.qihoo.fastergallery.R;
import com.qihoo.yunpan.core.manager.transfer.TransferInfo;
import com.qihoo.yunpan.core.manager.util.MessageListener;
import com.qihoo.yunpan.core.util.Logger;
import com.qihoo.yunpan.core.util.Util;
import com.qihoo.yunpan.phone.widget.ProgressedRelativeLayout;

import java.util.Timer;

public class TransferProgressView extends RelativeLayout implements View.OnClickListener {
	/**
	 * These are the same values the timer tasks put in Message.what and TransferProgressHandler
	 * switches on.
	 */
	private static final int MSG_HIDE_NEW_ADD_ZONE = 1;
	private static final int MSG_AUTO_CLOSE = 2;

	/**
	 * Sent as the argument of tap codes in onClick.
	 */
	public static int TYPE_DOWNLOAD = 1;
	public static int TYPE_UPLOAD = 2;
	private View transferZone;
	public View finishedOkZone;
	public View newAddZone;
	private TextView jobProgressText;
	private TextView jobCountText;
	private TextView upSpeedText;
	private TextView downSpeedText;
	private TextView okText;
	private View pausedZone;
	private TextView pausedText;

	private TextView newAddText;
	private ImageView okIcon;
	/**
	 * The failed count last shown by showFailed. onClick rebuilds the failure text from it to tell
	 * whether the finished zone is currently showing a failure.
	 */
	private long lastFailedCount;

	private Context context;
	private AnimationHelper animationHelper;
	private Resources resources;
	MessageListener actionDispatcher;

	private ProgressedRelativeLayout progressBar;

	private DismissTimerTask dismissTask;

	private NewAddHideTimerTask newAddHideTask;

	private Timer timer;
	public boolean progressUpdatesEnabled = true;

	@SuppressLint("HandlerLeak")
	Handler handler = new TransferProgressHandler(this);
	public TransferProgressView(Context context, MessageListener actionDispatcher) {
		super(context);
		this.context = context;
		inflate(context, R.layout.filelist_transfer_view, this);
		initViews();
		resources = getResources();
		animationHelper = new AnimationHelper(this.context);
		this.actionDispatcher = actionDispatcher;
		// A daemon timer, so a pending hide or dismiss task does not keep the JVM alive. Both
		// tasks run one after another on this one timer thread.
		timer = new Timer(true);
	}

	/**
	 * 发现冲突
	 */
	public void showDirtyFound(long jobId) {
		// Every paused variant fills the bar to 100% behind its message; only the message text and
		// its format arguments differ.
		pausedZone.setBackgroundDrawable(resources.getDrawable(R.drawable.filelist_transfer_bg_paused));
		pausedText.setText(resources.getString(R.string.job_dirty_found, jobId));
		Util.setVisibilityIfChanged(pausedZone, View.VISIBLE);

		progressBar.setProgress(1f);
	}

	public void showPaused(long jobId) {
		pausedZone.setBackgroundDrawable(resources.getDrawable(R.drawable.filelist_transfer_bg_paused));
		pausedText.setText(resources.getString(R.string.job_paused, jobId));
		Util.setVisibilityIfChanged(pausedZone, View.VISIBLE);

		progressBar.setProgress(1f);
	}
	public void showMobileNetworkPaused(long jobId) {
		pausedZone.setBackgroundDrawable(resources.getDrawable(R.drawable.filelist_transfer_bg_paused));
		// Here the job id is the second format argument, after the localized transfer label.
		pausedText.setText(resources.getString(R.string.mobile_network_pause_job,resources.getString(R.string.transfer), jobId));
		Util.setVisibilityIfChanged(pausedZone, View.VISIBLE);
		progressBar.setProgress(1f);
	}

	public String getOkViewText() {
		return okText.getText().toString();
	}

	public void showWaitingNetworkPaused(long jobId) {
		pausedZone.setBackgroundDrawable(resources.getDrawable(R.drawable.filelist_transfer_bg_paused));
		pausedText.setText(resources.getString(R.string.waiting_network_pause_job,resources.getString(R.string.transfer), jobId));
		Util.setVisibilityIfChanged(pausedZone, View.VISIBLE);
		progressBar.setProgress(1f);
	}

	private void showFailed(long failedCount) {
		okIcon.setImageResource(R.drawable.ic_notice);
		// Stored alongside the text so that onClick can later produce exactly this string again
		// and compare it.
		lastFailedCount = failedCount;
		okText.setText(resources.getString(R.string.file_list_transfer_finished_failed, failedCount));
		finishedOkZone.setBackgroundDrawable(resources.getDrawable(R.color.trans_progress_failed));
		Util.setVisibilityIfChanged(finishedOkZone, View.VISIBLE);
	}

	private void showSuccess(TransferInfo transferInfo) {
		Logger.debug("test1", "showSucZone enter");
		// A transferType other than 1, 2 or 3 leaves textResId at 0, and getString(0, ...) then
		// throws Resources.NotFoundException.
		int textResId = 0;

		// TODO 可以抽到一个transfer type 到string id的map中
		if (transferInfo.transferType == 3) {
			textResId = R.string.file_list_transfer_finished_ok;
		} else if (transferInfo.transferType == 2) {
			textResId = R.string.file_list_uploading_finished_ok;
		} else if (transferInfo.transferType == 1) {
			textResId = R.string.file_list_downloading_finished_ok;
		}

		okIcon.setImageResource(R.drawable.ic_ok);
		finishedOkZone.setBackgroundDrawable(resources.getDrawable(R.drawable.filelist_transfer_bg_suc));
		okText.setText(resources.getString(textResId, transferInfo.completedCount));
		Util.setVisibilityIfChanged(finishedOkZone, View.VISIBLE);

		progressBar.setProgress(1f);

		// Fades in over 500 ms; the banner then asks to be dismissed 5 s later.
		animationHelper.fadeIn(finishedOkZone, 500L, 0);
		scheduleDismiss();
	}

	public void closePausedZone() {
		// Only sends the close code while the paused zone is visible. No visibility is changed
		// here.
		if (pausedZone.getVisibility() == View.VISIBLE) {
			actionDispatcher.onMessage(399769601);
		}
	}

	public void hideNewAddZone() {
		if (newAddZone.getVisibility() == View.VISIBLE) {
			// The fade-out starts and the zone is set GONE straight away, without waiting for the
			// animation. Progress redraws and the finished zone's close button, both switched off
			// by showNewAdd, are turned back on.
			animationHelper.fadeOut(newAddZone, 500L, 0);
			Util.setVisibilityIfChanged(newAddZone,  View.GONE);

			progressUpdatesEnabled = true;
			finishedOkZone.findViewById(R.id.close).setEnabled(true);
		}
	}

	// 3：上传和下载，2：上传，1：下载
	private int computeStatus(TransferInfo info) {
		// Example: 2 uploads and 0 downloads give 2, and 0 and 0 give 0, which updateFileCount
		// ignores.
		return info.uploadCount > 0 && info.downloadCount > 0 ? 3
				: (info.uploadCount > 0 && info.downloadCount == 0 ? 2
						: (info.uploadCount == 0 && info.downloadCount > 0 ? 1 : 0));
	}

	private int computeSubStatus(TransferInfo info) {
		// Both speeds nonzero gives 3, otherwise nonzero upload speed gives 2, nonzero download
		// speed 1, and 0 when neither moves.
		return info.txSpeed != 0 && info.rxSpeed != 0 ? 3
				: (info.txSpeed != 0 ? 2 : (info.rxSpeed != 0 ? 1 : 0));

	}

	/**
	 * transferType为上传，下载或合并
	 */
	private void updateFileCount(int transferType, TransferInfo transferInfo) {
		// Status 0 matches no branch, so the count text keeps its previous value instead of being
		// cleared.
		int textResId = 0;
		if (transferType == 3) {
			textResId = R.string.file_list_transfer_file_count;
		} else if (transferType == 2) {
			textResId = R.string.file_list_uploading_file_count;
		} else if (transferType == 1) {
			textResId = R.string.file_list_downloading_file_count;
		}

		if (textResId != 0) {
			jobCountText.setText(resources.getString(textResId, String.valueOf(transferInfo.totalCount)));
		}
	}

	/**
	 * subStatus为上传，或者下载状态
	 */
	private void updateSpeed(int subStatus, TransferInfo transferInfo) {
		// One-way speeds go into downSpeedText with an arrow prefix, using the up-speed format for
		// both directions; e.g. subStatus 2 shows "↑ " plus the formatted txSpeed. Only status 3
		// writes upSpeedText, so in other states it keeps whatever it showed before.
		if (subStatus == 2) {
			downSpeedText.setText(resources.getString(R.string.file_list_transfer_up_speed, "↑ " + Util.formatFileSize(transferInfo.txSpeed)));
		} else if (subStatus == 1) {
			downSpeedText.setText(resources.getString(R.string.file_list_transfer_up_speed, "↓ " + Util.formatFileSize(transferInfo.rxSpeed)));
		} else if (subStatus == 0) {
			downSpeedText.setText("0KB/s");
		} else if (subStatus == 3) {
			upSpeedText.setText("↑ " + Util.formatFileSize(transferInfo.txSpeed));
			downSpeedText.setText("↓ " + Util.formatFileSize(transferInfo.rxSpeed));
		}
	}

	public void onFileTransfered(TransferInfo transferInfo) {
		Logger.debug("test1", "fileTransferedInSession enter == " + transferInfo.completedCount);
		// An active transfer is redrawn only while progressUpdatesEnabled is true, but an inactive
		// one is handled either way. Example: getPercent of 42 sets the bar to 0.42 and the label
		// argument to "42".
		if (transferInfo.active) {
			if (progressUpdatesEnabled) {
				transferZone.setBackgroundDrawable(resources.getDrawable(R.drawable.filelist_transfer_bg));
				int totalPercent = transferInfo.getPercent();
				progressBar.setProgress(totalPercent / 100.0f);
				jobProgressText.setText(resources.getString(R.string.file_list_transfer_progress, String.valueOf(totalPercent)));
				int status = computeStatus(transferInfo);
				updateFileCount(status, transferInfo);
				// Any nonzero instantCount replaces the speed line with the fast-uploading text.
				if (transferInfo.instantCount != 0) {
					downSpeedText.setText(R.string.fast_uploading);
				} else {
					int subStatus = computeSubStatus(transferInfo);
					updateSpeed(subStatus, transferInfo);
				}
				
				// Hides a finished banner left from an earlier round so that live progress
				// replaces it.
				Util.setVisibilityIfChanged(finishedOkZone, View.GONE);
				Util.setVisibilityIfChanged(transferZone, View.VISIBLE);
				setProgressVisible(true);
			}
		} else if (!transferInfo.active) {
			Logger.debug("test1", "fileTransferedInSession=" + transferInfo.completedCount + ",  fileTransferedType="
					+ transferInfo.transferType);
			setProgressVisible(false);
			// With no completed files, zero failures sends the close code, and any failures show
			// the failure banner, which has no timer and stays until tapped or closed. One or more
			// completed files show success, which also schedules the 5 s auto-close.
			if (transferInfo.completedCount == 0) {
				if (transferInfo.failedCount == 0) {
					actionDispatcher.onMessage(399769601);
				} else {
					showFailed(transferInfo.failedCount);
				}
			} else {
				showSuccess(transferInfo);
			}
		}

	}

	private void setProgressVisible(boolean visible) {
		Util.setVisibilityIfChanged(jobProgressText,  visible ? View.VISIBLE : View.GONE);
		Util.setVisibilityIfChanged(jobCountText,  visible ? View.VISIBLE : View.GONE);
		Util.setVisibilityIfChanged(upSpeedText,  visible ? View.VISIBLE : View.GONE);
		Util.setVisibilityIfChanged(downSpeedText,  visible ? View.VISIBLE : View.GONE);
	}

	private final void initViews() {
		setId(R.id.transfer_progress);
		finishedOkZone = findViewById(R.id.finished_ok);
		transferZone = findViewById(R.id.transfer);
		pausedZone = findViewById(R.id.paused_zone);
		newAddZone = findViewById(R.id.new_add_zone);
		jobProgressText = (TextView) findViewById(R.id.job_progress);
		jobCountText = (TextView) findViewById(R.id.job_count);
		downSpeedText = (TextView) findViewById(R.id.down_speed);
		upSpeedText = (TextView) findViewById(R.id.up_speed);
		okText = (TextView) findViewById(R.id.txt_ok);
		pausedText = (TextView) findViewById(R.id.txt_paused);
		newAddText = (TextView) findViewById(R.id.txt_new_add);

		// The transfer zone is itself the progress bar, so the layout must declare it as a
		// ProgressedRelativeLayout, or this cast throws ClassCastException.
		progressBar = (ProgressedRelativeLayout) transferZone;
		okIcon = (ImageView) findViewById(R.id.ok);
		transferZone.setOnClickListener(this);
		finishedOkZone.setOnClickListener(this);
		pausedZone.setOnClickListener(this);
		newAddZone.setOnClickListener(this);
		findViewById(R.id.paused_closed).setOnClickListener(this);
		finishedOkZone.findViewById(R.id.close).setOnClickListener(this);
	}

	public void showNewAdd(int transferType, int fileCount) {
		// Blocks progress redraws and disables the finished zone's close button until the hide
		// task calls hideNewAddZone 3 s later. A transferType other than 1 or 2 leaves typeResId
		// at 0, and getString then throws.
		progressUpdatesEnabled = false;
		int typeResId = 0;
		if (transferType == 1) {
			typeResId = R.string.download;
		} else if (transferType == 2) {
			typeResId = R.string.upload;
		}
		newAddText.setText(resources.getString(R.string.new_add_trans_job, fileCount, resources.getString(typeResId)));
		animationHelper.fadeIn(newAddZone, 500L, 0);
		Util.setVisibilityForAll(View.VISIBLE,  newAddZone);
		scheduleNewAddHide();
		finishedOkZone.findViewById(R.id.close).setEnabled(false);
	}

	private void scheduleNewAddHide() {
		// Cancelling the pending task first makes repeated notices restart the 3 s countdown
		// instead of hiding early. A TimerTask cannot be scheduled twice, so each call needs a new
		// instance.
		if (timer != null && newAddHideTask != null) {
			newAddHideTask.cancel();
		}
		newAddHideTask = new NewAddHideTimerTask(this);
		timer.schedule(newAddHideTask, 3000);
	}

	public void scheduleDismiss() {
		// Same restart rule as the hide task, with a 5 s delay.
		if (timer != null && dismissTask != null) {
			dismissTask.cancel();
		}
		dismissTask = new DismissTimerTask(this);
		timer.schedule(dismissTask, 5000);
	}

	@Override
	public void onClick(View v) {
		// The progress zone and the new-jobs notice send one code with TYPE_UPLOAD, and the paused
		// zone sends another with TYPE_DOWNLOAD. The close button sends the same code as the
		// auto-close message.
		switch (v.getId()) {
		case R.id.transfer:
		case R.id.new_add_zone:
			actionDispatcher.onMessage(399769602, TYPE_UPLOAD);
			break;
		case R.id.paused_zone:
			actionDispatcher.onMessage(399769603,
					TYPE_DOWNLOAD);
			break;
		case R.id.finished_ok:
			// Tells failure from success by building the failure text again from lastFailedCount
			// and checking whether okText contains it. After showFailed(3) it matches and
			// TYPE_DOWNLOAD is sent; after a success it does not, and TYPE_UPLOAD is sent.
			if (okText.getText().toString().contains(resources.getString(R.string.file_list_transfer_finished_failed, lastFailedCount))) {
				actionDispatcher.onMessage(399769602, TYPE_DOWNLOAD);
			} else {
				actionDispatcher.onMessage(399769602, TYPE_UPLOAD);
			}
			break;
		case R.id.close:
			actionDispatcher.onMessage(399769601);
			break;
		}
	}
}
