/*
 * Click handler that opens the backup screen or the backup guide, depending on whether auto
 * compress is on.
 */
package com.android.fastergallery.app;

import android.view.View;

import com.qihoo.fastergallery.activity.BackupActivity;
import com.qihoo.fastergallery.activity.GuideBackupActivity;
import com.qihoo.yunpan.codes.MessageCodes;
import com.qihoo.yunpan.core.util.Util;
import com.umeng.analytics.MobclickAgent;

class BackupClickListener implements View.OnClickListener {

	final Gallery gallery;

	BackupClickListener(Gallery gallery) {
		super();
		this.gallery = gallery;
	}

	@Override
	public void onClick(View v) {
		// Each branch also sends its code, 9 or 8, both through MessageCodes and as the analytics
		// event id string.
		if (Util.isAutoCompress()) {
			BackupActivity.launch(gallery);
			MessageCodes.dispatchCode(9);
			MobclickAgent.onEvent(gallery, String.valueOf(9));
		} else {
			GuideBackupActivity.launch(gallery);
			MessageCodes.dispatchCode(8);
			MobclickAgent.onEvent(gallery, String.valueOf(8));
		}
	}
}
