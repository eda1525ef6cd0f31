/*
 * Sizes, node count and last login time are longs, and the rest are ints or strings; all start at
 * 0 or null.
 */
package com.qihoo.yunpan.core.beans;

/**
 * The cloud account's details as User.getUserDetail returns them (space, login history, profile).
 */
public class UserDetail {
    public String imageUrl;
    public String lastLoginIp;
    public long lastLoginTime;
    public int level;
    public int loginCount;
    public String nickName;
    public String userName;
    public long totalSize;
    public long usedSize;
    public long countNode;
    public int sex;
}
