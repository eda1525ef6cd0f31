/*
 * Declares three no-argument callbacks for the start, end and reset of a gesture.
 */
package com.qihoo.yunpan.ui;

public interface GestureListener {

    void onGestureStart();

    void onGestureEnd();

    void onGestureReset();

}
