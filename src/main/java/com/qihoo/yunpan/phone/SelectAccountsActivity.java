/*
 * Account picker over the library's SelectAccountActivity. Choosing another login returns 1000 to
 * RegAndLoginActivity, which relaunches login with the last user, and register posts
 * FinishActivityRunnable after 500 ms.
 */
package com.qihoo.yunpan.phone;

import android.os.Bundle;
import android.os.Handler;

import com.qihoo360.accounts.QihooAccount;
import com.qihoo360.accounts.ui.activity.SelectAccountActivity;

public class SelectAccountsActivity extends SelectAccountActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void returnAccount(QihooAccount account) {
        super.returnAccount(account);
    }

    @Override
    public final void onOtherLoginClick() {
        setResult(1000);
        finish();
    }

    @Override
    public final void onRegisterClick() {
        new Handler().postDelayed(new FinishActivityRunnable(this), 500L);
    }
}
