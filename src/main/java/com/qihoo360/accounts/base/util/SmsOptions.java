/*
 * A mutable holder; SmsUtils.sendSms picks a specific SIM only when the id is 0 or more.
 */
package com.qihoo360.accounts.base.util;

/**
 * Which SIM an SMS goes out on (dual-SIM phones): the subscription id, or -1 for the default SIM.
 */
public class SmsOptions {
    public int subscriptionId = -1;

    public SmsOptions() {
    }

    public SmsOptions(int subscriptionId) {
        this.subscriptionId = subscriptionId;
    }
}
