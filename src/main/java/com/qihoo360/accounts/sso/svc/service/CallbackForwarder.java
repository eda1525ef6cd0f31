/*
 * Adapts PmEventListener calls for the owning AccountServiceImplement, passing type and value
 * unchanged to its package-private dispatchCallback.
 */
package com.qihoo360.accounts.sso.svc.service;

import com.qihoo360.accounts.util.PmEventListener;

class CallbackForwarder implements PmEventListener {

    final AccountServiceImplement owner;

    CallbackForwarder(AccountServiceImplement owner) {
        this.owner = owner;
    }

    @Override
    public void forward(int type, String value) {
        owner.dispatchCallback(type, value);
    }

}
