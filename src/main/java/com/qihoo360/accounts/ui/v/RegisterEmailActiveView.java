/*
 * Page 5 wires its submit button in onFinishInflate. Each tap shows the resend wait and asks
 * ActiveEmailSender to mail the address currently shown, with replies delivered on the container's
 * looper. Success ends the wait and shows a short toast; failure ends it and shows the SDK's error
 * as a register error.
 */
package com.qihoo360.accounts.ui.v;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Toast;

import com.qihoo.fastergallery.R;
import com.qihoo360.accounts.action.ActiveEmailSender;
import com.qihoo360.accounts.api.action.listener.ActiveEmailListener;
import com.qihoo360.accounts.ui.utils.UiUtils;

import java.util.Map;

/**
 * Page 5, activate the registered e-mail: shows the address (register_email_addr);
 * register_email_submit sends the activation mail again (action.ActiveEmailSender).
 */
public class RegisterEmailActiveView extends AccountPageView implements ActiveEmailListener {

    public RegisterEmailActiveView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        onClickOf(R.id.register_email_submit, new OnClickListener() {
            @Override
            public void onClick(View v) {
                sendActiveEmail();
            }
        });
    }

    final void sendActiveEmail() {
        startWait(UiUtils.TYPE_SEND_AGAIN);
        // A new sender is made per tap; the address is read from register_email_addr each time,
        // and the second argument is always the empty string.
        new ActiveEmailSender(getContext().getApplicationContext(), container.getAuthParams(), container.getLooper(),
                this).sendActiveEmail(textOf(R.id.register_email_addr), "");
    }

    @Override
    public void onSendSuccess(Map<String, String> cookies) {
        endWait();
        Toast.makeText(getContext(), R.string.qihoo_accounts_register_email_active_tips, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onSendError(int errorType, int errorCode, String errorMessage) {
        endWait();
        UiUtils.showErrorMessage(getContext(), UiUtils.TYPE_REGISTER, errorType, errorCode, errorMessage);
    }
}
