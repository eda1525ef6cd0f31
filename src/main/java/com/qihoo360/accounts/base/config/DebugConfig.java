/*
 * Holds mutable static flags that any code can change at run time; resetDebug turns the
 * debug-related ones back off.
 */
package com.qihoo360.accounts.base.config;

/**
 * Debug and logging switches of the account SDK, read by every part of it.
 */
public class DebugConfig {
    /** Debug mode: relaxed service checks, extra diagnostics. */
    public static boolean DEBUG = false;
    /** Log debug messages. */
    public static boolean LOG_DEBUG = false;
    /** Log errors. */
    public static boolean LOG_ERROR = true;
    /** Log request/response contents. */
    public static boolean VERBOSE = false;
    /** Honour the service/sdk enable switches of ServiceConfig. */
    public static boolean CHECK_ENABLED = false;
    /** Use the scheme and host of api.ServerConfig instead of the built-in passport host. */
    public static boolean overrideServer = false;

    /** Back to release settings. */
    public static void resetDebug() {
        // Only these three are reset; LOG_ERROR, CHECK_ENABLED and overrideServer keep whatever
        // was set before.
        DEBUG = false;
        LOG_DEBUG = false;
        VERBOSE = false;
    }
}
