/*
 * Names the column set shared by two tables, downloadblock_disk and downloadblock_album, so one
 * set of constants serves both. allColumns lists all nine columns in declaration order.
 */
package com.qihoo.yunpan.core.database;

public class DownloadBlockColumns {
	
	public final static String diskTableName = "downloadblock_disk";
	public final static String albumTableName = "downloadblock_album";
	
	/**
	 * Takes Android's BaseColumns._ID, the string _id, rather than a literal like the other
	 * columns.
	 */
	public final static String idColumn = android.provider.BaseColumns._ID;

	public final static String jobidColumn = "jobid";
	
	/**
	 * 块索引
	 */
	public final static String bidxColumn = "bidx";
	
	/**
	 * 该块在文件中的偏移量
	 */
	public final static String boffsetColumn = "boffset";
	
	/**
	 * 该块的大小
	 */
	public final static String bsizeColumn = "bsize";
	
	/**
	 * 该块的hash值
	 */
	public final static String bhashColumn = "bhash";
	
	public final static String dtColumn = "dt";
	
	/**
	 * 块状态
	 */
	public final static String statusColumn = "status";
	
	/**
	 * 完成时间
	 */
	public final static String finishedTimeColumn = "finished_time";
	
	public final static String[] allColumns = {
		idColumn, jobidColumn, bidxColumn, boffsetColumn, bsizeColumn, 
			bhashColumn, dtColumn, statusColumn, finishedTimeColumn};

}
