/*
 * Empty page view that holds index 8 in AddAccountActivity's page order; it inherits only the
 * container and wait helpers, nothing more.
 */
package com.qihoo360.accounts.ui.v;

import android.content.Context;
import android.util.AttributeSet;

/**
 * Find-password step 3 (page 8), the new password. The SDK holds no find-password request, so the page only
 * takes its place among AddAccountActivity's pages.
 */
public class FindPwdByMobileSavePwdView extends AccountPageView {

    public FindPwdByMobileSavePwdView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
