/*
 * Reads a package's signatures with GET_SIGNATURES, parses each as an X.509 certificate and
 * hex-encodes its public key's encoded bytes, one entry per signature in the same order.
 */
package com.qihoo360.accounts.util;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;

import java.io.ByteArrayInputStream;
import java.security.cert.CertificateException;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;

/**
 * The public keys of a package's signing certificates, as hex of their encoded (X.509) form.
 */
public class PublicKeyFetcher {

    /** One hex key per signing certificate; null when the package is not installed. */
    public static String[] getPublicKeys(Context context, String packageName) {
        try {
            PackageInfo info = PackageInfoUtils.getPackageInfo(context.getPackageManager(), packageName,
                    PackageManager.GET_SIGNATURES);
            Signature[] signatures = info.signatures;
            // A missing signature array gives null; an empty one gives an empty key array.
            if (signatures == null) {
                return null;
            }
            CertificateFactory cf = CertificateFactory.getInstance("X.509");
            String[] keys = new String[signatures.length];
            for (int i = 0; i < signatures.length; i++) {
                X509Certificate cert = (X509Certificate) cf.generateCertificate(
                        new ByteArrayInputStream(signatures[i].toByteArray()));
                keys[i] = toHex(cert.getPublicKey().getEncoded());
            }
            return keys;
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        } catch (CertificateException e) {
            // A certificate that fails to parse gives null for the whole call rather than a
            // partial array.
            return null;
        }
    }

    private static String toHex(byte[] bytes) {
        StringBuilder sb = new StringBuilder(bytes.length * 2);
        for (byte b : bytes) {
            // Two lower-case digits per byte, high nibble first. Byte 0xAB (-85 as a Java byte)
            // gives (b >> 4) & 0xf = 10 and b & 0xf = 11, so ab; the mask drops the sign bits the
            // shift brings in.
            sb.append(Character.forDigit((b >> 4) & 0xf, 16)).append(Character.forDigit(b & 0xf, 16));
        }
        return sb.toString();
    }
}
