/*
 * Plain static fields shared by the whole process; both are null until some code assigns them.
 */
package com.qihoo360.accounts.api;

/**
 * Scheme and host ("host" or "host:port") of the sign-in server, used instead of the built-in
 * one when DebugConfig.overrideServer is on. Set before the first ApiRequest is made.
 */
public class ServerConfig {
    public static String scheme;
    public static String host;
}
