/*
 * Keeps one static TelephonyManager, fetched lazily on the first SIM check, to report whether a
 * SIM is ready, and picks an SmsManager by subscription id to send a single text. sendSms does not
 * look at the SIM state itself; isSimAvailable and checkSmsResult are the checks.
 */
package com.qihoo360.accounts.base.util;

import android.app.PendingIntent;
import android.content.Context;
import android.telephony.SmsManager;
import android.telephony.TelephonyManager;

/**
 * Sending SMS on a chosen SIM for the up-SMS register.
 */
public class SmsUtils {

    /**
     * Shared by all callers; it stays null until init or the first isSimAvailable call fills it.
     */
    private static TelephonyManager telephony;

    public static void init(Context context) {
        telephony = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
    }

    /** A SIM is inserted and ready. */
    public static boolean isSimAvailable(Context context) {
        if (telephony == null) {
            init(context);
        }
        return telephony != null && telephony.getSimState() == TelephonyManager.SIM_STATE_READY;
    }

    /** An SMS can go out with these options: a SIM is ready (and, if one is named, it is a valid id). */
    public static boolean checkSmsResult(Context context, SmsOptions options) {
        // Ids below -1 are refused; -1 and null options both mean the default SIM.
        return isSimAvailable(context) && (options == null || options.subscriptionId >= -1);
    }

    public static void sendSms(Context context, String number, String text, PendingIntent sentIntent,
            SmsOptions options) {
        SmsManager sms = options != null && options.subscriptionId >= 0
                ? SmsManager.getSmsManagerForSubscriptionId(options.subscriptionId)
                : SmsManager.getDefault();
        sms.sendTextMessage(number, null, text, sentIntent, null);
    }
}
