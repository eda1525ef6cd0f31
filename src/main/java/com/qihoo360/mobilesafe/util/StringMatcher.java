package com.qihoo360.mobilesafe.util;

public class StringMatcher {
    /** Test if the given name matches the mask.
     * @param name  test name
     * @param mask  the mask for matching, '?' means any char
     */
    public static boolean matches(String name, String mask) {
        boolean r = false;
        int len = name.length();
        // The lengths must be equal and each '?' matches exactly one character: "abc" matches
        // "a?c", but "ab" does not.
        if (len == mask.length()) {
            r = true;
            for (int i = 0; i < len; ++i) {
                char c = mask.charAt(i);
                if (c != '?' && c != name.charAt(i)) {
                    r = false;
                    break;
                }
            }
        }
        return r;
    }
}
