/*
 * Dismisses the guide backup screen's compression dialog on click; when no dialog has been created
 * the field is null and the click does nothing.
 */
package com.qihoo.fastergallery.activity;

import android.view.View;

class GuideBackupCloseClickListener implements View.OnClickListener{
	final GuideBackupActivity backupActivity;
	GuideBackupCloseClickListener(GuideBackupActivity act){
		this.backupActivity = act;
	}
	
	@Override
	public void onClick(View paramView) {
		if(backupActivity.compressDialog != null)
			backupActivity.compressDialog.dismiss();
	
	}
}
