/*
 * Page 3 wires its two buttons in onFinishInflate. The request button checks the phone and
 * password, shows the wait, and starts a DownSmsRegister with this page as its listener. When the
 * SDK reports the code sent, onSmsRequested ends the wait, hands this page to the captcha view and
 * switches to page 4. That page reads the phone and the register object back through getPhone and
 * getRegister. The register field is the state the two pages share, and destroy stops its SMS
 * listening.
 */
package com.qihoo360.accounts.ui.v;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.qihoo.fastergallery.R;
import com.qihoo360.accounts.action.DownSmsRegister;
import com.qihoo360.accounts.ui.utils.UiUtils;

/**
 * Page 3, register by a code the server sends by SMS: mobile number (register_down_sms_tel_text)
 * and password (register_down_sms_password_text); register_down_sms_reg asks the server for the
 * code (action.DownSmsRegister), then page 4 takes it. register_email_button goes to the e-mail
 * register page.
 */
public class RegisterDownSmsView extends SmsRegisterPageView {

    private DownSmsRegister register;

    public RegisterDownSmsView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        onClickOf(R.id.register_down_sms_reg, new OnClickListener() {
            @Override
            public void onClick(View v) {
                requestSms();
            }
        });
        onClickOf(R.id.register_email_button, new OnClickListener() {
            @Override
            public void onClick(View v) {
                container.showPage(1);
            }
        });
    }

    final void requestSms() {
        String phone = textOf(R.id.register_down_sms_tel_text);
        String password = textOf(R.id.register_down_sms_password_text);
        // The && means checkPassword runs only after the phone passes; on either failure no
        // request is made and the register field keeps its old value.
        if (UiUtils.checkPhone(getContext(), phone) && UiUtils.checkPassword(getContext(), password)) {
            startWait(UiUtils.TYPE_SEND);
            register = new DownSmsRegister(getContext().getApplicationContext(), container.getAuthParams(), this);
            register.getRegisterSms(phone, password);
        }
    }

    /** The register whose code page 4 submits; null before a code was asked for. */
    final DownSmsRegister getRegister() {
        return register;
    }

    /**
     * Read from the field at call time, not when the code was requested, so an edit made
     * afterwards is what page 4 sees.
     */
    final String getPhone() {
        return textOf(R.id.register_down_sms_tel_text);
    }

    @Override
    public void onSmsRequested(boolean onlyRequestSms) {
        endWait();
        RegisterDownSmsCaptchaView captchaView = (RegisterDownSmsCaptchaView) container.getDownSmsCaptchaView();
        captchaView.startCaptcha(this);
        container.showPage(4);
    }

    @Override
    public void destroy() {
        if (register != null) {
            register.stopListenSms();
        }
        super.destroy();
    }
}
