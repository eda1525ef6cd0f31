/*
 * Adapts AddAccountActivity to the AccountUiContainer interface, so the login, register and
 * find-password sub-views reach the activity's options, listeners and page switching through one
 * object. Every getter reads the activity's field at call time. Values therefore reflect what
 * readIntentExtras and bindViews stored, and the view getters return null before bindViews runs.
 */
package com.qihoo360.accounts.ui.activity;

import android.os.Looper;
import android.view.View;

import com.qihoo360.accounts.request.ApiRequest;
import com.qihoo360.accounts.base.stat.UsageTracker;
import com.qihoo360.accounts.ui.view.AccountUiContainer;
import com.qihoo360.accounts.ui.view.LoginListener;
import com.qihoo360.accounts.ui.view.RegisterListener;

class AddAccountContainer implements AccountUiContainer {
    final AddAccountActivity activity;

    AddAccountContainer(AddAccountActivity activity) {
        this.activity = activity;
    }

    @Override
    public RegisterListener getRegisterListener() {
        // The activity implements both listener interfaces, so login and register results arrive
        // at the same activity.
        return activity;
    }

    @Override
    public LoginListener getLoginListener() {
        return activity;
    }

    @Override
    public void finish() {
        activity.finish();
    }

    @Override
    public void showSmsLogin() {
    }

    @Override
    public Looper getLooper() {
        // Handlers built on the main looper run their work on the UI thread.
        return activity.getMainLooper();
    }

    @Override
    public ApiRequest getAuthParams() {
        return activity.authParams;
    }

    @Override
    public String getInitUser() {
        return activity.initUser;
    }

    @Override
    public View getDownSmsView() {
        return activity.downSmsView;
    }

    @Override
    public View getDownSmsCaptchaView() {
        return activity.downSmsCaptchaView;
    }

    @Override
    public void showPage(int target) {
        // Page numbers follow the list on AddAccountActivity.showPage, where page 2 may redirect
        // to page 3.
        activity.showPage(target);
    }

    @Override
    public UsageTracker getTracker() {
        return activity.tracker;
    }

    @Override
    public boolean isDownSmsEnabled() {
        return activity.downSmsEnabled;
    }

    @Override
    public boolean isRegisterEnabled() {
        return activity.registerEnabled;
    }

    @Override
    public boolean isMobileRequired() {
        return activity.mobileRequired;
    }

    @Override
    public View getEmailActiveView() {
        return activity.emailActiveView;
    }

    @Override
    public boolean isSupported() {
        return activity.isSupported;
    }

    @Override
    public View getLoginView() {
        return activity.loginView;
    }

    @Override
    public View getFindPwdCaptchaView() {
        return activity.findPwdByMobileCaptchaView;
    }

    @Override
    public View getFindPwdSavePwdView() {
        return activity.findPwdSavePwdView;
    }

    @Override
    public View getFindPwdView() {
        return activity.findPwdByMobileView;
    }
}
