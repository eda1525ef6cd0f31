package com.qihoo.fastergallery.activity;

import android.app.Activity;

/**
 * 通知栏点击无操作activity
 */
public class NotifyNull extends Activity {
}
