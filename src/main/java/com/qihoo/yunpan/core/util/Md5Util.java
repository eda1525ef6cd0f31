/*
 * Hashes a string's UTF-8 bytes with MD5 and returns 32 lower-case hex digits through
 * HashUtils.toHex.
 */
package com.qihoo.yunpan.core.util;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class Md5Util {
    /** The lower-case hex MD5 of the UTF-8 bytes of text. */
    public static String md5String(String text) {
        try {
            MessageDigest md = MessageDigest.getInstance("MD5");
            StringBuilder sb = new StringBuilder();
            return HashUtils.toHex(md.digest(text.getBytes(StandardCharsets.UTF_8)), sb);
        } catch (NoSuchAlgorithmException e) {
            // Every Java platform must provide MD5, so this branch is not expected to run.
            throw new IllegalStateException(e);
        }
    }
}
