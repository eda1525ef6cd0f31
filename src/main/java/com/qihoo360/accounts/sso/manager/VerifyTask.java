/*
 * Runs server verification for the given list in doInBackground. In onPostExecute, if any server
 * ended up in verifiedByHash, it requests client auth for their public keys with clientCallback.
 * It always ends by posting message 1, which ServiceHandler routes to reconnect, whether or not
 * anything was verified.
 */
package com.qihoo360.accounts.sso.manager;

import com.qihoo360.accounts.action.CsAuthenticator;

import java.util.List;

class VerifyTask extends BackgroundTask<Void, Void, Void> {
    final AccountManager manager;
    final List servers;

    VerifyTask(AccountManager manager, List servers) {
        this.manager = manager;
        this.servers = servers;
    }

    @Override
    protected Void doInBackground(Void... params) {
        AccountManager.accessVerifyServers(manager, servers);
        return null;
    }

    @Override
    protected void onPostExecute(Void result) {
        if (manager.verifiedByHash.size() > 0) {
            CsAuthenticator authenticator = new CsAuthenticator(manager.context, manager.clientInfo, manager.clientCallback);
            authenticator.requestAuth(AccountManager.accessBuildPublicKeys(manager, manager.verifiedByHash));
        }

        manager.mainHandler.obtainMessage(1).sendToTarget();
    }

}
