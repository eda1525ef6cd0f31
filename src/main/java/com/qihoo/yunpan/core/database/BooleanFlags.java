/*
 * Integer values for storing boolean flags: one for true, zero for false.
 */
package com.qihoo.yunpan.core.database;

public final class BooleanFlags {
	public static final int FLAG_TRUE = 1;
	public static final int FLAG_FALSE = 0;
}
