/*
 * Builds the main screen once in onCreate: the tabs, the footer, the drawer list with the settings
 * view as its footer, the action bar host and the drawer toggle. On each resume it refreshes the
 * account row and the footer size, and it does the same after sign-in results. Clicks from tabs,
 * settings rows and both confirm dialogs all reach the two onClick overloads, which choose by view
 * id or dialog button. Backup events arrive in onMessage through a subscription on the current
 * manager's contacts backup. updateAccount subscribes again whenever GlobalManager.getInstance()
 * returns a different manager, and onDestroy unsubscribes from whichever manager is current.
 */
package com.android.fastergallery.app;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.widget.DrawerLayout;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.TextView;

import com.android.fastergallery.ui.DrawerPanel;
import com.android.fastergallery.ui.GalleryPanelHost;
import com.qihoo.fastergallery.R;
import com.qihoo.fastergallery.activity.BackupRestoreActivity;
import com.qihoo.fastergallery.activity.FeedBackActivity;
import com.qihoo.fastergallery.activity.GuideActivity;
import com.qihoo.fastergallery.activity.HideAlbumsActivity;
import com.qihoo.fastergallery.activity.LinceseActivity;
import com.qihoo.fastergallery.activity.QuestionsActivity;
import com.qihoo.fastergallery.activity.SelectAlbumActivity;
import com.qihoo.yunpan.core.manager.GlobalManager;
import com.qihoo.yunpan.core.manager.util.MessageListener;
import com.qihoo.yunpan.core.util.DeviceUtil;
import com.qihoo.yunpan.core.util.Util;
import com.qihoo.yunpan.phone.MainProxyActivity;
import com.qihoo.yunpan.phone.dialog.DialogFactory;

/**
 * The launcher: today's backup summary as its title, the photo/album/cloud tabs, the backup entry
 * in the footer, and the drawer (photos, albums, cloud, backup, compress) with the settings of
 * gallery_setting below its entries. The first start of each version opens the guide.
 */
public class Gallery extends Activity implements View.OnClickListener, MessageListener,
		DialogInterface.OnClickListener {

	/**
	 * Request code for a plain sign-in, from the account row or the sign-in message; its result
	 * only refreshes the account row.
	 */
	private static final int REQUEST_SIGN_IN = 1;
	/** Sign-in asked for by the restore row, which opens the restore once signed in. */
	private static final int REQUEST_RESTORE = 2;

	TextView titleText;
	View progressView, contentView;
	/**
	 * messageHandler is a GalleryHandler bound to this activity. delayHandler has no looper
	 * argument, so it posts to the thread that built the activity; it is used for
	 * UpdateLayoutRunnable.
	 */
	Handler messageHandler = new GalleryHandler(this);
	Handler delayHandler = new Handler();
	DrawerLayout drawerLayout;
	float slideOffset;
	boolean drawerOpened;
	View activeView, detailContainer;
	/**
	 * The manager this activity is subscribed to; updateAccount compares it by identity with
	 * getInstance() to notice when it has been replaced.
	 */
	GlobalManager appManager;

	private GalleryPanelHost panelHost;
	private GalleryDrawerToggle drawerToggle;
	private View[] tabs;
	private TextView roomSizeText;
	private TextView accountText;
	private View exitAccountView;
	/**
	 * Package-private because WifiUploadConfirmListener unchecks it after the confirm.
	 */
	CheckBox wifiUploadView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.main);
		appManager = GlobalManager.getInstance();
		// getActionBar() may be null; the host then turns every action bar call into a no-op.
		panelHost = new GalleryPanelHost(this, getActionBar());
		panelHost.setHomeButtonEnabled(true);
		panelHost.setDisplayHomeAsUpEnabled(true);

		titleText = (TextView) findViewById(R.id.showCurrentTime);
		progressView = findViewById(R.id.progressContainer);
		contentView = findViewById(R.id.header);
		// Index 0 must be the photo tab, because onCreate selects tabs[0] at its end.
		tabs = new View[] { findViewById(R.id.txv_photo), findViewById(R.id.txv_album), findViewById(R.id.txv_cloud) };
		for (View tab : tabs) {
			tab.setOnClickListener(this);
		}
		findViewById(R.id.footerView).setOnClickListener(new BackupClickListener(this));
		roomSizeText = (TextView) findViewById(R.id.textRoomSize);

		drawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);
		ListView drawerList = (ListView) findViewById(R.id.navdrawer);
		// The settings sit below the five entries, so their positions are past DrawerItemClickListener's.
		drawerList.addFooterView(initSettings(), null, false);
		// Footer views sit after the adapter's items, so the entries keep positions 0 photo, 1
		// album, 2 cloud, 3 backup, 4 compress. The footer is added before setAdapter, which older
		// platform versions require.
		drawerList.setAdapter(new ArrayAdapter<String>(this, R.layout.drawer_list_item, R.id.text1, new String[] {
				getString(R.string.item_photo), getString(R.string.item_album), getString(R.string.item_cloud),
				getString(R.string.menu_backup), getString(R.string.menu_compress) }));
		drawerList.setOnItemClickListener(new DrawerItemClickListener(this));
		// The panel wraps the drawer list view itself, so the list's alpha and activated state are
		// what the panel changes.
		panelHost.setDrawerPanel(new DrawerPanel(drawerList));
		drawerToggle = new GalleryDrawerToggle(this, this, drawerLayout, R.drawable.icon_drawer, R.string.app_name,
				R.string.close);
		// Without this registration, slide and open/close events would not reach the toggle.
		drawerLayout.addDrawerListener(drawerToggle);

		// Goes through the same path as a user click, so only the photo tab ends up selected.
		onClick(tabs[0]);
		// 327680011 asks for the sign-in; 327680027 reports a new saved size.
		appManager.getContactsBackup().subscribeTypes(this, 327680011, 327680027);

		// GuideActivity stores the flag under the version name when it opens.
		if (!Util.getBooleanPref(DeviceUtil.getVersionName(this))) {
			GuideActivity.launch(this);
		}
	}

	/**
	 * Inflates the settings with no parent and keeps the views that change later. It routes nine
	 * ids to onClick; an id missing from the layout would throw a NullPointerException here.
	 */
	private View initSettings() {
		View settings = LayoutInflater.from(this).inflate(R.layout.gallery_setting, null);
		accountText = (TextView) settings.findViewById(R.id.textAccount);
		exitAccountView = settings.findViewById(R.id.exitAccount);
		wifiUploadView = (CheckBox) settings.findViewById(R.id.btnWifiUpload);
		// The box starts from the stored preference, not from the layout's default.
		wifiUploadView.setChecked(Util.isAutoBackupOnlyWifi());
		((TextView) settings.findViewById(R.id.textVersion)).setText(DeviceUtil.getVersionName(this));
		int[] ids = { R.id.layoutAccount, R.id.exitAccount, R.id.layoutHideAlbums, R.id.layoutFeedBack,
				R.id.layoutSelectAlbum, R.id.layoutAnswer, R.id.layoutLincese, R.id.layoutRestore, R.id.btnWifiUpload };
		for (int id : ids) {
			settings.findViewById(id).setOnClickListener(this);
		}
		return settings;
	}

	@Override
	protected void onPostCreate(Bundle savedInstanceState) {
		super.onPostCreate(savedInstanceState);
		// Runs after the activity's state is restored, so the toggle's indicator can match a
		// drawer that came back open.
		drawerToggle.syncState();
	}

	@Override
	protected void onResume() {
		super.onResume();
		updateAccount();
		// Does the same refresh as a 327680027 message: the footer size is updated later on the
		// main thread, and the recent-backups load is queued again.
		delayHandler.post(new UpdateLayoutRunnable(this));
		appManager.getContactsBackup().queueLoadUserRecentlyLimitDaily(3L, new GalleryResultCallback(this));
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Unsubscribes from whichever manager is current at this point.
		appManager.getContactsBackup().unsubscribe(this);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// When the toggle handles the item, the platform is not asked.
		return drawerToggle.onOptionsItemSelected(item) || super.onOptionsItemSelected(item);
	}

	GalleryPanelHost getPanelHost() {
		return panelHost;
	}

	/** Footer: what compressing the photos still on the phone would save. */
	void updateLayout(Long size, int count) {
		// A count of 0 means nothing is left to compress, so the footer shows the plain backup
		// label; otherwise the formatted size fills the needtitle string.
		if (count == 0) {
			roomSizeText.setText(R.string.menu_backup);
		} else {
			roomSizeText.setText(getString(R.string.up_notification_show_needtitle, Util.formatByteSize(size)));
		}
	}

	private void updateAccount() {
		if (appManager != GlobalManager.getInstance()) { // a sign-in builds a new manager
			appManager = GlobalManager.getInstance();
			// A replaced manager gets its own subscription, because the events come from that
			// manager's contacts backup.
			appManager.getContactsBackup().subscribeTypes(this, 327680011, 327680027);
		}
		if (appManager.isLoggedIn()) {
			accountText.setText(Util.getCurrentUserName());
			// The sign-out row is visible only while signed in.
			Util.setVisibilityIfChanged(exitAccountView, View.VISIBLE);
		} else {
			accountText.setText(R.string.fs_setting_unlogin);
			Util.setVisibilityIfChanged(exitAccountView, View.GONE);
		}
	}

	private void signIn(int requestCode) {
		// Both callers come back through onActivityResult, which tells them apart by requestCode.
		MainProxyActivity.startForResult(this, new Intent(MainProxyActivity.ACTION_PICK_LOGIN), requestCode, false);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// resultCode is ignored and the sign-in state is read directly, so a cancelled sign-in
		// just leaves the restore unopened.
		if (requestCode == REQUEST_SIGN_IN || requestCode == REQUEST_RESTORE) {
			updateAccount();
		}
		// Runs after updateAccount, so appManager is already the new sign-in's manager when this
		// check reads it.
		if (requestCode == REQUEST_RESTORE && appManager.isLoggedIn()) {
			BackupRestoreActivity.start(this, true);
		}
	}

	/**
	 * Tabs and settings by view id; the drawer's first three entries come here with a bare View
	 * carrying a tab id.
	 */
	@Override
	public void onClick(View v) {
		int id = v.getId();
		// Only the clicked tab is marked selected; the tabs array must hold all three tab views.
		if (id == R.id.txv_photo || id == R.id.txv_album || id == R.id.txv_cloud) {
			for (View tab : tabs) {
				tab.setSelected(tab.getId() == id);
			}
		} else if (id == R.id.layoutAccount) {
			// Tapping the account row while signed in does nothing; signing out has its own row.
			if (!appManager.isLoggedIn()) {
				signIn(REQUEST_SIGN_IN);
			}
		} else if (id == R.id.exitAccount) {
			// The activity itself is the listener, so the buttons land in onClick(DialogInterface,
			// int).
			DialogFactory.createActionDialog(this, -1, getString(R.string.setting_exit_prompt), Gravity.CENTER,
					R.string.fs_restore_exit_account, R.string.cancel, this).show();
		} else if (id == R.id.layoutHideAlbums) {
			HideAlbumsActivity.launch(this);
		} else if (id == R.id.layoutFeedBack) {
			FeedBackActivity.launch(this);
		} else if (id == R.id.layoutSelectAlbum) {
			SelectAlbumActivity.launch(this);
		} else if (id == R.id.layoutAnswer) {
			QuestionsActivity.launch(this);
		} else if (id == R.id.layoutLincese) {
			startActivity(new Intent(this, LinceseActivity.class));
		} else if (id == R.id.btnWifiUpload) {
			if (Util.isAutoBackupOnlyWifi()) { // uploading on mobile networks too is confirmed first
				// The CheckBox has already toggled itself when onClick runs. Example: with the
				// preference true, a tap unchecks the box, this line checks it again and asks.
				// With the preference false, a tap checks the box and the else branch stores true
				// without asking.
				wifiUploadView.setChecked(true);
				DialogFactory.createActionDialog(this, -1, getString(R.string.fs_setting_wifi_prompt), Gravity.CENTER,
						R.string.fs_setting_wifi_confirm, R.string.cancel, new WifiUploadConfirmListener(this)).show();
			} else {
				Util.setAutoBackupOnlyWifi(true);
			}
		} else if (id == R.id.layoutRestore) {
			// Restore needs an account; without one, the sign-in uses REQUEST_RESTORE and
			// onActivityResult opens the restore afterwards.
			if (appManager.isLoggedIn()) {
				BackupRestoreActivity.start(this, true);
			} else {
				signIn(REQUEST_RESTORE);
			}
		}
	}

	/** The sign-out confirm: its positive button signs out. */
	@Override
	public void onClick(DialogInterface dialog, int which) {
		// Other buttons do nothing. The updateAccount call then hides the sign-out row and
		// subscribes again if logout replaced the manager.
		if (which == DialogInterface.BUTTON_POSITIVE) {
			appManager.logout(this, false);
			updateAccount();
		}
	}

	@Override
	public Object onMessage(int type, Object... args) {
		switch (type) {
		case 327680011:
			// Uses REQUEST_SIGN_IN, so the result only refreshes the account row.
			signIn(REQUEST_SIGN_IN);
			return true;
		case 327680027:
			delayHandler.post(new UpdateLayoutRunnable(this));
			appManager.getContactsBackup().queueLoadUserRecentlyLimitDaily(3L, new GalleryResultCallback(this));
			return true;
		default:
			return null;
		}
	}
}
