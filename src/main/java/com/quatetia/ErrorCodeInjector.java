package com.quatetia;

import com.qihoo.yunpan.core.beans.ApiResponse;

final class ErrorCodeInjector implements Interceptor {
	@Override
	public void intercept(String method, ApiResponse info) {
		// Uses its own counter and rewrites errno on calls 1, 9, 17…
		if(CursorDump.errorCodeCount++ % 8 == 0){
			info.errno = 2006;
		}
		
	}

}
