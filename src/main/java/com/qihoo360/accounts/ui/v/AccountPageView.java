/*
 * Gives the register and find-password pages what they share: the host container, helpers that
 * read a child field's text and wire a child's click, and a wait pair. A subclass calls startWait
 * before sending a request, which hides the keyboard and keeps the shown dialog in loadingView. It
 * calls endWait when the answer arrives. closeDialogs and destroy dismiss that same dialog when
 * the page goes away.
 */
package com.qihoo360.accounts.ui.v;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.qihoo360.accounts.ui.utils.UiUtils;
import com.qihoo360.accounts.ui.view.AccountUiContainer;

/**
 * Base of the register and find-password pages of AddAccountActivity: the container they live in
 * and the loading dialog of their request.
 */
public abstract class AccountPageView extends LinearLayout {

    protected AccountUiContainer container;
    protected LoadingDialog loadingView;

    public AccountPageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setContainer(AccountUiContainer container) {
        this.container = container;
    }

    public void closeDialogs() {
        UiUtils.dismissDialog(loadingView);
    }

    public void destroy() {
        closeDialogs();
    }

    /** The text of a child field, "" when it is not there. */
    protected final String textOf(int id) {
        // A missing id and a child that is not a TextView both give "", so callers test the text
        // rather than null.
        View v = findViewById(id);
        return v instanceof TextView ? ((TextView) v).getText().toString() : "";
    }

    /** Sets a child's click listener, if the page holds that child. */
    protected final void onClickOf(int id, OnClickListener listener) {
        View v = findViewById(id);
        if (v != null) {
            v.setOnClickListener(listener);
        }
    }

    /**
     * Only the dialog from the latest call is kept in loadingView, and endWait and closeDialogs
     * act on that one.
     */
    protected final void startWait(int type) {
        UiUtils.hideSoftInput(getContext(), this);
        loadingView = UiUtils.showLoadingDialog(getContext(), type);
    }

    protected final void endWait() {
        UiUtils.dismissDialog(loadingView);
    }
}
