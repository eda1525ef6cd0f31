/*
 * Only advances CursorDump.sampleCount on each intercepted response; the response itself is left
 * unchanged.
 */
package com.quatetia;

import com.qihoo.yunpan.core.beans.ApiResponse;

final class SampledNoOpHook implements Interceptor {
	@Override
	public void intercept(String method, ApiResponse info) {
		if(CursorDump.sampleCount++ % 10 == 0){
		}
		
	}

}
