/*
 * Share sheet click handler: the tapped button id picks a ShareHelper channel number for the file
 * at filePath, then event 3009 is dispatched and logged and the dialog is dismissed.
 */
package com.qihoo.fastergallery.activity;

import android.content.DialogInterface;

import com.qihoo.fastergallery.R;
import com.qihoo.yunpan.codes.MessageCodes;
import com.qihoo.yunpan.core.util.ShareHelper;
import com.umeng.analytics.MobclickAgent;

class ShareChannelClickListener implements DialogInterface.OnClickListener {
	final CompressAcvtivity activity;
	final String filePath;
	ShareChannelClickListener(CompressAcvtivity activity, String filePath) {
		this.activity = activity;
		this.filePath = filePath;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		// which is compared with view ids, so the caller must pass the tapped button's id; an id
		// matching no case shares nothing but still logs 3009 and dismisses.
		switch (which) {
			case R.id.btnWeiXinFriend:
				ShareHelper.getInstance().shareWithAsset(activity, 0, filePath, null);
				break;
			case R.id.btnQqFriend:
				ShareHelper.getInstance().shareWithAsset(activity, 3, filePath, null);
				break;
			case R.id.btnWeiXinTimeLine:
				// The only channel here that passes an extra asset name.
				ShareHelper.getInstance().shareWithAsset(activity, 1, filePath, "advert.png");
				break;
			case R.id.btnQqZone:
				ShareHelper.getInstance().shareWithAsset(activity, 4, filePath, null);
				break;
			case R.id.btnWeiBo:
				ShareHelper.getInstance().shareWithAsset(activity, 2, filePath, null);
				break;
			case R.id.btnOthers:
				ShareHelper.getInstance().shareWithAsset(activity, 5, filePath, null);
				break;
		}
		MessageCodes.dispatchCode(3009);
		MobclickAgent.onEvent(activity, String.valueOf(3009));
		dialog.dismiss();
	}
}
