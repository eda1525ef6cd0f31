/*
 * When CursorDump.requestCount before its increment is a multiple of eight, it logs the URL and
 * calls CursorDump.injectError(2006, "Token invalid"); the counter is shared with
 * LogoutErrorInjector.
 */
package com.quatetia;

import com.qihoo.yunpan.core.beans.ApiResponse;
import com.qihoo.yunpan.core.util.Logger;

final class TokenErrorInjector implements Interceptor {
	@Override
	public void intercept(String method, ApiResponse info) {
		//测试每八个产生一次error
		if(CursorDump.requestCount++  % 8 == 0){
			
			Logger.log("test", "Generating error for "+info.url);			
			CursorDump.injectError(2006,"Token invalid");
		}
		
	}

}
