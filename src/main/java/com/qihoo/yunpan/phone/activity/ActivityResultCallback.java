/*
 * Takes the result that ActivityBase passes on for a launch made with a callback.
 */
package com.qihoo.yunpan.phone.activity;

import android.content.Intent;

public interface ActivityResultCallback {
    void onResult(int requestCode, int resultCode, Intent data);
}
