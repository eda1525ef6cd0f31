/*
 * Inherits every ConnectionConfig constant unchanged and declares nothing of its own.
 */
package com.qihoo.yunpan.core.database;

public class DefaultConnectionConfig extends ConnectionConfig {
}
