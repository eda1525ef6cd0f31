/*
 * Shows the progress and result of a photo backup or compression run. onCreate subscribes this
 * listener to four message codes from the contacts-backup manager, and onMessage sends each one
 * either to setBackupState or to a Runnable posted on the handler, which updates the size counter,
 * the progress count or the thumbnail grid. setBackupState is where the layout switches between a
 * progress view with three spinning circles and a finished view with a backup-or-share button. The
 * static backupOverFlag, set by the launch methods just before startActivity, picks the first
 * state in initViews. The subscription is released in onDestroy.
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
import com.qihoo.yunpan.core.manager.GlobalManager;
import com.qihoo.yunpan.core.manager.util.MessageListener;
import com.qihoo.yunpan.core.util.FileUtils;
import com.qihoo.yunpan.core.util.Mapper;
import com.qihoo.yunpan.core.util.Util;
import com.qihoo.yunpan.phone.activity.ActivityBase;
import com.qihoo.yunpan.phone.dialog.DialogFactory;
import com.umeng.analytics.MobclickAgent;

import java.text.DecimalFormat;

public class CompressAcvtivity extends ActivityBase implements
		View.OnClickListener, MessageListener {
	private static final int CompressHandler = 1001;
	
	/**
	 * Static, so the value set by a launch method is still there when the new instance runs
	 * initViews. It is shared by all instances and keeps its value until the next launch call.
	 */
	private static boolean backupOverFlag = false;

	private ActionBar actionBar;
	AutoNumber totalSizeView;

	private View outerCircleView, middleCircleView, insideCircleView;
	private Animation outerAnimation, middleAnimation, insideAnimation;

	private View bottomButton;
	private FrameLayout backingContainer;

	TextView statusText;
	private TextView backupCenterText;

	private Button backupOrShareButton, backButton;
	private View backingView;

	LinearLayout gridContainer;
	/**
	 * Both are pixels: gridItemWidth comes from ITEM_SIZE_DP and screen density, and gridSpacing
	 * is derived from it and columnCount.
	 */
	int gridSpacing, gridItemWidth;
	int columnCount = 5;
	private static final int ITEM_SIZE_DP = 60;

	TextView lastCountText, lastBackupText;

	/**
	 * When false, a request for BackupPause changes nothing, and backupState keeps its previous
	 * value.
	 */
	boolean showPauseView = true;

	/**
	 * Every view update that starts in onMessage is posted to this handler as a Runnable rather
	 * than run inside the callback.
	 */
	@SuppressLint("HandlerLeak")
	Handler handler = new CompressMessageHandler(this);

	DialogInterface.OnClickListener dialogClickListener = new CompressExitListener(this);

	/**
	 * Null until the first setBackupState call, so that first call never hits the early return.
	 */
	private BackupState backupState;

	public static void launch(Context context) {
		Intent intent = new Intent(context, CompressAcvtivity.class);
		backupOverFlag = false;
		context.startActivity(intent);
	}
	
	/**
	 * The boolean argument is not read; this method always sets the flag to true, so initViews
	 * starts in BackupOver.
	 */
	public static void launchWithFlag(Context context, boolean backupOverMess) {
		Intent intent = new Intent(context, CompressAcvtivity.class);
		backupOverFlag = true;
		context.startActivity(intent);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		actionBar = new GalleryPanelHost(this, getActionBar());
		actionBar.setHomeButtonEnabled(true);
		actionBar.setDisplayHomeAsUpEnabled(true);
		actionBar.setDisplayShowTitleEnabled(true);
		setContentView(R.layout.backup);



		actionBar.setTitle(R.string.fs_backup_title);
		initViews();

		// Registers for four message codes, each handled in onMessage. The subscription is made
		// before the total-size load is queued, so a listener is in place when the size reply
		// arrives.
		GlobalManager.getInstance().getContactsBackup().subscribeTypes(this, 327680030, 
				327680027, 327680031, 327680015);
		
        GlobalManager.getInstance().getContactsBackup().queueLoadUserAllSaveSize();
	}

	private void initViews() {
		totalSizeView = (AutoNumber) findViewById(R.id.total_free_size_txv);
		totalSizeView.setOnClickListener(this);

		lastBackupText = (TextView) findViewById(R.id.backup_last);
		backupCenterText = (TextView) findViewById(R.id.backupcenter);

		backupOrShareButton = (Button) findViewById(R.id.btnBackupOrShare);
		backupOrShareButton.setOnClickListener(this);
		bottomButton = findViewById(R.id.bakcupbotoombtn);
		bottomButton.setOnClickListener(this);

		backingContainer = (FrameLayout) findViewById(R.id.backingid);

		backingContainer.removeAllViews();
		// Inflated without a parent and attached to backingContainer only in the Backuping and
		// BackupPause states. lastCountText, backButton and gridContainer live inside it, so they
		// exist even while it is off screen.
		backingView = LayoutInflater.from(this).inflate(R.layout.backup_backing, null);

		lastCountText = (TextView) backingView.findViewById(R.id.backup_thum_lastcount);
		statusText = (TextView) findViewById(R.id.backupStatusText);

		outerCircleView = findViewById(R.id.outerCircle);
		middleCircleView = findViewById(R.id.middleCircle);
		insideCircleView = findViewById(R.id.insideCircle);

		outerAnimation = AnimationUtils.loadAnimation(this, R.anim.circle_outer);
		outerAnimation.setInterpolator(new LinearInterpolator());

		middleAnimation = AnimationUtils.loadAnimation(this, R.anim.circle_middle);
		middleAnimation.setInterpolator(new LinearInterpolator());

		insideAnimation = AnimationUtils.loadAnimation(this, R.anim.circle_inside);
		insideAnimation.setInterpolator(new LinearInterpolator());

		backButton = (Button) backingView.findViewById(R.id.btnBack);
		backButton.setOnClickListener(this);

		gridContainer = (LinearLayout) backingView.findViewById(R.id.gridContainer);

		// Converts 60dp to pixels, for example a density of 2.0 gives 120 px.
		gridItemWidth = (int) (getResources().getDisplayMetrics().density * ITEM_SIZE_DP);
		gridSpacing = computeGridSpacing();

		// A run that is already compressing opens in Backuping. Every other path opens in
		// BackupOver.
		if (backupOverFlag) {
			setBackupState(BackupState.BackupOver);
		}else if (GlobalManager.getInstance().getContactsSync().getCompressing()) {
			setBackupState(BackupState.Backuping);
		} else {
			if (Util.getSaveRoomSize() == 0) {
				setBackupState(BackupState.BackupOver);
			} else {
				
				setBackupState(BackupState.BackupOver);
			}
		}
	}

	@Override
	public Object onMessage(int message, Object... params) {
		// Every case returns true, including codes this screen did not subscribe to.
		switch (message) 
		{
		case 327680027:
			// The payload is cast directly, so a param of another type throws ClassCastException.
			long allSize = (Long)params[0];
			updateTotalSize(allSize);
			return true;
		case 327680030:
			// A progress message carries a count and a string. The string goes both to the
			// progress update and to the thumbnail adder.
			int current = (Integer)params[0];
			String str = (String)params[1];
			onBackupProgress(current, str);
			showBackupMessage(str);
			return true;
		case 327680031:
			// On completion the screen switches to the finished view, reloads the recent items
			// (argument 3L) and the total saved size, and then empties the grid.
			setBackupState(BackupState.BackupOver);
			GlobalManager.getInstance().getContactsBackup().queueLoadUserRecentlyLimitDaily(3L, progressListener);
	        GlobalManager.getInstance().getContactsBackup().queueLoadUserAllSaveSize();
			hideGrid();
			return true;
		case 327680015:
			finish();
			return true;
		default:			
			return true;
		}
	}

	Mapper progressListener = new SimpleProgressCallback(this);

	/**
	 * @param b 需要显示成的状态
	 */
	private void setBackupState(BackupState b)
	{
		// Makes repeated calls harmless: progress messages call this every time, but the layout is
		// rebuilt only on a real change.
		if(backupState == b)
			return;

		if(b == BackupState.Backuping) 
		{
			Util.setVisibilityIfChanged(bottomButton, View.GONE);

			backingContainer.removeAllViews();
			backingContainer.addView(backingView);
			backupCenterText.setText("");
			// A start time of -1 means the animation has not started. BackupOver resets only the
			// outer animation to -1, so the next Backuping state starts all three circles again,
			// while a repeated Backuping state leaves them running.
			if(outerAnimation.getStartTime() == -1)
			{
				//开始动画
				outerCircleView.startAnimation(outerAnimation);
				middleCircleView.startAnimation(middleAnimation);
				insideCircleView.startAnimation(insideAnimation);
			}			
			Util.setVisibilityIfChanged(backupOrShareButton, View.GONE);
			Util.setVisibilityIfChanged(backButton, View.VISIBLE);
			statusText.setText(R.string.fs_backup_backuping);	

			backupState = b;
			// The same code number is sent both to the internal dispatcher and as an analytics
			// event.
			com.qihoo.yunpan.codes.MessageCodes.dispatchCode(3005);	
			MobclickAgent.onEvent(this, String.valueOf(3005));
		}

		else if(b == BackupState.BackupOver)
		{			
			Util.setVisibilityIfChanged(bottomButton, View.VISIBLE);

			totalSizeView.showFinalValue(handler);		

			outerCircleView.clearAnimation();
			middleCircleView.clearAnimation();
			insideCircleView.clearAnimation();
			outerAnimation.setStartTime(-1);
			backingContainer.removeAllViews();
			statusText.setText(R.string.fs_backup_backoverall);
			
			Util.setVisibilityIfChanged(backButton, View.GONE);

			Util.setVisibilityIfChanged(backupOrShareButton, View.VISIBLE);

			// The button label and centre text follow the same login and auto-backup checks that
			// onClick uses. A logged-in user with auto-backup on is offered sharing, and everyone
			// else is offered backup.
			if (GlobalManager.getInstance().isLoggedIn())
			{
				if (GlobalManager.getInstance().getState().settings.isAutoBackupEnabled())
				{
					backupOrShareButton.setText(R.string.fs_backup_share);	
					backupCenterText.setText(this.getString(R.string.fs_backup_backvalue));				
				} else {
					backupOrShareButton.setText(R.string.fs_backup_photos);
					backupCenterText.setText(this.getString(R.string.fs_backup_backvalue_tiltle));

				}
			}
			else
			{
				backupOrShareButton.setText(R.string.fs_backup_photos);	
				backupCenterText.setText(this.getString(R.string.fs_backup_backvalue_tiltle));

			}
			backupState = b;
			com.qihoo.yunpan.codes.MessageCodes.dispatchCode(3007);
			MobclickAgent.onEvent(this, String.valueOf(3007));
		}

		else if(b == BackupState.BackupPause)
		{
			if(showPauseView) 
			{
				backingContainer.removeAllViews();
				backingContainer.addView(backingView);
				backupCenterText.setText("");

				Util.setVisibilityIfChanged(backupOrShareButton, View.GONE);

				backupState = b;
			}
		}

		else if(b == BackupState.BackupStart) 
		{
			backingContainer.removeAllViews();

			// A saved size of zero gets the no-backup message, and the centre text is cleared.
			if(Util.getSaveRoomSize() == 0) 
			{
				statusText.setText(R.string.fs_backup_nobackdetial);
				backupCenterText.setText("");
			}
			else
			{
				statusText.setText(R.string.fs_backup_backingfirst);
				backupCenterText.setText(R.string.fs_backup_backingfirst);
			}

			Util.setVisibilityIfChanged(backupOrShareButton, View.GONE);

			backupState = b;
		}
	}

	/**
	 * 更新已占用空间大小
	 * @param allsize 大小
	 */
	private void updateTotalSize(final long allsize)
	{
		// Posted so the counter is updated from the handler's queue, not from inside the message
		// callback.
		handler.post(new CompressProgressRunnable(this, allsize));
	}

	/**
	 * 进度增加
	 * @param current 当前进度
	 */
	private void onBackupProgress(int current, String str)
	{
		// Any progress message forces the Backuping state, so a screen opened in BackupOver
		// switches to the progress view once work reports in.
		setBackupState(BackupState.Backuping);
		handler.post(new ThumbCountUpdater(this, current));
	}

	@Override
	public void onClick(View v) {
		switch (v.getId())
		{
		case R.id.total_free_size_txv:
			MobclickAgent.onEvent(this, String.valueOf(3013));
			showSdcardDetails();
			break;
		case R.id.btnBackupOrShare:
			// Logged in with auto-backup on opens the share dialog. Logged in with it off clears
			// the pause flag, starts thumbnail creation and relabels the button to share. Not
			// logged in posts code 327680011 to the backup manager.
			if (GlobalManager.getInstance().isLoggedIn())
			{	
				if (GlobalManager.getInstance().getState().settings.isAutoBackupEnabled()) {
					showShareDialog();					
					com.qihoo.yunpan.codes.MessageCodes.dispatchCode(3008) ;					
					MobclickAgent.onEvent(this, String.valueOf(3008));
				} else {
					GlobalManager.getInstance().getState().settings.setAutoBackupPaused(false);
					GlobalManager.getInstance().getContactsSync().createThumbnail(true);
					Util.showToastResId(this, R.string.fs_backup_photos_open);
					backupOrShareButton.setText(R.string.fs_backup_share);	        		  	
					backupCenterText.setText(this.getString(R.string.fs_backup_backvalue));			
				}				
			} else {
				MobclickAgent.onEvent(this, String.valueOf(3014));        					
				GlobalManager.getInstance().getContactsBackup().post(327680011, this, true);
			}        	
			break;
		case R.id.bakcupbotoombtn:
			Intent mIntent = new Intent(this,BackupDetialActivity.class);
			startActivity(mIntent);
			overridePendingTransition(R.anim.pl_slide_in_from_bottom, R.anim.pl_slide_out_to_top);
			break;
		case R.id.btnBack:

			finish();
			break;

		}
	}

	/**
	 * 分享弹框显示
	 */
	protected void showShareDialog()
	{
		// Bytes are divided into megabytes before rounding and formatting with no decimals:
		// 52,428,800 bytes gives 50.0, shown as "50".
		long size = Util.getSaveRoomSize();
		String shareContent = getString(R.string.fs_backup_share_content, 			
				new DecimalFormat("##0").format(FileUtils.roundValue(size / (1024.0 * 1024))));
		DialogFactory.createShareDialog(this,new ShareChannelClickListener(this, shareContent)).show();
	}

	/**
	 * 显示磁盘使用情况
	 */
	private void showSdcardDetails()
	{
		// Index 0 is shown as the total size and index 1 as the available size.
		Long[] longs = Util.getStorageSizes();
		long size = Util.getAllImageSize(this);
		final Dialog dialog=new Dialog(this,R.style.detailDialog);
		View view=LayoutInflater.from(this).inflate(R.layout.dialog_sdcard_details, null);
		((TextView)view.findViewById(R.id.textTotalSize)).setText(Util.formatByteSize(longs[0]));
		((TextView)view.findViewById(R.id.textAvailableSize)).setText(Util.formatByteSize(longs[1]));		
		((TextView)view.findViewById(R.id.textImagesSize)).setText(Util.formatByteSize(size));
		((TextView)view.findViewById(R.id.textSaveSize)).setText(totalSizeView.getText()+"MB");

		// The listener is given the dialog so that the close button can dismiss it.
		view.findViewById(R.id.btnClose).setOnClickListener(new DismissDialogListener(this, dialog));
		dialog.setContentView(view);
		dialog.setCanceledOnTouchOutside(true);
		dialog.show();
	}

	Mapper storageListener = new ProgressUpdateCallback(this);


	@Override
	protected void onResume() {

		// Jobs are resumed only when auto-compress is on and nothing is compressing now. The
		// recent-items load runs on every resume.
		if (Util.isAutoCompress() && !GlobalManager.getInstance().getContactsSync().getCompressing()) {
			GlobalManager.getInstance().getContactsSync().resumeAllJobs();
		}
		GlobalManager.getInstance().getContactsBackup().queueLoadUserRecentlyLimitDaily(3L, progressListener);
		super.onResume();

	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Matches the subscribeTypes call in onCreate, so the manager stops delivering to a
		// destroyed activity.
		GlobalManager.getInstance().getContactsBackup().unsubscribe(this);
	}

	private void showBackupMessage(final String str) {
		handler.post(new ThumbnailAdder(this, str));
	}

	private void hideGrid() {
		// Guards against a call made before initViews has assigned the container.
		if (gridContainer != null) 
		{
			gridContainer.setVisibility(View.GONE);
			gridContainer.removeAllViews();
		}
	}

	private int computeGridSpacing() {
		// Subtracts a 30dp margin and five item widths from the screen width, then shares what is
		// left among the columns with integer division. For example, 1080 px at density 3 with 180
		// px items gives 1080 − 90 − 900 = 90, so the spacing is 18.
		int emptySpace = AppConfig.screenWidth - (int) (30/*dp*/ * AppConfig.density) - gridItemWidth * columnCount;
		return emptySpace / columnCount;
	}
	


}
