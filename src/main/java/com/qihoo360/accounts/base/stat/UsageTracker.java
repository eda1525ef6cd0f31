/*
 * Holds the source string passed to setSource; each instance keeps its own value, replaced on
 * every call.
 */
package com.qihoo360.accounts.base.stat;

/**
 * Usage statistics of the sign-in screens: where the screen was opened from.
 */
public class UsageTracker {

    private String source;

    public void setSource(String source) {
        this.source = source;
    }
}
