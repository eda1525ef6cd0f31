/*
 * Provides two static steps of a signature check: decodeHex turns a hex string into bytes, and
 * verify builds a public key from X.509-encoded bytes and runs a Signature check with it. Bad hex
 * throws IllegalArgumentException, while problems with the key or algorithm surface as the
 * declared security exceptions.
 */
package com.qihoo360.accounts.base.util;

import java.security.InvalidKeyException;
import java.security.KeyFactory;
import java.security.NoSuchAlgorithmException;
import java.security.PublicKey;
import java.security.Signature;
import java.security.SignatureException;
import java.security.spec.InvalidKeySpecException;
import java.security.spec.X509EncodedKeySpec;

/**
 * Signature check of the qihoo360account.sig asset of peer apps: sig must be an RSA/SHA-1
 * signature made with the private half of the given (X.509 encoded) public key.
 */
public class CryptoUtil {

    public static final String ALGORITHM = "RSA";

    /**
     * Two hex digits per byte, high digit first, either letter case; e.g. "0aF3" gives the bytes
     * 0x0A and 0xF3, and "abc" throws for its odd length.
     */
    public static byte[] decodeHex(String hex) {
        int len = hex.length();
        if (len % 2 != 0) {
            throw new IllegalArgumentException("odd hex length");
        }
        byte[] out = new byte[len / 2];
        for (int i = 0; i < len; i += 2) {
            int hi = Character.digit(hex.charAt(i), 16);
            int lo = Character.digit(hex.charAt(i + 1), 16);
            if (hi < 0 || lo < 0) {
                throw new IllegalArgumentException("not hex: " + hex.substring(i, i + 2));
            }
            out[i / 2] = (byte) ((hi << 4) | lo);
        }
        return out;
    }

    public static boolean verify(String algorithm, byte[] publicKey, byte[] sig)
            throws NoSuchAlgorithmException, InvalidKeySpecException, InvalidKeyException, SignatureException {
        // A missing signature fails the check instead of throwing.
        if (sig == null) {
            return false;
        }
        PublicKey key = KeyFactory.getInstance(algorithm).generatePublic(new X509EncodedKeySpec(publicKey));
        // With ALGORITHM this requests "SHA1withRSA".
        Signature s = Signature.getInstance("SHA1with" + algorithm);
        s.initVerify(key);
        return s.verify(sig);
    }
}
