/*
 * Page 2 checks only the password, shows the register wait and hands the password to a new
 * SmsRegister with this page as listener. The outcome arrives through SmsRegisterPageView's
 * onSuccess, onError or onTimeout, and destroy cancels the last register started.
 */
package com.qihoo360.accounts.ui.v;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.qihoo.fastergallery.R;
import com.qihoo360.accounts.action.SmsRegister;
import com.qihoo360.accounts.ui.utils.UiUtils;

/**
 * Page 2, register by sending an SMS from this phone: password (register_up_sms_password_text);
 * register_up_sms_click sends the SMS and waits for the server to see it (action.SmsRegister).
 */
public class RegisterUpSmsView extends SmsRegisterPageView {

    private SmsRegister register;

    public RegisterUpSmsView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        onClickOf(R.id.register_up_sms_click, new OnClickListener() {
            @Override
            public void onClick(View v) {
                register();
            }
        });
    }

    final void register() {
        String password = textOf(R.id.register_up_sms_password_text);
        if (UiUtils.checkPassword(getContext(), password)) {
            startWait(UiUtils.TYPE_REGISTER);
            // Each tap replaces the field, so destroy cancels only the latest register.
            register = new SmsRegister(getContext().getApplicationContext(), container.getAuthParams(), this);
            register.registerWithPassword(password);
        }
    }

    @Override
    public void onSmsRequested(boolean onlyRequestSms) {
    }

    @Override
    public void destroy() {
        if (register != null) {
            register.cancel();
        }
        super.destroy();
    }
}
