/*
 * A single static check, isValid, that callers can consult before a server call; its answer
 * depends on no input or state.
 */
package com.qihoo360.accounts.api.util;

/**
 * Check before a sign-in server call that the device clock lies inside the validity window of the
 * server's TLS certificate (failure 20012, "fix the phone's time"). The code holds no certificate
 * and no dates for that window, so there is nothing to compare the clock with: every time passes.
 */
public class CertValidity {

    public static boolean isValid() {
        return true;
    }
}
