/*
 * Drives the photo backup status screen, redrawing it as backup messages arrive from the global
 * backup manager. onCreate builds the views, picks a starting state and subscribes to four message
 * codes. onMessage turns each code into a call to setBackupState or into a runnable posted to the
 * main-thread handler. setBackupState swaps the detached progress view in or out of its container,
 * starts or clears the rotating circle animations and relabels the buttons. The static
 * showingBackupProgress flag is set by the launch helpers before the activity starts and is read
 * once in initViews; onDestroy drops the subscription.
 */
package com.qihoo.fastergallery.activity;

import android.annotation.SuppressLint;
import android.app.ActionBar;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.fastergallery.ui.GalleryPanelHost;
import com.qihoo.fastergallery.R;
import com.qihoo.fastergallery.activity.widget.AutoNumber;
import com.qihoo.yunpan.AppConfig;
import com.qihoo.yunpan.codes.MessageCodes;
import com.qihoo.yunpan.core.manager.GlobalManager;
import com.qihoo.yunpan.core.manager.util.MessageListener;
import com.qihoo.yunpan.core.util.FileUtils;
import com.qihoo.yunpan.core.util.Mapper;
import com.qihoo.yunpan.core.util.Util;
import com.qihoo.yunpan.phone.activity.ActivityBase;
import com.qihoo.yunpan.phone.dialog.DialogFactory;
import com.umeng.analytics.MobclickAgent;

import java.text.DecimalFormat;

/**
 * Inflating with a null root happens here for the progress view and the storage details dialog.
 */
@SuppressLint("InflateParams")
public class BackupActivity extends ActivityBase implements View.OnClickListener,MessageListener{
	
	AutoNumber freeSizeView;
	private ActionBar actionBar;
	/**
	 * Static, so it is shared by every instance; each launch helper sets it just before
	 * startActivity so the new instance's initViews sees the value.
	 */
	private static boolean showingBackupProgress = false;
	private static final int REQUEST_CODE_BACKUP_PAUSE = 1001;
	private static final int REQUEST_CODE_BACKUP_START = 1002;
	public static void launch(Context context) {
		Intent intent = new Intent(context, BackupActivity.class);
		showingBackupProgress = false;
		context.startActivity(intent);

	}

	public static void launchShowingProgress(Context context, boolean start) {
		Intent intent = new Intent(context, BackupActivity.class);
		showingBackupProgress = true;
		context.startActivity(intent);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The platform action bar is wrapped in GalleryPanelHost, and all later title and
		// home-button calls go through the wrapper.
		actionBar = new GalleryPanelHost(this, this.getActionBar());
		actionBar.setHomeButtonEnabled(true);
		actionBar.setDisplayHomeAsUpEnabled(true);
		actionBar.setDisplayShowTitleEnabled(true);
		// The layout must be set before initViews, because every findViewById there depends on it.
		setContentView(R.layout.backup);
		actionBar.setTitle(R.string.fs_backup_title);
		// 初始化界面
		initViews();
		// These are the same four codes that onMessage switches on; this activity is their
		// listener until onDestroy unsubscribes it.
		GlobalManager.getInstance().getContactsBackup().subscribeTypes(this, 327680030, 327680027, 327680031, 327680015);
		GlobalManager.getInstance().getContactsBackup().queueLoadUserAllSaveSize();
	}

	@Override
	protected void onDestroy()
	{
		super.onDestroy();
		// Unsubscribing stops the manager from calling onMessage on a destroyed activity whose
		// views are gone.
		GlobalManager.getInstance().getContactsBackup().unsubscribe(this);
	}
	
	
	/**
	 * Starts as null, so the first setBackupState call never takes the early return.
	 */
	private BackupState backupState;
	private Button backupButton;
	private Button backingBackButton;
	private TextView statusText;
	TextView saveCountText;
	private FrameLayout backingContainer;
	private View backupDetailButton;
	private View backingView;
	private View outerCircleView;
	private View middleCircleView;
	private View insideCircleView;
	private Animation outerAnimation;
	private Animation middleAnimation;
	private Animation insideAnimation;
	/**
	 * A BackupPause request is only applied while this is true.
	 */
	boolean canPause = true;
	TextView lastBackupText;
	TextView backupThumbCountText;
	private TextView backupCenterText;
	/**
	 * The size is in dp; initViews converts it to pixels, so with a density of 3.0 it becomes 180
	 * px.
	 */
	private static final int THUMBNAIL_DP = 60;
	LinearLayout backupContainer;
	int thumbnailSize;
	int columnWidth;
	int columnCount = 5;

	private void initViews() {
		///remaining_size 剩余空间
		freeSizeView = (AutoNumber) findViewById(R.id.total_free_size_txv);
		freeSizeView.setOnClickListener(this);

		//上次同步时间
		lastBackupText = (TextView) findViewById(R.id.backup_last);
		//备份已完成几个字
		backupCenterText = (TextView) findViewById(R.id.backupcenter);
		//已存云库
		saveCountText = (TextView) findViewById(R.id.save_count);

		backupButton = (Button) findViewById(R.id.btnBackupOrShare);
		backupButton.setOnClickListener(this);
		backupDetailButton = findViewById(R.id.bakcupbotoombtn);
		backupDetailButton.setOnClickListener(this);

		backingContainer = (FrameLayout) findViewById(R.id.backingid);
		// backingView is inflated once and kept detached; it is only added to backingContainer in
		// the Backuping and BackupPause states.
		backingContainer.removeAllViews();
		backingView = LayoutInflater.from(this).inflate(R.layout.backup_backing, null);
		// This lookup, the back button and the grid container are all found on backingView rather
		// than the activity, because that view is not attached yet.
		backupThumbCountText = (TextView) backingView.findViewById(R.id.backup_thum_lastcount);
		//备份中，请不要关闭页面
		statusText = (TextView) findViewById(R.id.backupStatusText);


		// 中间圆圈的动画 begin
		outerCircleView = findViewById(R.id.outerCircle);
		middleCircleView = findViewById(R.id.middleCircle);
		insideCircleView = findViewById(R.id.insideCircle);
		outerAnimation = AnimationUtils.loadAnimation(this, R.anim.circle_outer);
		outerAnimation.setInterpolator(new LinearInterpolator());
		middleAnimation = AnimationUtils.loadAnimation(this, R.anim.circle_middle);
		middleAnimation.setInterpolator(new LinearInterpolator());
		insideAnimation = AnimationUtils.loadAnimation(this, R.anim.circle_inside);
		insideAnimation.setInterpolator(new LinearInterpolator());
		// 中间圆圈的动画 end

		backingBackButton = (Button) backingView.findViewById(R.id.btnBack);
		backingBackButton.setOnClickListener(this);

		backupContainer = (LinearLayout) backingView.findViewById(R.id.gridContainer);
		thumbnailSize = (int) (getResources().getDisplayMetrics().density * THUMBNAIL_DP);
		// This must come after thumbnailSize is set, because calculateColumnWidth reads it.
		columnWidth = calculateColumnWidth();

		// A launch through launchShowingProgress goes straight to BackupOver. Otherwise an ongoing
		// compression means a backup is running, so the screen starts in Backuping.
		if (showingBackupProgress) {
			setBackupState(BackupState.BackupOver);
		} else {
			if (GlobalManager.getInstance().getContactsSync().getCompressing()) {
				setBackupState(BackupState.Backuping);
			} else {
				if (Util.getSaveRoomSize() == 0) {//无备份的照片
					setBackupState(BackupState.BackupOver);
				} else {
					//非备份中
					setBackupState(BackupState.BackupOver);
				}
			}
		}
	}

	DialogInterface.OnClickListener dialogClickListener = new BackupDialogClickListener(this);

	@Override
	public void onClick(View v) {
		// Analytics ids are 3000 plus an offset per action: a tap on the free size logs "3013",
		// share logs "3008", and the not-logged-in case logs "3014".
		int baseNumForEvent = 3000;
		switch (v.getId()) {
			case R.id.total_free_size_txv:
				baseNumForEvent+=13;
				MobclickAgent.onEvent(this,String.valueOf(baseNumForEvent));
				showSdcardDetails();
				break;
			//分享--备份图片
			case R.id.btnBackupOrShare:
				if (GlobalManager.getInstance().isLoggedIn()) {
					// With auto backup already on, the button acts as a share action. Otherwise a
					// tap unpauses auto backup, starts thumbnail creation and relabels the button
					// to share.
					if (GlobalManager.getInstance().getState().settings.isAutoBackupEnabled()) {
						showShareDialog();
						
						baseNumForEvent+=8;
						MessageCodes.dispatchCode(baseNumForEvent);
						MobclickAgent.onEvent(this,String.valueOf(baseNumForEvent));
					} else {
						//点击——开始备份
						GlobalManager.getInstance().getState().settings.setAutoBackupPaused(false);
						GlobalManager.getInstance().getContactsSync().createThumbnail(true);
						Util.showToastResId(this, R.string.fs_backup_photos_open);
						backupButton.setText(R.string.fs_backup_share);
						backupCenterText.setText(getString(R.string.fs_backup_backvalue));
					}
				} else {
					baseNumForEvent+=14;
					MobclickAgent.onEvent(this,String.valueOf(baseNumForEvent));
					// When not logged in, code 327680011 is posted to the backup manager with this
					// activity, and no backup is started here.
					GlobalManager.getInstance()
					.getContactsBackup()
					.post(327680011, this, true);
				}
				break;
			case R.id.bakcupbotoombtn:
				startActivity(new Intent(this, BackupDetialActivity.class));
				overridePendingTransition(R.anim.pl_slide_in_from_bottom, R.anim.pl_slide_out_to_top);
				break;
			case R.id.btnBack:
				finish();
				break;
		}
	}

	@Override
	public Object onMessage(int what, Object... args) {
		switch (what) {

			// args[0] must be an Integer and args[1] a String, or the casts throw
			// ClassCastException.
			case 327680030: {
				int total = (Integer) args[0];
				String lastName = (String) args[1];
				onBackupStarted(total, lastName);
				showShareText(lastName);
				break;
			}
			case 327680015:
				finish();
				return true;
			case 327680031:
				// A null count keeps the previous backedUpCount, but the switch to BackupOver
				// still happens.
				if (args[0] != null) {
					backedUpCount = (Integer) args[0];
				}
				setBackupState(BackupState.BackupOver);
				// After a run ends, the recent backups list, with the argument 3L, and the total
				// saved size are reloaded, and the thumbnail grid is emptied.
				GlobalManager.getInstance().getContactsBackup().queueLoadUserRecentlyLimitDaily(3L, backupListener);
				GlobalManager.getInstance().getContactsBackup().queueLoadUserAllSaveSize();
				hideBackupGrid();
				break;
			case 327680027: {
				// args[0] must be a Long. This is the last case, so control leaves the switch
				// without a break.
				long uploadSize = (Long) args[0];
				onBackedUpCountChanged(uploadSize);
			}
		}
		// True is returned for every code, including ones that no case handles.
		return true;
	}

	int backedUpCount = 0;
	/**
	 * These Mapper callbacks are handed to the manager's queued loads; photoListener is used each
	 * time BackupOver is entered.
	 */
	Mapper backupListener = new BackupSizeCallback(this);
	Mapper statusListener = new BackupStatusMapper(this);
	Mapper photoListener = new BackupCountCallback(this);

	private void setBackupState(BackupState newState) {
		// Repeating the current state does nothing, so a second start message neither restarts the
		// animations nor resets backedUpCount.
		if (this.backupState == newState) {
			return;
		}
		if (newState == BackupState.Backuping) {
			Util.setVisibilityIfChanged(backupDetailButton, View.GONE);
			backingContainer.removeAllViews();
			backingContainer.addView(backingView);
			//正在备份
			backupCenterText.setText("");
			Util.setVisibilityIfChanged(saveCountText, View.GONE);
			//动画 begin
			if (outerAnimation.getStartTime() == Animation.START_ON_FIRST_FRAME) {
				outerCircleView.startAnimation(outerAnimation);
				middleCircleView.startAnimation(middleAnimation);
				insideCircleView.startAnimation(insideAnimation);
			}
			//动画  end
			Util.setVisibilityIfChanged(backupButton, View.GONE);
			Util.setVisibilityIfChanged(backingBackButton, View.VISIBLE);
			statusText.setText(R.string.fs_backup_backuping);
			this.backupState = BackupState.Backuping;
			// The per-run counter restarts at zero each time a backup begins.
			backedUpCount = 0;
			int baseNumForEvent = 3000;
			baseNumForEvent+=5;
			MessageCodes.dispatchCode(baseNumForEvent);
			MobclickAgent.onEvent(this,String.valueOf(baseNumForEvent));
		} else if (newState == BackupState.BackupOver) {
			Util.setVisibilityIfChanged(backupDetailButton, View.VISIBLE);
			freeSizeView.showFinalValue(handler);

			//动画 begin
			outerCircleView.clearAnimation();
			middleCircleView.clearAnimation();
			insideCircleView.clearAnimation();
			// Resetting the start time lets the next Backuping entry pass its check and restart
			// the circles.
			outerAnimation.setStartTime(Animation.START_ON_FIRST_FRAME);
			//动画,end
			backingContainer.removeAllViews();
			//备份完毕
			statusText.setText(R.string.fs_backup_backoverall);

			Util.setVisibilityIfChanged(backingBackButton, View.GONE);
			Util.setVisibilityIfChanged(backupButton, View.VISIBLE);
			// The label and center text follow the same login and auto-backup conditions that
			// decide what onClick does with this button.
			if (GlobalManager.getInstance().isLoggedIn()) {
				if (GlobalManager.getInstance().getState().settings.isAutoBackupEnabled()) {
					backupButton.setText(R.string.fs_backup_share);
					backupCenterText.setText(getString(R.string.fs_backup_backvalue));
				} else {
					backupButton.setText(R.string.fs_backup_photos);
					backupCenterText.setText(getString(R.string.fs_backup_backvalue_tiltle));
				}
			} else {
				backupButton.setText(R.string.fs_backup_photos);
				backupCenterText.setText(getString(R.string.fs_backup_backvalue_tiltle));
			}
			GlobalManager.getInstance().getContactsBackup().queueLoadUserSave(photoListener);
			this.backupState = BackupState.BackupOver;
			int baseNumForEvent = 3000;
			baseNumForEvent+=7;
			MessageCodes.dispatchCode(baseNumForEvent);
			MobclickAgent.onEvent(this,String.valueOf(baseNumForEvent));
		} else if (newState == BackupState.BackupPause) {
			// If canPause is false, the request is ignored and backupState keeps its previous
			// value.
			if (canPause) {
				backingContainer.removeAllViews();
				backingContainer.addView(backingView);
				backupCenterText.setText("");
				Util.setVisibilityIfChanged(saveCountText, View.GONE);
				Util.setVisibilityIfChanged(backupButton, View.GONE);
				this.backupState = BackupState.BackupPause;
			}
		} else if (newState == BackupState.BackupStart) {
			backingContainer.removeAllViews();
			// A saved size of zero shows the no-backup message with an empty center text. Any
			// other size shows the backing-first text in both places.
			if (Util.getSaveRoomSize() == 0) {
				statusText.setText(R.string.fs_backup_nobackdetial);
				backupCenterText.setText("");
			} else {
				statusText.setText(R.string.fs_backup_backingfirst);
				backupCenterText.setText(R.string.fs_backup_backingfirst);
			}
			Util.setVisibilityIfChanged(saveCountText, View.GONE);
			Util.setVisibilityIfChanged(backupButton, View.GONE);
			this.backupState = BackupState.BackupStart;
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	protected void onResume() {
		// Sync jobs are resumed only when auto compression is enabled and no compression is
		// running. The recent list is then refreshed before super.onResume.
		if (Util.isAutoCompress() && GlobalManager.getInstance().getContactsSync().getCompressing() == false) {
			GlobalManager.getInstance().getContactsSync().resumeAllJobs();
		}
		GlobalManager.getInstance().getContactsBackup().queueLoadUserRecentlyLimitDaily(3L, backupListener);
		super.onResume();
	}

	private void onBackupStarted(int total, String lastName) {
		setBackupState(BackupState.Backuping);
		// View updates are posted to the handler rather than made inline, so they run on the
		// handler's thread.
		handler.post(new BackupThumbLastUpdater(this, total));
	}

	@SuppressLint("HandlerLeak")
	Handler handler = new BackupMessageHandler(this);

	private void onBackedUpCountChanged(long totalSizeBackup) {
		// The uploaded byte total is handed to the scan runnable through the handler rather than
		// applied directly.
		handler.post(new BackupScanRunnable(this, totalSizeBackup));
	}

	protected void showShareDialog() {
		long size = Util.getSaveRoomSize();
		// Bytes are converted to MB before formatting. For example, 52,428,800 bytes divided by
		// 1,048,576 is 50.0, and the "##0" pattern prints it with no fraction digits, as "50".
		String value = new DecimalFormat("##0").format(FileUtils.roundValue(size / (1024.0 * 1024)));
		String shareContent = getString(R.string.fs_backup_share_content, value);
		DialogFactory.createShareDialog(this, new BackupShareClickListener(this,shareContent)).show();
	}

	private void showSdcardDetails() {
		// Index 0 is shown as the total size and index 1 as the available size.
		Long[] allData = Util.getStorageSizes();
		long images = Util.getAllImageSize(this);
		final Dialog dialog = new Dialog(this, R.style.detailDialog);

		View viewDetails = LayoutInflater.from(this).inflate(R.layout.dialog_sdcard_details, null);
		TextView textTotalSize = (TextView) viewDetails.findViewById(R.id.textTotalSize);
		textTotalSize.setText(Util.formatByteSize(allData[0]));
		TextView textAvailableSize = (TextView) viewDetails.findViewById(R.id.textAvailableSize);
		textAvailableSize.setText(Util.formatByteSize(allData[1]));

		TextView textImagesSize = (TextView) viewDetails.findViewById(R.id.textImagesSize);
		textImagesSize.setText(Util.formatByteSize(images));
		TextView textSaveSize = (TextView) viewDetails.findViewById(R.id.textSaveSize);
		// The saved size reuses whatever text the free-size counter currently shows, with "MB"
		// appended.
		textSaveSize.setText(freeSizeView.getText() + "MB");

		View btnClose = viewDetails.findViewById(R.id.btnClose);
		btnClose.setOnClickListener(new BackupDismissClickListener(this, dialog));

		dialog.setContentView(viewDetails);
		// The dialog closes on a tap outside it or through the close button's listener.
		dialog.setCanceledOnTouchOutside(true);
		dialog.show();
	}

	private void showShareText(final String lastName) {
		handler.post(new ShowThumbnailRunnable(this,lastName));
	
	}

	private void hideBackupGrid() {
		// The null check keeps this safe if it runs before initViews has assigned the container.
		if (backupContainer != null) {
			backupContainer.setVisibility(View.GONE);
			backupContainer.removeAllViews();
		}
	}

	private int calculateColumnWidth() {
		// The screen width minus 30 dp of margin, minus five thumbnails, is split into five equal
		// gaps. At 1080 px width and density 3, that is 1080 − 90 = 990, then 990 − 5×180 = 90,
		// and 90 / 5 = 18 px per column.
		int adjustedScreenWidth = AppConfig.screenWidth - (int) (30 * AppConfig.density);
		return (adjustedScreenWidth - columnCount * thumbnailSize) / columnCount;
	}

}
