/*
 * Task run on variable parameters that returns a typed result.
 */
package com.qihoo.yunpan.core.util;

public interface ParamTask<Result,Params> {
	public Result execute(Params ...params );
}
