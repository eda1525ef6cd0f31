/*
 * Handles taps in the share dialog. The which argument is compared with button view ids, and each
 * id maps to its own ShareHelper channel number, all sharing the same text. After any tap, matched
 * or not, the listener dispatches code 3009, logs the same code as an analytics event and
 * dismisses the dialog.
 */
package com.qihoo.fastergallery.activity;

import android.content.DialogInterface;

import com.qihoo.fastergallery.R;
import com.qihoo.yunpan.codes.MessageCodes;
import com.qihoo.yunpan.core.util.ShareHelper;
import com.umeng.analytics.MobclickAgent;

class BackupShareClickListener implements android.content.DialogInterface.OnClickListener {
    final BackupActivity activity;
    final String shareText;

    BackupShareClickListener(BackupActivity activity, String shareText) {
        this.activity = activity;
        this.shareText = shareText;
    }

    @Override
    public void onClick(android.content.DialogInterface dialog, int which) {
        // Here which holds a view id, not a DialogInterface button constant, so only R.id values
        // reach a share case.
        switch (which) {
        case R.id.btnWeiXinFriend:
            ShareHelper.getInstance().shareWithAsset(this.activity, 0, shareText, null);
            break;

        case R.id.btnWeiXinTimeLine:
            // Only the WeiXin timeline share attaches the advert.png asset; every other case
            // passes null.
            ShareHelper.getInstance().shareWithAsset(this.activity, 1, shareText, "advert.png");
            break;

        case R.id.btnQqFriend:
            ShareHelper.getInstance().shareWithAsset(this.activity, 3, shareText, null);
            break;

        case R.id.btnQqZone:
            ShareHelper.getInstance().shareWithAsset(this.activity, 4, shareText, null);
            break;

        case R.id.btnWeiBo:
            ShareHelper.getInstance().shareWithAsset(this.activity, 2, shareText, null);
            break;

        case R.id.btnOthers:
            ShareHelper.getInstance().shareWithAsset(this.activity, 5, shareText, null);
            break;
        }
        MessageCodes.dispatchCode(3009);
        MobclickAgent.onEvent(this.activity, String.valueOf(3009));
        dialog.dismiss();
    }
}
