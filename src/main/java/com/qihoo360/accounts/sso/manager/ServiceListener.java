/*
 * Implementers get no details on connect or disconnect and only a numeric code on error.
 */
package com.qihoo360.accounts.sso.manager;

/**
 * State of AccountManager's connection to the account service, reported on its looper.
 */
public interface ServiceListener {

    void onConnected();

    void onDisconnected();

    /** errorCode: 20013 bind failed or client not authorized, 20014 no service interface. */
    void onError(int errorCode);
}
