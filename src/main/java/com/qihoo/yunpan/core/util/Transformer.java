/*
 * Untyped encode, decode and one-way transform on an Object.
 */
package com.qihoo.yunpan.core.util;

public interface Transformer {
	public Object encode(Object p);
	public Object decode(Object p);
	public Object transform(Object p);
}
