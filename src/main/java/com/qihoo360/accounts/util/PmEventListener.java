/*
 * Callback contract; the three constants are the only type values PmEventMonitor sends.
 */
package com.qihoo360.accounts.util;

/**
 * Receives package events from PmEventMonitor: type 1 added, 2 replaced, 3 removed; value is the
 * package name.
 */
public interface PmEventListener {

    int TYPE_ADDED = 1;
    int TYPE_REPLACED = 2;
    int TYPE_REMOVED = 3;

    void forward(int type, String value);
}
