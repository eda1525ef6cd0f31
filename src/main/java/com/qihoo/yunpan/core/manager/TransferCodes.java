/*
 * Transfer status codes, plus the suffix that marks a temporary file; the compressor writes to
 * path + .tmp and then renames that file over the original.
 */
package com.qihoo.yunpan.core.manager;

/**
 * <p>Title: TransferCodes.java</p>
 * <p/>
 * <p>Description: 传输的状态码</p>
 *
 */
public interface TransferCodes {
    public static final int CODE_2000 = 2000;
    public static final int CODE_2001 = 2001;
    public static final int CODE_2023 = 2023;
    public static final int CODE_2100 = 2100;
    public static final int CODE_2101 = 2101;
    public final static String TEMP_SUFFIX = ".tmp"; // 临时文件后缀
}
