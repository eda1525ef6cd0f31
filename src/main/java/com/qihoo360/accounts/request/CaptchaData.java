/*
 * An immutable pair set once in the constructor; either value may be null, since the constructor
 * checks neither.
 */
package com.qihoo360.accounts.request;

/**
 * The captcha pair a request carries: sc, the captcha session id the server handed out with the
 * image, and uc, the text the user typed.
 */
public class CaptchaData {
    public final String sc;
    public final String uc;

    public CaptchaData(String sc, String uc) {
        this.sc = sc;
        this.uc = uc;
    }
}
