/*
 * Adds no members; all of its behavior comes from AliasBase.
 */
package com.qihoo.yunpan.core.database;

public class TableAlias extends AliasBase {
}
