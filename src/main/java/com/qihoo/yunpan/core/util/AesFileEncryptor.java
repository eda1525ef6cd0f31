/*
 * Reads one byte range of a file and returns it encrypted with AES in CBC mode with PKCS5 padding
 * under the fixed KEY and IV constants. Each call opens, reads and closes the file, and the whole
 * range and its ciphertext are both held in memory. Any failure reaches the caller as an
 * ApiException.
 */
package com.qihoo.yunpan.core.util;

import java.io.IOException;
import java.io.RandomAccessFile;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * Encrypts one byte range of a local file for an upload sent with encrypt=1 (a whole file or one
 * block). The cloud's own key is not known, so the app and the stand-in upload server share KEY and
 * IV: AES/CBC/PKCS5Padding, which makes the body 1 to 16 bytes longer than the range.
 */
public class AesFileEncryptor {
    public static final String TRANSFORMATION = "AES/CBC/PKCS5Padding";
    public static final byte[] KEY = "fastergallery-up".getBytes();
    public static final byte[] IV = "fastergallery-iv".getBytes();

    private final String path;
    private final long offset;
    private final long size;

    public AesFileEncryptor(String path, long offset, long size) {
        this.path = path;
        this.offset = offset;
        this.size = size;
    }

    public byte[] encryptFile() {
        byte[] plain = new byte[(int) size];
        RandomAccessFile file = null;
        try {
            file = new RandomAccessFile(path, "r");
            file.seek(offset);
            // readFully throws EOFException if the file ends before offset + size, and the catch
            // below turns that into an ApiException.
            file.readFully(plain);
            Cipher cipher = Cipher.getInstance(TRANSFORMATION);
            cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(KEY, "AES"), new IvParameterSpec(IV));
            // Padding always adds a full or partial block: a 524288-byte block, a multiple of 16,
            // becomes 524304 bytes, and 100 bytes become 112.
            return cipher.doFinal(plain);
        } catch (Exception e) {
            // Every checked failure, whether opening, seeking, reading or the cipher, leaves as an
            // unchecked ApiException wrapping the cause.
            throw new ApiException(e);
        } finally {
            if (file != null) {
                try {
                    file.close();
                } catch (IOException e) {
                }
            }
        }
    }
}
