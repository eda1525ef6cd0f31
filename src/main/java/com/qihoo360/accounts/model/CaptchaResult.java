/*
 * A plain mutable holder; both fields stay null until filled in.
 */
package com.qihoo360.accounts.model;

/**
 * A fetched captcha: the image bytes and the captcha session id (sc) to send back with the answer.
 */
public class CaptchaResult {
    public byte[] image;
    public String code;
}
