/*
 * Empty page view that holds index 6 in AddAccountActivity's page order; it inherits only the
 * container and wait helpers.
 */
package com.qihoo360.accounts.ui.v;

import android.content.Context;
import android.util.AttributeSet;

/**
 * Find-password step 1 (page 6), by mobile number. The SDK holds no find-password request, so the page only
 * takes its place among AddAccountActivity's pages.
 */
public class FindPwdByMobileView extends AccountPageView {

    public FindPwdByMobileView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
