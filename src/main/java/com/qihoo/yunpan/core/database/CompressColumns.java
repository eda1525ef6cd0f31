/*
 * Names the compress table and its eleven columns: image path, source hash, sizes, finish time,
 * status and the s1 to s3 columns. It also defines int codes that are kept outside allColumns.
 */
package com.qihoo.yunpan.core.database;

public class CompressColumns {

	public static final String tableName = "compress";
	public static final String idColumn = "id";
	public static final String imgLocalPathColumn = "img_local_path";
	public static final String imgSrcHashColumn = "img_src_hash";
	public static final String imgSrcSizeColumn = "img_src_size";
	public static final String imgOptSizeColumn = "img_opt_size";
	public static final String imgSaveSizeColumn = "img_save_size";
	public static final String imgOptFinishTimeColumn = "img_opt_finish_time";
	public static final String imgOptStatusColumn = "img_opt_status";
	public static final String s1Column = "s1";
	public static final String s2Column = "s2";
	public static final String s3Column = "s3";
	/**
	 * These are int codes, not column names. There are six consecutive values, 1000 to 1005, here
	 * and five values, 100 to 104, below, so the two groups never overlap.
	 */
	public static final int compressOptimized = 1000;
	public static final int compressOptimizedFailed = 1001;
	public static final int compressSkipped = 1002;
	public static final int compressSaved = 1003;
	public static final int compressCanceled = 1004;
	public static final int compressDone = 1005;
	public static final int compressStatusA = 100;
	public static final int compressStatusB = 101;
	public static final int compressStatusC = 102;
	public static final int compressStatusD = 103;
	public static final int compressStatusE = 104;

	/**
	 * Built from the constants, so it follows any renamed value, and it leaves out every int code.
	 */
	public static final String[] allColumns = { idColumn, imgLocalPathColumn,
			imgSrcHashColumn, imgSrcSizeColumn, imgOptSizeColumn,
			imgSaveSizeColumn, imgOptFinishTimeColumn, imgOptStatusColumn,
			s1Column, s2Column, s3Column };

}
