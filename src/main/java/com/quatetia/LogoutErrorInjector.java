/*
 * Every third call, when CursorDump.requestCount before its increment is 2, 5, 8…, it logs the URL
 * and calls CursorDump.injectError(2008, "User logout").
 */
package com.quatetia;

import com.qihoo.yunpan.core.beans.ApiResponse;
import com.qihoo.yunpan.core.util.Logger;

final class LogoutErrorInjector implements Interceptor {
	@Override
	public void intercept(String method, ApiResponse info) {
		//测试每三个就注销一次
		
		if((CursorDump.requestCount++ + 1 )% 3 == 0){		
			Logger.log("test", "Generating 2008 error for "+info.url);			
			CursorDump.injectError(2008, "User logout");
		}
		
	}

}
