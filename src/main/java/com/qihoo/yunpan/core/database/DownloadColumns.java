/*
 * Names the columns shared by the download_disk and download_album tables and offers two arrays
 * over them. allColumnsWithTypes pairs every column with its SQLite type. projectionColumns is a
 * fixed-order subset that TaskTable.cursorToBean reads by position, so its order is part of the
 * contract between the two classes.
 */
package com.qihoo.yunpan.core.database;

import com.qihoo.yunpan.core.util.Util;

public class DownloadColumns {
	
	public final static String errorNumColumn = "error_num";
	public final static String errorDescColumn = "error_desc";
	public final static String gidColumn = "gid";
	
	public final static String s1Column = "s1";
	public final static String s2Column = "s2"; 
	public final static String s3Column = "s3"; 
	
	public final static String i1Column = "i1";

	public final static String i2Column = "i2";

	public final static String i3Column = "i3";

	public final static String transferSubtypeColumn = "transfer_subtype";
	
	public final static String needDelColumn = "need_del";
	
	public final static String diskTableName = "download_disk";
	public final static String albumTableName = "download_album";
	
	/**
	 * Resolves to Android's _id name. allColumnsWithTypes pairs it with INTEGER PRIMARY KEY
	 * AUTOINCREMENT, so ids rise with insertion order, which TaskTable uses as its last sort key.
	 */
	public final static String idColumn = android.provider.BaseColumns._ID;
	
	public final static String filePathColumn = "fpath";
	public final static String versionColumn = "ver";
	public final static String ctimeColumn = "ctime";
	public final static String mtimeColumn = "mtime";
	public final static String fileSizeColumn = "fsize";
	public final static String fileHashColumn = "fhash";
	/**
	 * The field named downloadTypeColumn maps to dt, the same name that DownloadBlockColumns uses
	 * for its dtColumn.
	 */
	public final static String downloadTypeColumn = "dt";
	public final static String nidColumn = "nid";
	public final static String urlColumn = "url";
	public final static String proxyColumn = "proxy";
	public final static String compressColumn = "compress";
	public final static String statusColumn = "status";
	public final static String stageColumn = "stage";
	public final static String progressColumn = "progress";
	public final static String createdColumn = "created";
	public final static String finishedColumn = "finished";
	public final static String typeColumn = "type";
	public final static String localFileColumn = "local_file";
	public final static String totalBlockColumn = "total_block";
	public final static String autoColumn = "auto";
	public final static String displayProgressColumn = "display_progress";
	
	public final static String priorityColumn = "priority";
	public final static String jobUriColumn = "job_uri";
	
	
	/**
	 * Alternates name and type, so entry 2k is a column and entry 2k+1 is its type: 34 columns in
	 * 68 strings. Its order differs from projectionColumns, so a position in one says nothing
	 * about the other.
	 */
	public final static String[] allColumnsWithTypes = Util.arrayOf(
			idColumn, "INTEGER PRIMARY KEY AUTOINCREMENT",
			filePathColumn, "TEXT",
			versionColumn, "TEXT",
			ctimeColumn, "TEXT",
			mtimeColumn, "TEXT",
			fileSizeColumn, "TEXT",
			fileHashColumn, "TEXT",
			downloadTypeColumn, "TEXT",
			nidColumn, "TEXT",
			urlColumn, "TEXT",
			proxyColumn, "TEXT",
			compressColumn, "TEXT",
			statusColumn, "INTEGER",
			stageColumn, "INTEGER",
			progressColumn, "INTEGER",
			createdColumn, "INTEGER",
			finishedColumn, "INTEGER",
			typeColumn, "INTEGER",
			localFileColumn, "TEXT",
			totalBlockColumn, "INTEGER",
			autoColumn, "INTEGER",
			displayProgressColumn, "INTEGER",
			priorityColumn, "INTEGER",
			jobUriColumn, "TEXT",
			errorNumColumn, "INTEGER",
			errorDescColumn, "TEXT",
			gidColumn, "TEXT",
			i1Column, "INTEGER", 
			i2Column, "INTEGER", 
			i3Column, "INTEGER", 
			s1Column, "TEXT", 
			s2Column, "TEXT", 
			s3Column, "TEXT", 
			transferSubtypeColumn, "INTEGER");
	
	/**
	 * Holds 27 names, and cursorToBean depends on their order: for example, index 5 is dt, 6 is
	 * url, 7 is proxy and 22 is transfer_subtype. Inserting or moving an entry shifts every later
	 * index and silently misreads those fields. The i1 to i3, s1 to s3, job_uri and need_del
	 * columns are not included.
	 */
	public final static String[] projectionColumns = 
		Util.arrayOf(
				idColumn, 
				filePathColumn,
				versionColumn,
				fileHashColumn,
				nidColumn,
				downloadTypeColumn,
				urlColumn,
				proxyColumn,
				fileSizeColumn,
				createdColumn,
				compressColumn,
				statusColumn,
				progressColumn,
				typeColumn,
				localFileColumn,
				totalBlockColumn,
				stageColumn,
				finishedColumn,
				ctimeColumn,
				mtimeColumn,
				displayProgressColumn,
				autoColumn,
				transferSubtypeColumn,
				priorityColumn,
				errorNumColumn,
				errorDescColumn,
				gidColumn);
}
