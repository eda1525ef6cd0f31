package com.qihoo.yunpan.core.manager;

/**
 * Global event constant integer id for PhotoMedia download module.<br/>
 * 
 */
public final class PhotoEventCodes {
	/*
	 * base: 0x1450 0000 BCID: 0x1450
	 */
	/**
	 * Download canceled, phototable failed
	 */
	public static final int	CODE_1	= 0x14500000;
	/**
	 * Photo never scanned, scan restarted<br/>
	 */
	public static final int	CODE_2	= 0x14500001;
	/**
	 * delete itself
	 */
	public static final int	CODE_3	= 0x14500002;
	/**
	 * Path invalid, delete itself
	 */
	public static final int	CODE_4	= 0x14500003;
}
