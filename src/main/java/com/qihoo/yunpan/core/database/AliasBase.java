package com.qihoo.yunpan.core.database;

/**
 * The base TableAlias extends. Nothing in the first commit reads a member of either class.
 */
public class AliasBase {
}
