/*
 * Three public strings, null until set; toString prints them on one line ending in a newline.
 */
package com.qihoo.yunpan.core.beans;

/**
 * The user-center (account SDK) identity: the q and t tokens sent as cookies, and the qid.
 */
public class UserCenterUser {
    public String q;
    public String t;
    public String qid;

    public String toString() {
        return "UserCenterUser: qid=" + qid + ", q=" + q + ", t=" + t + '\n';
    }
}
