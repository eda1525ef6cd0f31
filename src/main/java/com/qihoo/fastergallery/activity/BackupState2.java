package com.qihoo.fastergallery.activity;

/**
 * Reordering these constants changes their ordinal() values.
 */
enum BackupState2 {
	Backuping,
	BackupOver,
	BackupPause,
	BackupStart,
}
