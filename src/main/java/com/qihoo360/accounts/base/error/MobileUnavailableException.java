/*
 * An unchecked exception with a fixed message, so callers need not declare it.
 */
package com.qihoo360.accounts.base.error;

/**
 * A mobile-number sign-in page was asked for on a device without a usable SIM.
 */
public class MobileUnavailableException extends RuntimeException {

    public MobileUnavailableException() {
        super("mobile unavailable");
    }
}
