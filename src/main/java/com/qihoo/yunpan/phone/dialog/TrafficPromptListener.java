/*
 * Maps a traffic dialog button to the owner's callback: the positive button confirms and every
 * other button cancels. A null callback is skipped, and the dialog is dismissed either way.
 */
package com.qihoo.yunpan.phone.dialog;

import android.content.DialogInterface;

class TrafficPromptListener implements DialogInterface.OnClickListener {
    final TrafficPrompt owner;

    TrafficPromptListener(TrafficPrompt owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
    	if (DialogInterface.BUTTON_POSITIVE == which) {
    		if(owner.callback!=null){
                owner.callback.onConfirm();
    		}
        } else {
        	if(owner.callback!=null){
                owner.callback.onCancel();
    		}
        }
        dialog.dismiss();
    }

}
