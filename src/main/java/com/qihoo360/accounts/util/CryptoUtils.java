/*
 * Thin wrappers over Util's DES helpers that turn any thrown exception into a null result.
 */
package com.qihoo360.accounts.util;

import com.qihoo.yunpan.core.util.Util;

/**
 * Encryption of the sign-in protocol and of the account store: DES with the given key, cipher
 * text as upper-case hex (the app's Util.desEncrypt/desDecrypt). Returns null when the text cannot
 * be encrypted or decrypted with that key.
 */
public class CryptoUtils {

    public static String encrypt(String text, String key) {
        try {
            return Util.desEncrypt(text, key);
        } catch (Exception e) {
            return null;
        }
    }

    public static String decrypt(String hex, String key) {
        try {
            return Util.desDecrypt(hex, key);
        } catch (Exception e) {
            return null;
        }
    }
}
