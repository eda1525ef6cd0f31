package com.qihoo360.mobilesafe.util;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.util.DisplayMetrics;

public class UiUtils {
    /**
     * Shows a message {@link Toast} with specified message.
     */
    public static void showToast(Context aContext, int aResId, int aDuration) {
        showToastMessage(aContext, aContext.getString(aResId), aDuration);
    }

    /**
     * Shows a message {@link Toast} with specified message.
     */
    public static void showToastMessage(Context aContext, String aMsg, int aDuration) {
        CommonUtils.showToastMessage(aContext, aMsg, aDuration);
    }

    /**
     * Highlight all first %s in an formatted string
     */
    public static SpannableStringBuilder highlightFormatted(Context aContext, int aResIdFormat,
            int aResIdColor, String aArg1) {
        // The argument is found by text search, so its first occurrence in the formatted string is
        // the one coloured.
        return highlightAll(aContext, aContext.getString(aResIdFormat, aArg1), aResIdColor, aArg1);
    }

    /**
     * Highlight all first %s in an formatted string
     */
    public static SpannableStringBuilder highlightFormattedPair(Context aContext,
            int aResIdFormat,
            int aResIdColor, String aArg1, String aArg2) {
        return highlightAll(aContext, aContext.getString(aResIdFormat, aArg1, aArg2), aResIdColor,
                aArg1, aArg2);
    }

    /**
     * Highlight each substring at its next occurrence in a string, in order.
     * 
     * @param aFounds the substrings to be highlighted. Cannot be null
     */
    public static SpannableStringBuilder highlightAll(Context aContext, String aResult,
            int aResIdColor, String... aFounds) {
        // Each search starts one past the previous match, so a repeated argument colours its
        // successive occurrences: "a" given twice in "a-a" covers positions 0 and 2.
        SpannableStringBuilder result = new SpannableStringBuilder(aResult);
        int last = -1;
        for (String found : aFounds) {
            last = aResult.indexOf(found, ++last);
            ForegroundColorSpan fcs =
                    new ForegroundColorSpan(aContext.getResources().getColor(
                            aResIdColor));
            // SPAN_EXCLUSIVE_INCLUSIVE gives the colour to text inserted right after the match,
            // but not to text inserted before it.
            result.setSpan(fcs, last, last + found.length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
        }
        return result;
    }

    /**
     * Highlight the last occurrence of a substring in a string.
     * 
     * @param aFound the substring to be highlighted. Cannot be null
     */
    public static SpannableStringBuilder highlightLast(Context aContext, String aResult,
            int aResIdColor, String aFound) {
        SpannableStringBuilder result = new SpannableStringBuilder(aResult);
        // Only the last occurrence is coloured; earlier ones stay plain.
        int last = aResult.lastIndexOf(aFound);
        ForegroundColorSpan fcs =
                new ForegroundColorSpan(aContext.getResources().getColor(
                        aResIdColor));
        result.setSpan(fcs, last, last + aFound.length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
        return result;
    }

    /**
     * This method converts dp unit to equivalent pixels, depending on device
     * density.
     * 
     * @param aContext A={@link Context} to get resources and device specific
     *            display metrics
     * @param aDp A ={@code float} value to convert dp unit to equivalent pixels
     * @return converted value in pixels
     */
    public static int dpToPx(Context aContext, float aDp) {
        DisplayMetrics metrics = aContext.getResources().getDisplayMetrics();
        // Adding 0.5 before the int cast rounds positive values to the nearest pixel: 3dp at
        // density 1.5 gives 4.5 + 0.5, which becomes 5px.
        int px = (int) (aDp * metrics.density + 0.5f);
        return px;
    }

    /**
     * This method converts device specific pixels to density independent
     * pixels.
     * 
     * @param aContext A={@link Context} to get resources and device specific
     *            display metrics
     * @param aPx A ={@code float} value to convert pixels into dp
     * @return An int value to represent dp calculated equivalent to pixels
     */
    public static int pxToDp(Context aContext, float aPx) {
        DisplayMetrics metrics = aContext.getResources().getDisplayMetrics();
        // The same rounding applies here: 25px at density 1.5 gives 16.67 + 0.5, which becomes
        // 17dp.
        int dp = (int) (aPx / metrics.density + 0.5f);
        return dp;
    }

}
