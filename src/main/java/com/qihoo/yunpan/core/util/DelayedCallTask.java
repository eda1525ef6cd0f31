/*
 * A TimerTask that toggles the soft keyboard through the input method manager when its timer
 * fires. It shows the keyboard when it is hidden and hides it when it is shown.
 */
package com.qihoo.yunpan.core.util;

import android.content.Context;
import android.view.inputmethod.InputMethodManager;

import java.util.TimerTask;

/**
 * Brings up the soft keyboard for the focused field once the screen has settled (DeviceUtil.runDelayed).
 */
class DelayedCallTask extends TimerTask {
    private final Context context;

    DelayedCallTask(Context context) {
        this.context = context;
    }

    @Override
    public void run() {
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
    }
}
