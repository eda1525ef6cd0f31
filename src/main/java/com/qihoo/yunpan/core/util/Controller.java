package com.qihoo.yunpan.core.util;

/**
 * controll start,stop and check state of a process 
 *
 */
public interface Controller {
	public void start3(); 
	public void stop();
	public boolean isRunning();
}
