/*
 * Receives the LoginResult that SyncUserTask delivers once a user sync ends.
 */
package com.qihoo.yunpan.phone;

public interface LoginCallback {
    void onLoginResult(LoginResult loginResult);
}
