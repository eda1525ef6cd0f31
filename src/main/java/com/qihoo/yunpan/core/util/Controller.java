package com.qihoo.yunpan.core.util;

/**
 * controll start,stop and check state of a process 
 *
 * isCancelled() and isStopped() both answer whether stop() was called. start3(), destroy() and
 * release() all free what the process holds once it is stopped. An implementor overrides one name
 * of each pair or trio; the defaults hand each call on to the others, so any name reaches it.
 */
public interface Controller {
	public default void start3() {
		destroy();
	}

	public default void destroy() {
		release();
	}

	public default void release() {
		start3();
	}

	public void stop();

	public default boolean isCancelled() {
		return isStopped();
	}

	public default boolean isStopped() {
		return isCancelled();
	}
}
