/*
 * Launches an activity whose result goes to the given callback when the request code matches, not
 * to onActivityResult.
 */
package com.qihoo.yunpan.phone.activity;

import android.content.Intent;

public interface ActivityResultHost {
    void startActivityForCallback(Intent intent, int requestCode, ActivityResultCallback resultCallback);
}
