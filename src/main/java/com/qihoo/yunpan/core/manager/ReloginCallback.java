/*
 * Callback that logs the user out, without forcing, through the current GlobalManager singleton
 * rather than the stored reference, when ErrorHandler reports a network error.
 */
package com.qihoo.yunpan.core.manager;

class ReloginCallback implements Callback {
    final GlobalManager globalManager;

    ReloginCallback(GlobalManager globalManager) {
        this.globalManager = globalManager;
    }

    @Override
    public void onEvent() {

        GlobalManager.getInstance().logout(GlobalManager.application, false);
    }
}
