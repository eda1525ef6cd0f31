/*
 * Single-method listener; ErrorHandler calls onEvent() when it handles a network error.
 */
package com.qihoo.yunpan.core.manager;

public interface Callback {

    public abstract void onEvent();
}
