/*
 * Static helpers that turn millisecond timestamps, or the current clock read through now(), into
 * text. Each call builds a fresh SimpleDateFormat in the default time zone and locale. The
 * try-wrapped formatters print the stack trace and return an empty string instead of throwing.
 */
package com.qihoo.yunpan.core.util;

import android.annotation.SuppressLint;

import java.text.SimpleDateFormat;

/**
 * Suppressed because each formatter is built with the default locale rather than an explicit one.
 */
@SuppressLint("SimpleDateFormat")
public class DateUtils2 {
  
    public static long now(){
    	return System.currentTimeMillis();
    }
	public static String formatCurrentDateTime() {
		 return new SimpleDateFormat( "yyyy-MM-dd HH:mm:ss" ).format(new java.sql.Date(now()));
	}

	/**
	 * An invalid or null pattern makes the constructor throw, which is caught here.
	 */
	public static String formatNowWithPattern( String pattern ) {
		try{
			return new SimpleDateFormat( pattern ).format(new java.sql.Date(now()));
		} catch (Exception e) {
			e.printStackTrace();
			return "";
		}
	}

	/**
	 * Unboxing a null datemillis throws NullPointerException, and nothing here catches it.
	 */
	public static String formatYear(Long datemillis){
		return new SimpleDateFormat( "yyyy" ).format(new java.sql.Date(datemillis));
	}

	public static String formatYearMonth(Long datemillis){
		return new SimpleDateFormat( "yyyy-MM" ).format(new java.sql.Date(datemillis));
	}

	public static String formatMonthDay(Long datemillis){
		return new SimpleDateFormat( "MM-dd" ).format(new java.sql.Date(datemillis));
	}

	/**
	 * Returns the 0–23 hour of the local clock, or -1 if formatting or parsing throws.
	 */
	public static int getCurrentHour(){
		try {
			String dateTime = new SimpleDateFormat("HH").format(new java.sql.Date(now()));
			if(dateTime != null && !dateTime.equals("")){
				int hour = Integer.valueOf(dateTime);
				if(hour >= 0 || hour <= 24 ) return hour;
			}
		}catch (Exception e){
			e.printStackTrace();
		}
		return -1;
	}

	public static String formatDateTime( long timeMillis ) {
		try{
			return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss" ).format(new java.sql.Date(timeMillis));
		} catch (Exception e) {
			e.printStackTrace();
			return "";
		}
	}
	public static String formatDateTimeWithPattern( long timeMillis ,String pattern ) {
		try{
			return new SimpleDateFormat(pattern).format(new java.sql.Date(timeMillis));
		} catch (Exception e) {
			e.printStackTrace();
			return "";
		}
	}
	/**
	 * Formats as MM:SS, with whole hours in front once the duration reaches an hour; minutes wrap
	 * at 60 because the hours carry them. Example: 3,725,000 ms is 3725 s, minute 62 % 60 = 2 and
	 * second 5, giving "02:05", then 1 hour gives "1:02:05"; zero or negative gives "00:00".
	 */
	public static String formatDuration(long duration){
		String display;
		if(duration > 0){
			long seconds = duration /1000;
			int minute = (int)seconds/60%60;
			display = "";
			if(minute >= 10){
				display = display + String.valueOf(minute);
			}else{
				display = display + "0" + String.valueOf(minute);
			}
			display = display + ":";

			int second = (int)seconds%60;
			if(second >= 10){
				display = display + String.valueOf(second);
			}else{
				display = display + "0" + String.valueOf(second);
			}

			if(duration >= 60* 60 * 1000){
				display = String.valueOf(duration/(60 * 60 * 1000)) +":" + display;
			}

		}else{

			display = "00:00";
		}
		return display;
	}
	/**
	 * The argument must be a decimal millisecond count; non-numeric text or null throws
	 * NumberFormatException to the caller.
	 */
	public static String formatDate(String gidutime){
		Long updateTimeStamp = Long.parseLong(gidutime);
		return new SimpleDateFormat("yyyy-MM-dd").format(new java.util.Date(updateTimeStamp));
	}

	public static String formatToday(){
		return new SimpleDateFormat("yyyy-MM-dd").format(new java.sql.Date(now()));
	}
	public static String formatYesterday(){
		// Subtracts a fixed 24 hours rather than one calendar day.
		return new SimpleDateFormat("yyyy-MM-dd").format(new java.sql.Date(now() - 24 * 60 * 60 * 1000));
	}
}
