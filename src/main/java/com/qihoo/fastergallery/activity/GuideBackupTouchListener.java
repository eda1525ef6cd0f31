package com.qihoo.fastergallery.activity;

import android.view.MotionEvent;
import android.view.View;

/**
 * Drags the image, keeping the total offset within a limit on each axis.
 */
class GuideBackupTouchListener implements View.OnTouchListener{
	final GuideBackupActivity backupActivity;
	GuideBackupTouchListener(GuideBackupActivity act){
		this.backupActivity = act;
	}
	@Override
	public boolean onTouch(View view, MotionEvent event) {
		int action = (event.getAction() & MotionEvent.ACTION_MASK);
		if(action == MotionEvent.ACTION_DOWN){//单点
			backupActivity.downX = event.getX();
			backupActivity.downY = event.getY();
		}	
		else if(action == MotionEvent.ACTION_UP){//单点
			// Lifting commits the drag into the offset and zeroes delta, so the next drag starts
			// from there.
			backupActivity.offsetX += backupActivity.deltaX;
			backupActivity.offsetY += backupActivity.deltaY;
			backupActivity.deltaX = 0;
			backupActivity.deltaY = 0;
		}
		else if (action == MotionEvent.ACTION_MOVE){
			backupActivity.moveX = event.getX();
			backupActivity.moveY = event.getY();


			backupActivity.deltaX = backupActivity.moveX-backupActivity.downX;
			backupActivity.deltaY = backupActivity.moveY-backupActivity.downY;
			// Limit is width/2 (integer division) * 0.1 * scale. For example, width 1001 and scale
			// 2 give 500*0.1*2 = 100 px, so the offset stays within ±100. originalBitmap must be
			// set before any move.
			if(backupActivity.offsetX+backupActivity.deltaX < -backupActivity.originalBitmap.getWidth()/2*0.1F*backupActivity.scale)
				backupActivity.deltaX = -backupActivity.originalBitmap.getWidth()/2*0.1F*backupActivity.scale-backupActivity.offsetX;
			if(backupActivity.offsetX+backupActivity.deltaX > backupActivity.originalBitmap.getWidth()/2*0.1F*backupActivity.scale)
				backupActivity.deltaX = backupActivity.originalBitmap.getWidth()/2*0.1F*backupActivity.scale-backupActivity.offsetX;
			if(backupActivity.offsetY+backupActivity.deltaY < -backupActivity.originalBitmap.getHeight()/2*0.1F*backupActivity.scale)
				backupActivity.deltaY = -backupActivity.originalBitmap.getHeight()/2*0.1F*backupActivity.scale-backupActivity.offsetY;
			if(backupActivity.offsetY+backupActivity.deltaY > backupActivity.originalBitmap.getHeight()/2*0.1F*backupActivity.scale)
				backupActivity.deltaY = backupActivity.originalBitmap.getHeight()/2*0.1F*backupActivity.scale-backupActivity.offsetY;
			backupActivity.redraw();//重画
		}
		// Returning true for ACTION_DOWN is what makes the view receive the following MOVE and UP
		// events.
		return true;

	}
}
