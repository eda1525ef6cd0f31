package com.qihoo.yunpan.core.util;

public interface Mapper {
	public Object encode(Object p);
	public Object decode(Object p);
}
