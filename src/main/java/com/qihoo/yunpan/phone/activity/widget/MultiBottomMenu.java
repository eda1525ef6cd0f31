/*
 * A bottom action bar that turns button taps and popup-menu picks into fixed integer codes sent to
 * a MessageListener, which does the actual work. The constructor picks one of two layouts and
 * wires click handlers for the buttons that layout provides. The visibility setters can then show
 * or hide buttons. The more button's PopupMenu is built by showActionMenu, and its item clicks go
 * through the same listener.
 */
package com.qihoo.yunpan.phone.activity.widget;

import android.content.Context;
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.PopupMenu;

import com.qihoo.fastergallery.R;
import com.qihoo.yunpan.core.manager.util.MessageListener;

public class MultiBottomMenu extends LinearLayout implements View.OnClickListener,PopupMenu.OnMenuItemClickListener {
	private TextWithDrawable deleteButton;
	private TextWithDrawable shareButton;
	private TextWithDrawable moreButton;
	private TextWithDrawable editButton;
	private TextWithDrawable backupButton;
	private TextWithDrawable compressButton;
	private TextWithDrawable setAsButton;
	private TextWithDrawable hideAlbumsButton;

	private Context context;

	private MessageListener actionDispatcher;

	public PopupMenu actionMenu;

	
	/**
	 * isMapLayout picks the reduced layout, which has only set-as and share buttons. isHidePath
	 * switches to a translucent background and trims the button set.
	 */
	public MultiBottomMenu(Context context, MessageListener actionDispatcher,boolean isHidePath,boolean isMapLayout) {
		super(context);
		this.context = context;
		this.actionDispatcher = actionDispatcher;
		// In the map layout every other button field stays null, and setButtonVisible skips null
		// buttons, so all visibility setters can still be called.
		if (isMapLayout) {
			inflate(context, R.layout.multi_bottom_menu_third, this);
			setAsButton = (TextWithDrawable) findViewById(R.id.btnSetas);
			setAsButton.setOnClickListener(this);
		} else {
			inflate(context, R.layout.multi_bottom_menu, this);
			deleteButton = (TextWithDrawable) findViewById(R.id.btnDelete);
			deleteButton.setOnClickListener(this);

			moreButton = (TextWithDrawable) findViewById(R.id.btnMore);
			moreButton.setOnClickListener(this);
			editButton = (TextWithDrawable) findViewById(R.id.btnEdit);
			editButton.setOnClickListener(this);
			backupButton = (TextWithDrawable) findViewById(R.id.btnBackup);
			backupButton.setOnClickListener(this);
			compressButton=(TextWithDrawable)findViewById(R.id.btnCompress);
			compressButton.setOnClickListener(this);
			hideAlbumsButton = (TextWithDrawable) findViewById(R.id.btnHideAlbums);
			hideAlbumsButton.setOnClickListener(this);

			setAsButton = (TextWithDrawable) findViewById(R.id.btnSetas);
			setAsButton.setOnClickListener(this);

		}
		// Share and the root layout are looked up after both branches, so both layouts need
		// btnShare and rootLayout ids, or the calls on them throw NullPointerException.
		shareButton = (TextWithDrawable) findViewById(R.id.btnShare);
		shareButton.setOnClickListener(this);
		LinearLayout rootLayout = (LinearLayout) findViewById(R.id.rootLayout);
		// With isHidePath, edit and set-as are forced visible and backup, compress and more are
		// hidden, while delete, share and hide-albums keep their layout visibility. Otherwise the
		// action-mode colour is drawn at 90% opacity.
		if (isHidePath) {
			rootLayout.setBackgroundResource(R.drawable.actionbar_translucent);
			setButtonVisible(true, editButton);
			setButtonVisible(false, backupButton);
			setButtonVisible(false, compressButton);
			setButtonVisible(true, setAsButton);
			setButtonVisible(false, moreButton);

		} else {
          rootLayout.setBackgroundResource(R.color.action_mode_background);
          rootLayout.setAlpha(0.9f);
		}
	}

	public void setDeleteVisibility(boolean visible) {
		setButtonVisible(visible, deleteButton);
	}

	public void setShareVisibility(boolean visible) {
		setButtonVisible(visible, shareButton);
	}

	public void setMoreVisibility(boolean visible) {
		setButtonVisible(visible, moreButton);
	}

	/**
	 * GONE rather than INVISIBLE, so a hidden button gives up its space in the row. A null button
	 * is skipped without error.
	 */
	public void setButtonVisible(boolean visible, TextWithDrawable button) {
		if (button != null) {
			if (visible) {
				button.setVisibility(View.VISIBLE);
			} else {
				button.setVisibility(View.GONE);
			}
		}
	}
	
	public void setEditVisibility(boolean visible) {
		setButtonVisible(visible,editButton);
	}
	
	public void setBackupVisibility(boolean visible) {
		setButtonVisible(visible,backupButton);
	}
	public void setCrompressVisibility(boolean visible) {
		setButtonVisible(visible,compressButton);
	}
	public void setHideAlbumsVisibility(boolean visible) {
		setButtonVisible(visible,hideAlbumsButton);
	}
	@Override
	public void onClick(View v) {
		// Each button id maps to one fixed dispatcher code, and ids not listed are ignored. Set-as
		// sends the same code as the popup's set-wallpaper item.
		switch (v.getId()) {
		case R.id.btnDelete:
			actionDispatcher.onMessage(334233602);
			break;
		case R.id.btnEdit:
			actionDispatcher.onMessage(334233610);
			break;
		case R.id.btnShare:
			actionDispatcher.onMessage(334233601);
			break;
		case R.id.btnBackup:
			actionDispatcher.onMessage(334233612);
			break;
		case R.id.btnCompress:
			actionDispatcher.onMessage(334233611);
			break;
		case R.id.btnSetas:
			actionDispatcher.onMessage(334233607);
			break;
		case R.id.btnHideAlbums:
			actionDispatcher.onMessage(334233613);
			break;
		case R.id.btnMore:
			actionDispatcher.onMessage(334233603);
			break;
		}
	}

	/**
	 * Each call builds a fresh PopupMenu anchored on the more button and keeps it in actionMenu.
	 * With isDownload only the download item is added. Otherwise download appears only when
	 * isOnline, rotate-right always appears, and set-wallpaper is added unless isWallPaper.
	 */
	public void showActionMenu(boolean isWallPaper, boolean isOnline, boolean isDownload) {
		actionMenu = new PopupMenu(context, moreButton);
		if (isDownload) {
			actionMenu.getMenu().add(0, R.id.action_download, 0, context.getString(R.string.fs_download)).setIcon(R.drawable.icon_menu_download);
		} else {
			if (isOnline)
				actionMenu.getMenu().add(0, R.id.action_download, 0,
						context.getString(R.string.fs_download)).setIcon(R.drawable.icon_menu_download);
			actionMenu.getMenu().add(0, R.id.action_rotate_cw, 0, context.getString(R.string.rotate_right)).setIcon(R.drawable.icon_menu_right);
			if(!isWallPaper)
			actionMenu.getMenu().add(0, R.id.action_setas, 0, context.getString(R.string.set_wallpaper)).setIcon(R.drawable.icon_menu_desktop);
		}
		actionMenu.setOnMenuItemClickListener(this);
		actionMenu.show();
	}

	@Override
	public boolean onMenuItemClick(MenuItem item) {
		// Download, set-as and rotate each send their own code. Returning true for every item,
		// matched or not, marks the click as consumed.
		switch (item.getItemId()) {
		case R.id.action_download:
			actionDispatcher.onMessage(334233604);
			break;
		case R.id.action_setas:
			actionDispatcher.onMessage(334233607);
			break;
		case R.id.action_rotate_cw:
			actionDispatcher.onMessage(334233606);
			break;

		}
		return true;
	}
}
