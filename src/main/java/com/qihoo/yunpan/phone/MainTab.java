/*
 * Declares the three main-screen tabs in order, from first to third.
 */
package com.qihoo.yunpan.phone;

/**
 * Tabs of the main screen; MainProxyActivity.tabToIndex maps them to positions 0-2.
 */
public enum MainTab {
    TAB_FIRST, TAB_SECOND, TAB_THIRD
}
