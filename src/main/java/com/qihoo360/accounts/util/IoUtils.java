/*
 * Closes a possibly null Closeable and swallows IOException; runtime exceptions from close still
 * propagate.
 */
package com.qihoo360.accounts.util;

import java.io.Closeable;
import java.io.IOException;

/**
 * Stream helpers of the account SDK.
 */
public class IoUtils {

    public static void closeQuietly(Closeable c) {
        if (c != null) {
            try {
                c.close();
            } catch (IOException e) {
                // nothing to do
            }
        }
    }
}
