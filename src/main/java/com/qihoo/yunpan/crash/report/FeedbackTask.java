/*
 * Runs a feedback or crash-report upload on a background thread, with a waiting dialog shown
 * before and hidden after. mode picks FeedbackSender or CrashReporter, and both return a code
 * where 0 means success. On 0 the caller's message is toasted and the activity optionally
 * finished; any other code shows the network-disabled message.
 */
package com.qihoo.yunpan.crash.report;

import android.app.Activity;
import android.content.DialogInterface;

import com.qihoo.fastergallery.R;
import com.qihoo.yunpan.core.util.Util;
import com.qihoo.yunpan.core.util.ParallelAsyncTask;
import com.qihoo.yunpan.phone.dialog.DialogFactory;

public class FeedbackTask extends ParallelAsyncTask<String, Void, Integer>{
	
	public static final int MODE_SEND_FEEDBACK = 1;
	public static final int MODE_OTHER = 2;
	
	private Activity activity;
	private int messageResId;
	private boolean finishOnSuccess;
	
	private int mode;
	
	DialogInterface.OnClickListener dismissListener = new DismissClickListener(this);
	
	public FeedbackTask(Activity act, int msgId, boolean finishOnSucc, int _mode) {
		this.activity = act;
		this.messageResId = msgId;
		this.finishOnSuccess = finishOnSucc; 
		this.mode = _mode;
	}
	
	@Override
	protected void onPreExecute() {
        DialogFactory.showWaitingDialog(activity, true, dismissListener);
	}
	
	@Override
	protected Integer doInBackground(String... params) {
		// -1 is kept for a mode that matches neither constant, so it ends as a failure toast.
		int errno = -1;
		
		switch(mode){
			case MODE_SEND_FEEDBACK:
				// MODE_SEND_FEEDBACK needs params[0] as the contact and params[1] as the text;
				// fewer arguments throw ArrayIndexOutOfBoundsException.
				String contact = params[0];
				String txtFeedback = params[1];
				// withCrash is true, so crash and logcat files are attached whenever they can be
				// zipped.
				errno = new FeedbackSender(activity).send(contact, txtFeedback, true);
				break;
			case MODE_OTHER:
				errno = new CrashReporter(activity).sendCrashReport();
		}		
		
		return errno;
	}
	
	@Override
	protected void onPostExecute(Integer result) {
		DialogFactory.showWaitingDialog(activity, false, dismissListener);
		// Only an exact 0 counts as success; -1, -999 or any server errno shows the
		// network-disabled toast.
		if (result == 0) {
			Util.showToastResId(activity, messageResId);
			if (finishOnSuccess)
				activity.finish();
		} else {
			Util.showToastResId(activity, R.string.network_disabled);
		}		
	}
}
