/*
 * Both methods give the same result, because hash only forwards to md5 and md5 to Md5Util.
 */
package com.qihoo360.accounts.util;

import com.qihoo.yunpan.core.util.Md5Util;

/**
 * Hashes of the account SDK: lower-case hex MD5 (the app's Md5Util).
 */
public class HashUtils {

    /** The hash the protocol sends for passwords and random codes. */
    public static String hash(String text) {
        return md5(text);
    }

    public static String md5(String text) {
        return Md5Util.md5String(text);
    }
}
