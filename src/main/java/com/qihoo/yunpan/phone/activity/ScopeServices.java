/*
 * Changeable pair of services, an account manager and a network monitor, tied to one AppState,
 * which stops and releases them.
 */
package com.qihoo.yunpan.phone.activity;

import com.qihoo.yunpan.core.manager.ErrorHandler;
import com.qihoo.yunpan.core.manager.util.NetworkMonitor;

public class ScopeServices {
    final AppState scope;
    public ErrorHandler accountManager;
    public NetworkMonitor networkMonitor;

    public ScopeServices(AppState scope) {
        this.scope = scope;
    }
}
