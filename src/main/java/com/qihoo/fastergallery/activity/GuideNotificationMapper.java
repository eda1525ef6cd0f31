/*
 * Shows a backup reminder notification from a byte count. For a nonzero count it builds the title
 * and text from the formatted size and saved space and attaches a pending intent that opens
 * GuideBackupActivity. It then reports code 5001 both to MessageCodes and as an analytics event.
 */
package com.qihoo.fastergallery.activity;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

import com.qihoo.fastergallery.R;
import com.qihoo.yunpan.codes.MessageCodes;
import com.qihoo.yunpan.core.manager.GlobalManager;
import com.qihoo.yunpan.core.util.Mapper;
import com.qihoo.yunpan.core.util.Util;
import com.umeng.analytics.MobclickAgent;

class GuideNotificationMapper implements Mapper{
	final GuideActivity guideActivity;
	GuideNotificationMapper(GuideActivity act){
		this.guideActivity = act;
	}
	@Override
	public Object encode(Object decode) {
		Context context = GlobalManager.getApplication();
		// The argument must be a non-null Long, since unboxing null throws NullPointerException; a
		// count of zero shows nothing.
		long count = (Long)decode;
		if(count != 0){
			String title = context.getString(R.string.up_notification_show_needtitle, Util.formatByteSize(count));
			String text = context.getString(R.string.up_notification_show_needtext, Util.formatSavedSpace(count));
			Intent naIntent = new Intent(context , GuideBackupActivity.class);
			// FLAG_UPDATE_CURRENT with request code 0 keeps one pending intent for this request
			// and updates it on each call.
			PendingIntent pIntent = PendingIntent.getActivity(context, 0, naIntent, PendingIntent.FLAG_UPDATE_CURRENT);
			Util.showBackupNotification(GlobalManager.getApplication(), title, text , pIntent , false);
			MessageCodes.dispatchCode(5001);
			MobclickAgent.onEvent(context, String.valueOf(5001));
		}
		
		return null;
	}
	@Override
	public Object decode(Object encode) {
		return null;
	}

}
