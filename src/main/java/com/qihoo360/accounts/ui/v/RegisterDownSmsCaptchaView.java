/*
 * Handles the SMS-code step of a down-SMS register, working through the RegisterDownSmsView that
 * sent the code. startCaptcha must run first: it keeps that view and shows its number. Commit and
 * send-again do nothing until then. A commit waits on the dialog, makes this page the register's
 * listener and submits the typed code. onSmsRequested ends the wait.
 */
package com.qihoo360.accounts.ui.v;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import com.qihoo.fastergallery.R;
import com.qihoo360.accounts.ui.utils.UiUtils;

/**
 * Page 4, the SMS code of a down-SMS register: shows the number (register_down_sms_captcha_phone);
 * register_down_sms_captcha_commit registers with the code typed (register_down_sms_captcha_text),
 * register_down_sms_captcha_send_click asks for another code.
 */
public class RegisterDownSmsCaptchaView extends SmsRegisterPageView {

    /**
     * Stays null until startCaptcha.
     */
    private RegisterDownSmsView smsView;

    public RegisterDownSmsCaptchaView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        onClickOf(R.id.register_down_sms_captcha_commit, new OnClickListener() {
            @Override
            public void onClick(View v) {
                commit();
            }
        });
        onClickOf(R.id.register_down_sms_captcha_send_click, new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (smsView != null) {
                    // The new request is made by the phone page, using its number.
                    smsView.requestSms();
                }
            }
        });
    }

    /** A code was sent for the number of the down-SMS page. */
    final void startCaptcha(RegisterDownSmsView smsView) {
        this.smsView = smsView;
        TextView phone = (TextView) findViewById(R.id.register_down_sms_captcha_phone);
        if (phone != null) {
            phone.setText(smsView.getPhone());
        }
    }

    final void commit() {
        String code = textOf(R.id.register_down_sms_captcha_text);
        // Nothing happens, and no dialog opens, when startCaptcha has not run, the register is
        // missing, or UiUtils.checkCaptcha rejects the code.
        if (smsView != null && smsView.getRegister() != null && UiUtils.checkCaptcha(getContext(), code)) {
            startWait(UiUtils.TYPE_REGISTER);
            // The listener is set before submitting, so the reply of this submit reaches this
            // page.
            smsView.getRegister().setListener(this);
            smsView.getRegister().submitCaptcha(code);
        }
    }

    @Override
    public void onSmsRequested(boolean onlyRequestSms) {
        // The flag passed in is not read; every call ends the wait.
        endWait();
    }

}
