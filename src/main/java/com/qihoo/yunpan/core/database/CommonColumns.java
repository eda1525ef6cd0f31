/*
 * Names the common table, its id and type columns and twelve generic text columns, string_field_1
 * through string_field_12. The typeN constants are numeric strings rather than column names and
 * are left out of allColumns, which holds fourteen names built from the constants themselves.
 */
package com.qihoo.yunpan.core.database;

public class CommonColumns {

	public static final String tableName = "common";
	public static final String idColumn = "id";
	public static final String typeColumn = "type";
	/**
	 * These are values, not column names. The set jumps from 1 to 4 and from 7 to 11, so the
	 * numbers are not a contiguous range that can be looped over.
	 */
	public static final String type1 = "1";
	public static final String type4 = "4";
	public static final String type5 = "5";
	public static final String type6 = "6";
	public static final String type7 = "7";
	public static final String type11 = "11";
	public static final String type12 = "12";
	public static final String stringField1 = "string_field_1";
	public static final String stringField2 = "string_field_2";
	public static final String stringField3 = "string_field_3";
	public static final String stringField4 = "string_field_4";
	public static final String stringField5 = "string_field_5";
	public static final String stringField6 = "string_field_6";
	public static final String stringField7 = "string_field_7";
	public static final String stringField8 = "string_field_8";
	public static final String stringField9 = "string_field_9";
	public static final String stringField10 = "string_field_10";
	public static final String stringField11 = "string_field_11";
	public static final String stringField12 = "string_field_12";

	public static final String[] allColumns = { idColumn, typeColumn,
			stringField1, stringField2, stringField3, stringField4,
			stringField5, stringField6, stringField7, stringField8,
			stringField9, stringField10, stringField11, stringField12 };

}
