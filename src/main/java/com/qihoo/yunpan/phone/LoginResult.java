/*
 * Holds a sync outcome; callbacks treat code 0 with a non-null user as success.
 */
package com.qihoo.yunpan.phone;

import com.qihoo.yunpan.core.beans.User;

public class LoginResult {
    public int code;
    public String message;
    public User user;
}
