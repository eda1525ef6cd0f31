/*
 * Pairs a component with whatever info type V a cache stores; both are final, set once, and
 * printed together by toString.
 */
package com.qihoo360.accounts.sso.cache;

import android.content.ComponentName;

/**
 * One found service: its component and what was read about it.
 */
public class ServerRecord<V> {
    public final ComponentName component;
    public final V info;

    public ServerRecord(ComponentName component, V info) {
        this.component = component;
        this.info = info;
    }

    @Override
    public String toString() {
        return "ServerRecord{" + component + ", " + info + "}";
    }
}
