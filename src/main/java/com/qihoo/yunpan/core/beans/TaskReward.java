/*
 * The constructor sets only errno and errmsg, so rewardSize and rewardExp stay 0 until assigned;
 * errno is kept as text.
 */
package com.qihoo.yunpan.core.beans;

/**
 * The reply of a reward task: the server's errno and message, and the space and experience the
 * task gave when it succeeded.
 */
public class TaskReward {
    public String errno;
    public String errmsg;
    public long rewardSize;
    public long rewardExp;

    public TaskReward(String errno, String errmsg) {
        this.errno = errno;
        this.errmsg = errmsg;
    }
}
