/*
 * Page 1 checks the e-mail and password, saves them through UiUtils, then sends them to
 * EmailRegister with this page as listener and the container's looper for the replies. Every reply
 * first ends the wait. Success passes the TokenInfo to the register listener, and a needed
 * activation moves to page 5. Every failure, including a captcha request, is shown as a register
 * error and reported to the listener.
 */
package com.qihoo360.accounts.ui.v;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.qihoo.fastergallery.R;
import com.qihoo360.accounts.action.EmailRegister;
import com.qihoo360.accounts.api.action.listener.EmailRegisterListener;
import com.qihoo360.accounts.model.TokenInfo;
import com.qihoo360.accounts.ui.utils.UiUtils;

/**
 * Page 1, register by e-mail: address (register_qaet_account) and password
 * (register_email_password); register_email_click sends them (action.EmailRegister).
 */
public class RegisterEmailView extends AccountPageView implements EmailRegisterListener {

    public RegisterEmailView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        onClickOf(R.id.register_email_click, new OnClickListener() {
            @Override
            public void onClick(View v) {
                register();
            }
        });
    }

    final void register() {
        // The account field may be a QAccountEditText, whose text is read directly; any other view
        // falls back to textOf.
        View account = findViewById(R.id.register_qaet_account);
        String email = account instanceof QAccountEditText ? ((QAccountEditText) account).getText().toString()
                : textOf(R.id.register_qaet_account);
        String password = textOf(R.id.register_email_password);
        if (UiUtils.checkEmail(getContext(), email) && UiUtils.checkPassword(getContext(), password)) {
            startWait(UiUtils.TYPE_REGISTER);
            // Saved before the server answers, so they stay stored even when the register then
            // fails; the stored address is trimmed.
            UiUtils.setRegisterEmailAddress(getContext(), email.trim());
            UiUtils.setRegisterPassword(getContext(), password);
            new EmailRegister(getContext().getApplicationContext(), container.getAuthParams(), container.getLooper(),
                    this).register(email, password, null, null);
        }
    }

    @Override
    public void onRegisterSuccess(TokenInfo info) {
        endWait();
        container.getRegisterListener().handleLoginFailure(info);
    }

    @Override
    public void onRegisterError(int errorType, int errorCode, String errorMessage) {
        endWait();
        UiUtils.showErrorMessage(getContext(), UiUtils.TYPE_REGISTER, errorType, errorCode, errorMessage);
        container.getRegisterListener().handleLoginFailureError(errorType, errorCode, errorMessage);
    }

    @Override
    public void onRegisterNeedActive(String token) {
        // The token is not used; page 5 resends the activation mail for the address it shows.
        endWait();
        container.showPage(5);
    }

    @Override
    public void onRegisterNeedCaptcha() {
        onRegisterError(10000, 5010, null);
    }

    @Override
    public void onRegisterWrongCaptcha(int errorType, int errorCode, String errorMessage) {
        onRegisterError(errorType, errorCode, errorMessage);
    }
}
