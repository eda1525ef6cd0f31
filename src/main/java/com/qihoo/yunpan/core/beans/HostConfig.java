/*
 * Token and expiry are both strings; toString prints them with a trailing newline.
 */
package com.qihoo.yunpan.core.beans;

/**
 * The cloud session of a signed-in user: the token User.login returns and its expiry time.
 */
public class HostConfig {
    public String token;
    public String tokenDeadTime;

    public String toString() {
        return "YunpanUser: token=" + token + ", tokenDeadTime=" + tokenDeadTime + '\n';
    }
}
