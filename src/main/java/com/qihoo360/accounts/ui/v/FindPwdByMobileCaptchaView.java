/*
 * Empty page view that holds index 7 in AddAccountActivity's page order; it inherits only the
 * container and wait helpers.
 */
package com.qihoo360.accounts.ui.v;

import android.content.Context;
import android.util.AttributeSet;

/**
 * Find-password step 2 (page 7), the SMS code. The SDK holds no find-password request, so the page only
 * takes its place among AddAccountActivity's pages.
 */
public class FindPwdByMobileCaptchaView extends AccountPageView {

    public FindPwdByMobileCaptchaView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
