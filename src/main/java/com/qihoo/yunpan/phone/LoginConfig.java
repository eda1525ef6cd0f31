/*
 * Holds three constant flags for the login screen. All three share one value, and the private
 * constructor keeps the class from being instantiated.
 */
package com.qihoo.yunpan.phone;

/**
 * Flags the login screen passes to the account library's AddAccountActivity as add_email_type,
 * add_email and add_mobile_type. Only a nonzero low byte switches a restriction on; 0xFF00 (the
 * library's own default) keeps e-mail register and down-SMS enabled and asks for no mobile.
 */
public final class LoginConfig {
    public static final int ADD_EMAIL_TYPE = 0xFF00;
    public static final int ADD_EMAIL = 0xFF00;
    public static final int ADD_MOBILE_TYPE = 0xFF00;

    private LoginConfig() {
    }
}
