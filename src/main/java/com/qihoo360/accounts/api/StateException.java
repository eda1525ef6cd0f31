/*
 * Unchecked, because it is an IllegalStateException subclass.
 */
package com.qihoo360.accounts.api;

/**
 * A call made in a state that does not allow it. RESPONSE_STRING is the result-type token of RPC
 * responses whose answer is kept as text.
 */
public class StateException extends IllegalStateException {

    /**
     * One shared instance, so an RpcResponse's type can be compared with it by identity.
     */
    public static final StateException RESPONSE_STRING = new StateException("response_string");

    public StateException() {
        super();
    }

    public StateException(String message) {
        super(message);
    }
}
