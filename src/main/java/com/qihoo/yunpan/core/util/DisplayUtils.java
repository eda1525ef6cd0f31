/*
 * Converts between dp, sp and pixels with screen metrics cached from the first Activity passed in.
 * Also measures text width and reads the top edge of a window's visible frame.
 */
package com.qihoo.yunpan.core.util;

import android.app.Activity;
import android.content.Context;
import android.graphics.Paint;
import android.graphics.Rect;
import android.text.TextPaint;
import android.util.DisplayMetrics;
import android.util.TypedValue;

public class DisplayUtils {
	/**
	 * Filled once and never refreshed, so later calls ignore their Activity and keep the first
	 * metrics, even after a configuration change.
	 */
	private static DisplayMetrics displayMetrics = null;

	public static DisplayMetrics getDisplayMetrics2(final Activity context){
		if(displayMetrics == null){
			displayMetrics = new DisplayMetrics();
			context.getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
		}
		return displayMetrics;
	}
	public static int dpToPx(Activity activity,float drawable_size){
		DisplayMetrics metrics = getDisplayMetrics2(activity);
		// Adding 0.5 before the int cast rounds positive values to the nearest pixel: 10 dp at
		// density 2.75 gives 27.5 + 0.5 = 28 px.
		return (int) (drawable_size * metrics.density + 0.5f);
	}

	public static int pxToDp(Activity activity,float px){
		DisplayMetrics metrics = getDisplayMetrics2(activity);
		return (int) (px / metrics.density + 0.5f);
	}

	public static int pxToSp(Activity activity,float pxValue){
		DisplayMetrics metrics = getDisplayMetrics2(activity);
		return (int) (pxValue / metrics.scaledDensity + 0.5f);
	}

	public static int spToPx(Activity activity,float spValue){
		DisplayMetrics metrics = getDisplayMetrics2(activity);
		return (int)(spValue * metrics.scaledDensity + 0.5f);
	}
	/**
	 * textSize is read as sp and converted with the context's current metrics rather than the
	 * cached ones; the result is the string's advance width in pixels.
	 */
	public static int measureTextWidth(Context context ,String text ,int textSize){
		TextPaint paint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
		paint.density = context.getResources().getDisplayMetrics().density;

		paint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP,
				textSize, context.getResources()
						.getDisplayMetrics()));
		return (int) paint.measureText(text);
	}

	public static int getStatusBarHeight(final Activity activity){
		final Rect rect = new Rect();
		activity.getWindow().getDecorView().getWindowVisibleDisplayFrame(rect);
		// The top of the visible frame is the space above the window's content, usually the status
		// bar.
		return rect.top;
	}

}
