/*
 * Decides, while being constructed, whether an action may go ahead over mobile data. With no
 * connection it shows a toast and calls neither callback method. On a cellular connection with
 * mobile data allowed in settings it shows a warning dialog, whose buttons reach the callback
 * through TrafficPromptListener. In every other connected case it calls onConfirm at once, before
 * the constructor returns.
 */
package com.qihoo.yunpan.phone.dialog;

import android.app.Dialog;
import android.content.Context;

import com.qihoo.fastergallery.R;
import com.qihoo.yunpan.core.manager.GlobalManager;
import com.qihoo.yunpan.core.manager.util.NetworkMonitor;
import com.qihoo.yunpan.core.util.Util;

public class TrafficPrompt {

	public static final int TYPE_DOWNLOAD=0x0000;
	public static final int TYPE_UPGRADE=0x0001;
	private int promptType;
	private String fileName;
	private Context context;
	/**
	 * Package-visible so TrafficPromptListener can reach it; may be null.
	 */
	TrafficPromptCallback callback;


	public TrafficPrompt(Context context, GlobalManager glbMgr, int promptType, String fileName, int style, TrafficPromptCallback callback) {
		this.context = context;
		this.promptType = promptType;
		this.fileName = fileName;
		this.callback = callback;
		if(!NetworkMonitor.isConnected(this.context)){//无网络，弹出无网络提示toast
			Util.showToastResId(context, R.string.network_disabled);
		}else{
			if ( NetworkMonitor.isConnected(this.context) && NetworkMonitor.isCellular(this.context)
					&& (glbMgr.getState().settings.isMobileDataAllowed()) ) {//当前非wifi网络且同意使用蜂窝流量，需要再次提示
				showPromptDialog(style);
			} else {//无需提示
				if( this.callback!=null){
					this.callback.onConfirm();
				}
			}
		}
	}

	private void showPromptDialog(int style) {
		String tmpStr = "";
		// An empty fileName gives the generic message, while a null one throws
		// NullPointerException; any other prompt type leaves the message empty.
		if(promptType==TYPE_DOWNLOAD) {//下载
			if(fileName.equals("")){
				tmpStr = context.getString(R.string.phone_traffic_prompt2, context.getString(R.string.fs_download));
			}else{
				tmpStr = context.getString(R.string.phone_traffic_prompt, context.getString(R.string.fs_download),fileName);
			}
		}else if(promptType==TYPE_UPGRADE) {//升级
			tmpStr = context.getString(R.string.phone_traffic_prompt2,context.getString(R.string.upgrade));
		}

		Dialog dialog;
		dialog = DialogFactory.createActionDialog(context, R.string.phone_traffic_warning, tmpStr, 3, style,
				R.string.cancel, new TrafficPromptListener(this));
		dialog.show();
	}

}
