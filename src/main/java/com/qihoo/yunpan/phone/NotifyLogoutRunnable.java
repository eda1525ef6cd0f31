/*
 * Posts a fixed event number, with no arguments, to GlobalManager's contacts backup component.
 */
package com.qihoo.yunpan.phone;

import com.qihoo.yunpan.core.manager.GlobalManager;

final class NotifyLogoutRunnable implements Runnable {
    @Override
    public void run() {
        GlobalManager.getInstance().getContactsBackup().post(327680015, new Object[0]);
    }
}
