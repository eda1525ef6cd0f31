/*
 * Restore screen states passed to BackupRestoreActivity.switchState.
 */
package com.qihoo.fastergallery.activity;

enum RestoreState {
    RestorePrepare, Restoring, RestoreOver
}
