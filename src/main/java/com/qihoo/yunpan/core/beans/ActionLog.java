/*
 * A plain public-field record; extra stays null until filled, so readers check it before
 * iterating, and ctime is kept as a number.
 */
package com.qihoo.yunpan.core.beans;

import java.util.ArrayList;

/**
 * One entry of the account's action log: who did what to which files, when and from where.
 */
public class ActionLog {
    public String id;
    public String qid;
    public String action;
    public String ftype;
    public int count;
    public long ctime;
    public String target;
    public String terminal;
    public ArrayList<ExtraInfo> extra;
}
