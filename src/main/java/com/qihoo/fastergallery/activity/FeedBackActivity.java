/*
 * Collects user feedback through a contact field and a content field. Selecting the submit menu
 * item calls submitFeedback, which trims both values, shows a toast if the content is empty, and
 * otherwise runs a FeedbackTask with contact and content. The home item closes the screen.
 */
package com.qihoo.fastergallery.activity;

import android.app.ActionBar;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.EditText;

import com.android.fastergallery.ui.GalleryPanelHost;
import com.qihoo.fastergallery.R;
import com.qihoo.yunpan.core.util.DeviceUtil;
import com.qihoo.yunpan.core.util.Util;
import com.qihoo.yunpan.crash.report.FeedbackTask;
import com.qihoo.yunpan.phone.activity.ActivityBase;

public class FeedBackActivity extends ActivityBase{
	
	private EditText contactEdit;
	private EditText contentEdit;
	
	public static void launch(Context context) {
		Intent intent = new Intent(context, FeedBackActivity.class);
		context.startActivity(intent);
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ActionBar actionBar=new GalleryPanelHost(this, getActionBar());
		actionBar.setHomeButtonEnabled(true);
		actionBar.setDisplayHomeAsUpEnabled(true);
		actionBar.setDisplayShowTitleEnabled(true);
		actionBar.setTitle(R.string.setting_feedback);
		setContentView(R.layout.feedback);
		
		this.contactEdit = (EditText) this.findViewById(R.id.feedback_contact_edit);
		this.contentEdit = (EditText) this.findViewById(R.id.feedback_content_edit);
		this.contentEdit.requestFocus();
		DeviceUtil.runDelayed(this);
	}

	private void submitFeedback() {
		String contact = this.contactEdit.getText().toString().trim();
		String content = this.contentEdit.getText().toString().trim();
		// Because of the trim, whitespace-only content counts as empty. An empty contact is still
		// accepted.
		if ("".equals(content)) {
			Util.showToastResId(this, R.string.feedback_input_null);
		} else {
			final FeedbackTask task = new FeedbackTask(this, R.string.feedback_submitted, true, 1);
			// The task receives the array in the order contact, then content.
			task.executeParallel(new String[]{contact, content});
		}
	}

	public boolean onCreateOptionsMenu(Menu paramMenu)
	{
		getMenuInflater().inflate(R.menu.feed_ac_list, paramMenu);
		return super.onCreateOptionsMenu(paramMenu);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch(item.getItemId()){
		case android.R.id.home:
			finish();
			break;
		case R.id.ac_feed_submit:
			submitFeedback();
		}
		// Returns false for every item, including those handled above.
		return false;
	}
}
