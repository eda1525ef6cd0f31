/*
 * Reads a signature record from an asset of another installed package and checks its signature
 * bytes against a public key. The key is built from the record's header fields followed by a key
 * string. readSignature must run before makeKey, getSigBytes or getInfo, since it fills the fields
 * they read. verifyPackage uses the first key from PublicKeyFetcher, while verifyEmbeddedCert and
 * verifyDebugCert use debugCertKey. Each returns false when an exception it catches occurs.
 */
package com.qihoo360.accounts.sso.signature;

import android.content.Context;
import android.content.pm.PackageManager;
import android.util.Log;

import com.qihoo360.accounts.base.config.DebugConfig;
import com.qihoo360.accounts.base.util.CryptoUtil;
import com.qihoo360.accounts.util.PublicKeyFetcher;

import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.EOFException;
import java.io.IOException;
import java.io.InputStream;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.security.SignatureException;
import java.security.spec.InvalidKeySpecException;

public class SignatureParser {

    private static final String TAG = "ACCOUNT.SignatureParser";

    /**
     * Used in place of a fetched public key by the two debug checks.
     */
    private static final String debugCertKey = "55AA55AADEBUGCERTIFICATEAA55AA55";

    private final String packageName;

    /**
     * Null until readSignature has run on this parser.
     */
    private byte[] sigBytes;

    /**
     * Header values read in stream order; makeKey prefixes them to every key.
     */
    private int magic;
    private int param1;
    private int param2;
    private String param3;
    
    private SignatureInfo info;

    public SignatureParser(String packageName) {
        this.packageName = packageName;
    }

    /**
     * Returns true only when the package has at least one public key, its asset parses, and the
     * signature verifies with a key built from the first entry; later entries are not tried.
     */
    public boolean verifyPackage(Context context) {
        boolean ret = false;
        try {
            String[] pubkeys = PublicKeyFetcher.getPublicKeys(context, packageName);
            if (pubkeys != null && pubkeys.length > 0) {
                // CONTEXT_IGNORE_SECURITY allows a context for the other package to be created so
                // its assets can be opened.
                InputStream is = context.createPackageContext(packageName, Context.CONTEXT_IGNORE_SECURITY).getResources().getAssets().open("qihoo360account.sig");
                readSignature(is);
                // The header fields and the fetched key are joined as text, then decoded from hex
                // into key bytes.
                byte[] pubkey = CryptoUtil.decodeHex(makeKey(pubkeys[0]));
                ret = CryptoUtil.verify(CryptoUtil.ALGORITHM, pubkey, getSigBytes());
            }
        }  catch (PackageManager.NameNotFoundException e) {
            if (DebugConfig.LOG_ERROR)
                Log.e(TAG, e.getMessage(), e);
        }  catch (IOException e) {
            if (DebugConfig.LOG_ERROR)
                Log.e(TAG, e.getMessage(), e);
        } catch (InvalidKeyException e) {
            if (DebugConfig.LOG_ERROR)
                Log.e(TAG, e.getMessage(), e);
        } catch (NoSuchAlgorithmException e) {
            if (DebugConfig.LOG_ERROR)
                Log.e(TAG, e.getMessage(), e);
        } catch (InvalidKeySpecException e) {
            if (DebugConfig.LOG_ERROR)
                Log.e(TAG, e.getMessage(), e);
        } catch (SignatureException e) {
            if (DebugConfig.LOG_ERROR)
                Log.e(TAG, e.getMessage(), e);
        }
        return ret;
    }

    /**
     * Same steps as verifyPackage, but with debugCertKey instead of a fetched key, and any
     * Exception yields false.
     */
    public boolean verifyEmbeddedCert(Context context) {
        boolean ret = false;
        try {
            InputStream is = context.createPackageContext(packageName, Context.CONTEXT_IGNORE_SECURITY).getResources().getAssets().open("qihoo360account.sig");
            readSignature(is);

            byte[] pubkey = CryptoUtil.decodeHex(makeKey(debugCertKey));
            ret = CryptoUtil.verify(CryptoUtil.ALGORITHM, pubkey, getSigBytes());
        } catch (Exception e) {
            if (DebugConfig.LOG_ERROR)
                Log.e(TAG, e.getMessage(), e);
        }
        return ret;
    }

    /**
     * Does not open the asset; it relies on the header fields and sigBytes left by an earlier
     * readSignature on this parser.
     */
    public boolean verifyDebugCert() {
        boolean ret = false;
        try {
            byte[] pubkey = CryptoUtil.decodeHex(makeKey(debugCertKey));
            ret = CryptoUtil.verify(CryptoUtil.ALGORITHM, pubkey, getSigBytes());
        } catch (Exception e) {
            if (DebugConfig.LOG_ERROR)
                Log.e(TAG, e.getMessage(), e);
        }
        return ret;
    }

    /**
     * Record layout: three big-endian ints (magic, param1, param2), a length-prefixed modified
     * UTF-8 string, a big-endian int length, then that many signature bytes. Input that ends early
     * throws EOFException from DataInputStream.
     */
    private void readSignature(InputStream ins) throws IOException {
        DataInputStream dis = new DataInputStream(ins);
        magic = dis.readInt();
        param1 = dis.readInt();
        param2 = dis.readInt();
        param3 = dis.readUTF();
        int sigLen = dis.readInt();
        // A negative length would make readBytes return an empty array without reading, so it is
        // rejected here.
        if (sigLen < 0) {
            throw new IOException("invalid signature length: " + sigLen);
        }
        sigBytes = readBytes(dis, sigLen);
        if (DebugConfig.LOG_DEBUG)
            Log.d(TAG, "pkg sig: param1=" + param1 + " param2=" + param2 + " mParam3=" + param3);
        // param1 becomes the flags, param2 the extra value and param3 the label; mode stays 0.
        info = new SignatureInfo(packageName.hashCode(), param1, param2, param3);
    }

    /**
     * Loops because read may return fewer bytes than asked. For example, len 10000 needs at least
     * two reads: up to 8192 bytes, then the remaining 1808. The buffer's starting size is capped
     * at 8192 whatever length is declared.
     */
    private static byte[] readBytes(InputStream in, int len) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream(Math.min(len, 8192));
        byte[] buf = new byte[8192];
        int remaining = len;
        while (remaining > 0) {
            int n = in.read(buf, 0, Math.min(buf.length, remaining));
            // The stream ended before len bytes arrived.
            if (n < 0) {
                throw new EOFException();
            }
            out.write(buf, 0, n);
            remaining -= n;
        }
        return out.toByteArray();
    }

    public String makeKey(String key) {
        // Appends the integers in decimal, then the strings; for example magic 1, param1 2, param2
        // 3, param3 "a" and key "bc" give "123abc".
        return new StringBuffer().append(magic).append(param1).append(param2).append(param3).append(key).toString();
    }

    public byte[] getSigBytes() {
        return this.sigBytes;
    }

    public SignatureInfo getInfo() {
        return info;
    }

}
