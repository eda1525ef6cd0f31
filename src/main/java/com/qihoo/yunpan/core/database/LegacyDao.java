/*
 * Declares no members of its own and takes everything from ConnectionConfig.
 */
package com.qihoo.yunpan.core.database;

public class LegacyDao extends ConnectionConfig {
}
