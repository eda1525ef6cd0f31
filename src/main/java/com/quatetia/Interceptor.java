/*
 * Callback given an API method name and its ApiResponse, which implementations may modify.
 */
package com.quatetia;

import com.qihoo.yunpan.core.beans.ApiResponse;

public interface Interceptor {
	public void intercept(String method,ApiResponse info);
}
