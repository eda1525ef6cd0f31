/*
 * Turns digests into lower-case hex. sha1Hex hashes a slice of a buffer with a digest and a
 * builder the caller passes in, so one pair can serve many blocks.
 */
package com.qihoo.yunpan.core.util;

import java.security.MessageDigest;

public class HashUtils {
    /**
     * The lower-case hex SHA-1 of len bytes of buf from off. md is reset first and sb is cleared,
     * so both can be reused from one block to the next.
     */
    public static String sha1Hex(byte[] buf, int off, int len, StringBuilder sb, MessageDigest md) {
        md.reset();
        md.update(buf, off, len);
        return toHex(md.digest(), sb);
    }

    static String toHex(byte[] digest, StringBuilder sb) {
        sb.setLength(0);
        for (byte b : digest) {
            // Each byte gives two hex digits, high nibble first. The masks handle negative bytes,
            // so -1 gives "ff".
            sb.append(Character.forDigit((b >> 4) & 0xf, 16)).append(Character.forDigit(b & 0xf, 16));
        }
        return sb.toString();
    }
}
