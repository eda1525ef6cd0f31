/*
 * The three outcomes the share methods return.
 */
package com.qihoo.yunpan.core.util;

public enum ShareStatus {
	STATUS_SUCCESS ,
	STATUS_NOT_INSTALLED ,
	STATUS_GENERAL_FAILURE 
}
