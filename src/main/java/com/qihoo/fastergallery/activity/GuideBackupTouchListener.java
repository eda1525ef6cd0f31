/*
 * Lets the user drag the compression preview. A press records the start point. Each move sets a
 * pending offset from that point, clamped so the total offset stays within a bound derived from
 * the original bitmap and scalePercent. A release folds the pending offset into the committed one.
 * All of this state lives on GuideBackupActivity, which reads it in updateCompressPreview.
 */
package com.qihoo.fastergallery.activity;

import android.view.MotionEvent;
import android.view.View;

class GuideBackupTouchListener implements View.OnTouchListener{
	final GuideBackupActivity backupActivity;
	GuideBackupTouchListener(GuideBackupActivity act){
		this.backupActivity = act;
	}
	@Override
	public boolean onTouch(View view, MotionEvent event) {
		// Masking drops the pointer-index bits; secondary-pointer actions match no branch and are
		// ignored.
		int action = (event.getAction() & MotionEvent.ACTION_MASK);
		if(action == MotionEvent.ACTION_DOWN){//单点
			backupActivity.touchDownX = event.getX();
			backupActivity.touchDownY = event.getY();
		}	
		else if(action == MotionEvent.ACTION_UP){//单点
			// Committing here makes the next drag start from where this one ended.
			backupActivity.touchOffsetX += backupActivity.moveOffsetX;
			backupActivity.touchOffsetY += backupActivity.moveOffsetY;
			backupActivity.moveOffsetX = 0;
			backupActivity.moveOffsetY = 0;
		}
		else if (action == MotionEvent.ACTION_MOVE){
			backupActivity.lastTouchX = event.getX();
			backupActivity.lastTouchY = event.getY();


			// Offsets are measured from the press point rather than the previous move, so each
			// move event replaces the pending offset instead of adding to it.
			backupActivity.moveOffsetX = backupActivity.lastTouchX-backupActivity.touchDownX;
			backupActivity.moveOffsetY = backupActivity.lastTouchY-backupActivity.touchDownY;
			// The limit is width/2 (integer division) times 0.1 times scalePercent; e.g. width
			// 1001 and scalePercent 2 give ±100. With touchOffsetX 80 and a move of 40, the total
			// of 120 exceeds 100, so moveOffsetX becomes 20. originBitmap must already be loaded
			// before a drag.
			if(backupActivity.touchOffsetX+backupActivity.moveOffsetX < -backupActivity.originBitmap.getWidth()/2*0.1F*backupActivity.scalePercent)
				backupActivity.moveOffsetX = -backupActivity.originBitmap.getWidth()/2*0.1F*backupActivity.scalePercent-backupActivity.touchOffsetX;
			if(backupActivity.touchOffsetX+backupActivity.moveOffsetX > backupActivity.originBitmap.getWidth()/2*0.1F*backupActivity.scalePercent)
				backupActivity.moveOffsetX = backupActivity.originBitmap.getWidth()/2*0.1F*backupActivity.scalePercent-backupActivity.touchOffsetX;
			if(backupActivity.touchOffsetY+backupActivity.moveOffsetY < -backupActivity.originBitmap.getHeight()/2*0.1F*backupActivity.scalePercent)
				backupActivity.moveOffsetY = -backupActivity.originBitmap.getHeight()/2*0.1F*backupActivity.scalePercent-backupActivity.touchOffsetY;
			if(backupActivity.touchOffsetY+backupActivity.moveOffsetY > backupActivity.originBitmap.getHeight()/2*0.1F*backupActivity.scalePercent)
				backupActivity.moveOffsetY = backupActivity.originBitmap.getHeight()/2*0.1F*backupActivity.scalePercent-backupActivity.touchOffsetY;
			backupActivity.updateCompressPreview();//重画
		}
		// Returning true consumes the press, which is needed to keep receiving its move and up
		// events.
		return true;

	}
}
