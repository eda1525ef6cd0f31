/*
 * Callback whose onEvent() does nothing, so network errors handled by its ErrorHandler trigger no
 * action.
 */
package com.qihoo.yunpan.core.manager;

class IdleCallbackForBackup implements Callback {
    final GlobalManager globalManager;

    IdleCallbackForBackup(GlobalManager globalManager) {
        this.globalManager = globalManager;
    }

    @Override
    public void onEvent() {
    }
}
