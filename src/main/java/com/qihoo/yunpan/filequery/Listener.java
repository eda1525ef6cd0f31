/*
 * Callback that receives a boolean validity flag when something finishes.
 */
package com.qihoo.yunpan.filequery;

public interface Listener {
    void onFinished(boolean valid);
}
