/*
 * Shows the signed-in account, a list of backup phones and an exit button that asks for
 * confirmation. onCreate sets up the action bar and layout, subscribes this activity to the
 * contacts-backup manager, binds the views and then asks for device info. The manager's reply
 * comes back through onMessage, which fills the list or shows the empty-list text. onResume
 * refreshes the account labels each time the screen returns, and onDestroy removes the
 * subscription.
 */
package com.qihoo.fastergallery.activity;

import android.app.ActionBar;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.android.fastergallery.ui.GalleryPanelHost;
import com.qihoo.fastergallery.R;
import com.qihoo.yunpan.core.manager.GlobalManager;
import com.qihoo.yunpan.core.manager.util.MessageListener;
import com.qihoo.yunpan.core.util.Util;
import com.qihoo.yunpan.phone.activity.ActivityBase;
import com.qihoo.yunpan.phone.dialog.DialogFactory;

import java.util.ArrayList;

public class BackupPhonesActivity extends  ActivityBase implements View.OnClickListener, MessageListener{

	/**
	 * When finish is true, context is cast to Activity, so a non-Activity context must only be
	 * passed with finish set to false.
	 */
	public static final void start(Context context, boolean finish) {
		context.startActivity(new Intent(context, BackupPhonesActivity.class));
		if (finish) ((Activity) context).finish();
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// GalleryPanelHost wraps the platform action bar, and all the title and home settings
		// below go through that wrapper.
		ActionBar actionBar = new GalleryPanelHost(this,getActionBar());
		actionBar.setHomeButtonEnabled(true);
		actionBar.setDisplayHomeAsUpEnabled(true);
		actionBar.setDisplayShowTitleEnabled(true);
		actionBar.setTitle(R.string.fs_setting_account);
	    setContentView(R.layout.backup_phones);
	    // listen for the event that delivers the backup phone list
	    GlobalManager.getInstance().getContactsBackup().subscribeTypes(this, new int[]{327680005});
	    bindViews();
	    // This is called after the subscription and bindViews, so the listener is registered and
	    // the views exist before the reply is handled in onMessage.
	    GlobalManager.getInstance().getContactsBackup().queueDeviceInfo();
	}
	
	private TextView accountText, accountStateText;
	private TextView emptyText;
	private ListView listView;
	
	private void bindViews() {
		accountText = (TextView)findViewById(R.id.textAccount);
		accountStateText = (TextView)findViewById(R.id.textAccountState);
		emptyText = (TextView)findViewById(R.id.textEmpty);
		listView = (ListView)findViewById(R.id.listView);
		findViewById(R.id.btnExit).setOnClickListener(this);
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		// When not logged in, accountStateText is left at whatever text it already holds.
		if (GlobalManager.getInstance().isLoggedIn()) {
			accountText.setText(Util.getCurrentUserName());
			accountStateText.setText(R.string.fs_setting_logined);
		}else {
			accountText.setText(R.string.fs_setting_unlogin);
		}
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// The subscription is removed so the manager stops calling onMessage on an activity that
		// has been destroyed.
		GlobalManager.getInstance().getContactsBackup().unsubscribe(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btnExit:
			showExitConfirm();
			break;
		default:
			break;
		}
		
	}
	
	private void showExitConfirm() {
		final ExitAction confirmAction = new ExitAction(this);
		// The dialog's confirm button is handled by ExitConfirmClickListener with an ExitAction
		// bound to this activity. The dialog is kept in a field.
		dialog = DialogFactory.createActionDialog(this,
				R.string.confirm_title,
				getString(R.string.setting_exit_prompt), Gravity.CENTER,
				R.string.setting_exit_confirm, R.string.cancel,
				new ExitConfirmClickListener(this, confirmAction));
		dialog.show();
	}
	
	Dialog dialog;
	
	@Override
	public Object onMessage(int eventId, Object... params) {
		switch (eventId) {
		case 327680005: {
			// A null list changes nothing. An empty list shows the empty text and hides the list.
			// A non-empty list shows the list with a new adapter on each event.
			ArrayList phones = (ArrayList) params[0];
			if (phones != null) {
				if (phones.isEmpty()) {
					emptyText.setText(R.string.fs_restore_phones_null);
					Util.setVisibilityIfChanged(emptyText, View.VISIBLE);
					Util.setVisibilityIfChanged(listView, View.GONE);
				}else {
					Util.setVisibilityIfChanged(listView, View.VISIBLE);
					PhoneListAdapter adapter = new PhoneListAdapter(this, phones);
					listView.setAdapter(adapter);
				}
			}
			break;
		}
		default:
			break;
		}
		
		return null;
	}
}
