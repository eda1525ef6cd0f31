/*
 * Receives account-service lifecycle events for one user. Errors and disconnects are only logged.
 * Once connected, it builds a QihooAccount from the user's name and user-center qid, q and t
 * fields, passes it to the owner's userClient.detachAccount and logs the value returned.
 */
package com.qihoo.yunpan.phone;

import com.qihoo.yunpan.core.beans.User;
import com.qihoo.yunpan.core.util.Logger;
import com.qihoo360.accounts.QihooAccount;
import com.qihoo360.accounts.sso.manager.ServiceListener;

/**
 * 账号服务回调
 */
class AccountServiceCallback implements ServiceListener {
    final SsoManager owner;
    /**
     * The user is read only when onConnected runs, not at construction, so its fields must be
     * filled by then.
     */
    final User user;
    
    AccountServiceCallback(final SsoManager owner, final User user) {
        this.owner = owner;
        this.user = user;
    }

    // service error
    @Override
    public void onError(final int error) {
        Logger.log("w.w", "onServiceError=" + error);
    }

    // service disconnected
    @Override
    public void onDisconnected() {
        Logger.log("w.w", "onServiceDisconnected");
    }

    // service connected: detach the current user's account
    @Override
    public void onConnected() {
        Logger.log("w.w", "onServiceConnected");
        
        // Any exception, such as a null user or userCenterUser, is printed and swallowed, so this
        // callback never throws back into the service.
        try {
            if (owner.userClient != null) {
                final QihooAccount account = new QihooAccount(user.username, user.userCenterUser.qid,
                        user.userCenterUser.q, user.userCenterUser.t,
                        false, null);
                Logger.log("w.w", "detachAccount=" + owner.userClient.detachAccount(account));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    
}
