/*
 * Shared constants for the manager classes: numeric result codes, a cipher transformation with its
 * key and IV settings, and a buffer size.
 */
package com.qihoo.yunpan.core.manager;

public interface ApiConstants {

    public static final int CODE_5001 = 5001;
    /**
     * CompressManager's finishCompressBatch dispatches the same number as a literal, and logs it
     * as an analytics event, after a batch with at least one compressed image.
     */
    public static final int CODE_5002 = 5002; // 压缩完成
    public static final int CODE_5005 = 5005;
    public static final int CODE_5006 = 5006;

    public static final int CODE_5010 = 5010;
    public static final int CODE_5011 = 5011;
    public static final int CODE_5012 = 5012;
    public static final int CODE_5013 = 5013;
    public static final int CODE_5015 = 5015;
    public static final int CODE_5016 = 5016;
    public static final int CODE_5020 = 5020;
    public static final int CODE_5021 = 5021;
    public static final int CODE_5022 = 5022;
    public static final int CODE_5023 = 5023;

    public static final int CODE_6001 = 6001;
    public static final int CODE_8001 = 8001;
    public static final int CODE_9003 = 9003;
    public static final int CODE_90012 = 90012;
    public static final int CODE_90013 = 90013;
    public static final int CODE_90014 = 90014;
    public static final int CODE_90015 = 90015;
    public static final int CODE_90016 = 90016;
    public static final int CODE_90017 = 90017;
    public static final int CODE_90018 = 90018;
    public static final int CODE_90019 = 90019;
    public static final int CODE_90020 = 90020;
    public static final int CODE_90021 = 90021;

    /**
     * AES in CBC mode with PKCS5 padding, so Cipher.init needs a 16-byte IV alongside the key.
     */
    public static final String CIPHER_TRANSFORMATION = "AES/CBC/PKCS5Padding";
    public static final String ENCRYPTION_IV = "YOUR_ENCRYPTION_IV";
    public static final String ENCRYPTION_KEY = "YOUR_ENCRYPTION_KEY";
    /**
     * 512 KiB (524288 bytes), the same unit TransferStatistics multiplies its stored counts by.
     */
    public static final int BUFFER_SIZE = 524288;

}
