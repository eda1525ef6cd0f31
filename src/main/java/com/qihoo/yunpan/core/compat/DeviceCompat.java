/*
 * isLegacy compares the running SDK level with Honeycomb's level, 11, so API 10 and below count as
 * legacy; the private constructor keeps the class static-only.
 */
package com.qihoo.yunpan.core.compat;

import android.os.Build;

/**
 * Platform-version checks. ActivityBase registers its close-all receiver only on devices that are
 * not legacy, that is from Android 3.0 (Honeycomb) on.
 */
public final class DeviceCompat {
    private DeviceCompat() {
    }

    public static boolean isLegacy() {
        return Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB;
    }
}
