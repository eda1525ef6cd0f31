/*
 * Answers by delegating to SmsUtils.isSimAvailable, which fetches and caches the TelephonyManager
 * on first use.
 */
package com.qihoo360.accounts.base.util;

import android.content.Context;

/**
 * Whether this device can take part in mobile-number flows (a ready SIM).
 */
public class MobileUtils {

    public static boolean isMobileAvailable(Context context) {
        return SmsUtils.isSimAvailable(context);
    }
}
