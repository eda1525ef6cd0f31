/*
 * Four plain constants naming backup states; they have no fields or methods.
 */
package com.qihoo.fastergallery.activity;

enum BackupState {
    Backuping, BackupOver, BackupPause, BackupStart
}
