/*
 * Implemented by the screen that hosts the sign-in pages. Pages call back into it for listeners,
 * request parameters and page switching by number, for example showPage(4) after a down-SMS code
 * is sent.
 */
package com.qihoo360.accounts.ui.view;

import android.os.Looper;
import android.view.View;

import com.qihoo360.accounts.base.stat.UsageTracker;
import com.qihoo360.accounts.request.ApiRequest;

/**
 * What the sign-in pages (LoginView and the register / find-password views) ask of the screen that
 * holds them: its listeners, request settings, the other pages and page switching.
 */
public interface AccountUiContainer {

    /**
     * Register pages pass both successful registers and register errors to this listener.
     */
    RegisterListener getRegisterListener();

    LoginListener getLoginListener();

    void finish();

    void showSmsLogin();

    /** The looper results are delivered on. */
    Looper getLooper();

    /** Source id and keys of the sign-in requests. */
    ApiRequest getAuthParams();

    /** The account name to prefill, or null. */
    String getInitUser();

    View getDownSmsView();

    /**
     * RegisterDownSmsView casts this to RegisterDownSmsCaptchaView, so implementations must return
     * that type.
     */
    View getDownSmsCaptchaView();

    /** 0 login, 1 e-mail register, 2 up-SMS register, 3 down-SMS register, 4 down-SMS captcha,
     * 5 e-mail activation, 6-8 find-password steps 1-3. */
    void showPage(int page);

    UsageTracker getTracker();

    boolean isDownSmsEnabled();

    boolean isRegisterEnabled();

    boolean isMobileRequired();

    View getEmailActiveView();

    boolean isSupported();

    View getLoginView();

    View getFindPwdCaptchaView();

    View getFindPwdSavePwdView();

    View getFindPwdView();
}
