/*
 * Writes every progress change, whether from the user or from code, into
 * GuideBackupActivity.scalePercent and redraws; the touch start and stop callbacks need no
 * handling.
 */
package com.qihoo.fastergallery.activity;

import android.widget.SeekBar;

/**
 * Zoom bar of the compress preview dialog: the progress becomes the preview scale in tenths
 * (scalePercent) and both previews are redrawn.
 */
class CompressSeekBarListener implements SeekBar.OnSeekBarChangeListener{
	final GuideBackupActivity backupActivity;
	CompressSeekBarListener(GuideBackupActivity act){
		this.backupActivity = act;
	}

	@Override
	public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
		// Set before updateCompressPreview so that the redraw reads the new scale.
		backupActivity.scalePercent = progress;
		backupActivity.updateCompressPreview();
	}

	@Override
	public void onStartTrackingTouch(SeekBar seekBar) {
	}

	@Override
	public void onStopTrackingTouch(SeekBar seekBar) {
	}
}
