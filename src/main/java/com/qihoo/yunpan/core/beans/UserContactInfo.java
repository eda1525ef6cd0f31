/*
 * A public-field record; id is an int, cid a string, and both add and modify times are kept as
 * strings.
 */
package com.qihoo.yunpan.core.beans;

/**
 * One contact with an email address, as read from the phone's contacts and kept in the contact
 * table.
 */
public class UserContactInfo {
    public int id;
    public String cid;
    public String displayName;
    public String email;
    public int emailNum;
    public String phoneNumber;
    public String addTime;
    public String modifyTime;
}
