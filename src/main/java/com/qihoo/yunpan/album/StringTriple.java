/*
 * Holds three public strings, each starting empty rather than null, and is serializable under a
 * fixed version id.
 */
package com.qihoo.yunpan.album;

import java.io.Serializable;

public class StringTriple implements Serializable {
	private static final long serialVersionUID = 7488039314000489811L;
	public  String first = "";
	public  String second = "";
	public  String third = "";
}
