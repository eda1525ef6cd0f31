/*
 * Job contract: builds a request, checks and handles its result, and has a tag, a timeout and a
 * DEFAULT_DELAY of 500.
 */
package com.qihoo.yunpan.album;

import com.qihoo.yunpan.core.beans.User;

public interface SyncJob {

	Object createRequest(User user) ;
	
	void onComplete(Object result);

	boolean isValid(Object result);

	String getTag();

	long getTimeout();
	long DEFAULT_DELAY = 500;


}
