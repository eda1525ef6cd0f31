/*
 * True for null and for zero-length text; whitespace-only text is not empty.
 */
package com.qihoo360.accounts.util;

import android.text.TextUtils;

/**
 * String helpers of the account SDK.
 */
public class StringUtils {

    public static boolean isEmpty(CharSequence s) {
        return TextUtils.isEmpty(s);
    }
}
