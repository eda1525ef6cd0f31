/*
 * decode hands back its argument exactly as given, null included, and does no work on it.
 */
package com.qihoo.yunpan.core.util;

/**
 * Stands in for the decoder of the two account-server keys that RegAndLoginActivity keeps encoded.
 * It decodes nothing: it returns its input unchanged, so those keys stay as the code holds them.
 */
public class StringDecoder {
    public static String decode(String text) {
        return text;
    }
}
