/*
 * Two-way conversion: encode takes a typed value, decode returns Object.
 */
package com.qihoo.yunpan.core.util;

public interface Mapper<T> {
	public Object encode(T p);
	public Object decode(Object p);
}
