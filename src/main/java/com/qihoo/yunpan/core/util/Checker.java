/*
 * Single-method test that answers yes or no for variable arguments.
 */
package com.qihoo.yunpan.core.util;

public interface Checker {
	public boolean check(Object... args);
}
