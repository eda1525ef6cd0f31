/*
 * Callback with an empty onEvent(), installed by rebuildContactsSync() so network errors no longer
 * cause any action.
 */
package com.qihoo.yunpan.core.manager;

class IdleCallbackForContacts implements Callback {
    final GlobalManager globalManager;

    IdleCallbackForContacts(GlobalManager globalManager) {
        this.globalManager = globalManager;
    }

    @Override
    public void onEvent() {
    }
}
