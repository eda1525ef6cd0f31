/*
 * Hosts the login, registration and find-password flows as sibling layouts in one screen and
 * switches between them by page number, one page at a time. onCreate sets the layout, reads
 * options from getInitBundle or the intent extras, and only then binds views, because bindViews
 * picks the start page from those options. Each sub-view gets the shared AddAccountContainer,
 * through which it reads the options and requests page changes. Login outcomes reach subclasses
 * through onLoginSuccess and onLoginFailure. The back key walks a fixed route backwards through
 * the pages.
 */
package com.qihoo360.accounts.ui.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import com.qihoo.fastergallery.R;
import com.qihoo360.accounts.model.TokenInfo;
import com.qihoo360.accounts.request.ApiRequest;
import com.qihoo360.accounts.base.error.MobileUnavailableException;
import com.qihoo360.accounts.base.stat.UsageTracker;
import com.qihoo360.accounts.base.util.MobileUtils;
import com.qihoo360.accounts.ui.utils.UiUtils;
import com.qihoo360.accounts.ui.view.AccountDialog;
import com.qihoo360.accounts.ui.view.AccountUiContainer;
import com.qihoo360.accounts.ui.v.FindPwdByMobileCaptchaView;
import com.qihoo360.accounts.ui.v.FindPwdByMobileSavePwdView;
import com.qihoo360.accounts.ui.v.FindPwdByMobileView;
import com.qihoo360.accounts.ui.view.LoginListener;
import com.qihoo360.accounts.ui.v.LoginView;
import com.qihoo360.accounts.ui.v.QAccountEditText;
import com.qihoo360.accounts.ui.v.RegisterDownSmsCaptchaView;
import com.qihoo360.accounts.ui.v.RegisterDownSmsView;
import com.qihoo360.accounts.ui.v.RegisterEmailActiveView;
import com.qihoo360.accounts.ui.v.RegisterEmailView;
import com.qihoo360.accounts.ui.view.RegisterListener;
import com.qihoo360.accounts.ui.v.RegisterUpSmsView;

public abstract class AddAccountActivity extends Activity implements View.OnClickListener,
        LoginListener, RegisterListener {
    private View loginLayout;

    private View containerLayout;

    private View findPwdLayout;

    private View findPwdStep1Layout;

    private View findPwdStep2Layout;

    private View findPwdStep3Layout;

    LoginView loginView;

    UsageTracker tracker;

    RegisterDownSmsView downSmsView;

    RegisterDownSmsCaptchaView downSmsCaptchaView;

    FindPwdByMobileView findPwdByMobileView;

    FindPwdByMobileCaptchaView findPwdByMobileCaptchaView;

    FindPwdByMobileSavePwdView findPwdSavePwdView;

    private RegisterUpSmsView upSmsView;

    private RegisterEmailView registerEmailView;

    RegisterEmailActiveView emailActiveView;

    ApiRequest authParams;

    private View downSmsLayout, upSmsLayout, emailLayout, emailActiveLayout;

    /**
     * Bit-flag options read from the extras. Each is tested on its low byte (mask 0xFF); addType
     * is also tested on its second byte (mask 0xFF00).
     */
    private int addType, emailFlags, emailType, mobileType;

    String initUser;

    private TextView titleView;

    /**
     * These defaults hold until readIntentExtras clears or sets them from the extras. The
     * container reports them to the sub-views.
     */
    boolean registerEnabled = true, downSmsEnabled = true, mobileRequired = false;

    /**
     * Set from UiUtils.isUpSmsSupported. When false, page 2 falls through to the down-SMS page.
     */
    boolean isSupported = false;

    private AccountDialog dialog;

    /**
     * Created at construction, so it already exists when bindViews hands it to each sub-view.
     */
    AccountUiContainer container = new AddAccountContainer(this);

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentLayout(savedInstanceState);

        // Must run before bindViews, which chooses the start page from addType and mobileRequired.
        readIntentExtras();

        tracker = new UsageTracker();
        tracker.setSource("qihoo360_accounts_ui");
        bindViews();
    }

    /**
     * Subclasses may override this to use another layout, but bindViews still looks up the same
     * view ids in it.
     */
    protected void setContentLayout(Bundle savedInstanceState) {
        setContentView(R.layout.qihoo_accounts_add_account_activity);
    }

    /**
     * Subclasses can return options here. A null or empty bundle falls back to the intent extras.
     */
    protected Bundle getInitBundle() {
        return null;
    }

    private final void readIntentExtras() {
        Bundle bundle = getInitBundle();
        if (bundle == null || bundle.isEmpty()) {
            if (getIntent() != null) {
                bundle = getIntent().getExtras();
            }
        }

        isSupported = UiUtils.isUpSmsSupported(this);
        // With no "add_type" extra, the default 0xFF has its low byte set, so bindViews opens the
        // login page.
        addType = bundle.getInt("add_type", 0xFF);

        initUser = bundle.getString("init_user");

        // The defaults of 0xFF00 have a zero low byte, so by default registration and down-SMS
        // stay enabled and no mobile is required. For example, passing "add_email" as 1 gives 1 &
        // 0xFF = 1, which turns registerEnabled off.
        emailFlags = bundle.getInt("add_email", 0xFF00);
        emailType = bundle.getInt("add_email_type", 0xFF00);
        mobileType = bundle.getInt("add_mobile_type", 0xFF00);

        if ((emailFlags & 0xFF) != 0)
            registerEnabled = false;

        if ((emailType & 0xFF) != 0)
            downSmsEnabled = false;

        // Requiring a mobile when MobileUtils reports none aborts onCreate with
        // MobileUnavailableException before any view is bound.
        if ((mobileType & 0xFF) != 0) {
            if (MobileUtils.isMobileAvailable(this)) {
                mobileRequired = true;
            } else {
                throw new MobileUnavailableException();
            }
        }

        String tempApiUrl = bundle.getString("client_auth_from");
        String signKey = bundle.getString("client_auth_sign_key");
        String cryptKey = bundle.getString("client_auth_crypt_key");
        // The three client-auth strings are bundled once here and reach the sub-views through the
        // container's getAuthParams.
        authParams = new ApiRequest(tempApiUrl, signKey, cryptKey);
    }

    private final void bindViews() {
        // Register sub-layouts are looked up inside containerLayout, and the find-password steps
        // inside findPwdLayout, because each page shows with its parent visible.
        loginLayout = findViewById(R.id.qihoo_accounts_login);
        containerLayout = findViewById(R.id.qihoo_accounts_register);

        findPwdLayout = findViewById(R.id.qihoo_accounts_findpwd_view);

        upSmsLayout = containerLayout.findViewById(R.id.qihoo_accounts_register_up_sms_layout);
        downSmsLayout = containerLayout
                .findViewById(R.id.qihoo_accounts_register_down_sms_layout);

        downSmsCaptchaLayout = containerLayout
                .findViewById(R.id.qihoo_accounts_register_down_sms_captcha_layout);

        emailLayout = containerLayout.findViewById(R.id.qihoo_accounts_register_email_layout);
        emailActiveLayout = containerLayout
                .findViewById(R.id.qihoo_accounts_register_email_active_layout);

        findPwdStep1Layout = findPwdLayout
                .findViewById(R.id.qihoo_accounts_findpwd_step1_layout);
        findPwdStep2Layout = findPwdLayout
                .findViewById(R.id.qihoo_accounts_findpwd_step2_layout);
        findPwdStep3Layout = findPwdLayout
                .findViewById(R.id.qihoo_accounts_findpwd_step3_layout);

        loginView = (LoginView) loginLayout.findViewById(R.id.login_view);
        // Every sub-view gets the same container, which it uses to switch pages and to read the
        // options taken from the extras.
        loginView.setContainer(container);

        downSmsView = (RegisterDownSmsView) downSmsLayout
                .findViewById(R.id.register_down_sms_view);
        downSmsView.setContainer(container);

        downSmsCaptchaView = (RegisterDownSmsCaptchaView) downSmsCaptchaLayout
                .findViewById(R.id.register_down_sms_captcha_view);
        downSmsCaptchaView.setContainer(container);

        registerEmailView = (RegisterEmailView) emailLayout
                .findViewById(R.id.register_email);
        registerEmailView.setContainer(container);

        emailActiveView = (RegisterEmailActiveView) emailActiveLayout
                .findViewById(R.id.register_email_active_view);
        emailActiveView.setContainer(container);

        upSmsView = (RegisterUpSmsView) upSmsLayout.findViewById(R.id.register_up_sms_view);
        upSmsView.setContainer(container);

        findPwdByMobileView = (FindPwdByMobileView) findPwdStep1Layout
                .findViewById(R.id.findpwd_by_mobile_view);
        findPwdByMobileView.setContainer(container);

        findPwdByMobileCaptchaView = (FindPwdByMobileCaptchaView) findPwdStep2Layout
                .findViewById(R.id.findpwd_by_mobile_captcha_view);
        findPwdByMobileCaptchaView.setContainer(container);

        findPwdSavePwdView = (FindPwdByMobileSavePwdView) findPwdStep3Layout
                .findViewById(R.id.findpwd_by_mobile_savePwd);
        findPwdSavePwdView.setContainer(container);

        // The low byte of addType wins: 0x0101 opens login. With only the second byte set, as in
        // 0x0100, a required mobile opens up-SMS page 2 and otherwise down-SMS page 3. With
        // neither byte set, no page is chosen here.
        if ((addType & 0xFF) != 0) {
            container.showPage(0);
        } else if ((addType & 0xFF00) != 0) {
            if (container.isMobileRequired()) {
                container.showPage(2);
            } else {
                container.showPage(3);
            }
        }

        loginView.findViewById(R.id.qihoo_accounts_top_back).setOnClickListener(this);

        containerLayout.findViewById(R.id.qihoo_accounts_top_back).setOnClickListener(this);

        containerLayout.findViewById(R.id.register_to_login_button)
                .setOnClickListener(this);

        findPwdLayout.findViewById(R.id.qihoo_accounts_top_back).setOnClickListener(this);

        titleView = (TextView) findPwdLayout.findViewById(R.id.qihoo_accounts_top_title);
        // The title is set once, since all three find-password steps share this top bar.
        titleView.setText(R.string.qihoo_accounts_findpwd_by_mobile_title);
    }

    /**
     * Declared here but assigned in bindViews like the other layouts.
     */
    private View downSmsCaptchaLayout;

    // Pages: 0 login, 1 email register, 2 up-sms register, 3 down-sms register,
    // 4 down-sms captcha, 5 email activation, 6-8 find-password steps 1-3
    void showPage(int page) {
        // Every layout is hidden first, so only the chosen page and its parent end up visible. An
        // unknown page number leaves everything hidden.
        loginLayout.setVisibility(View.GONE);
        containerLayout.setVisibility(View.GONE);

        downSmsLayout.setVisibility(View.GONE);
        downSmsCaptchaLayout.setVisibility(View.GONE);

        emailLayout.setVisibility(View.GONE);
        emailActiveLayout.setVisibility(View.GONE);
        upSmsLayout.setVisibility(View.GONE);

        findPwdLayout.setVisibility(View.GONE);
        findPwdStep1Layout.setVisibility(View.GONE);
        findPwdStep2Layout.setVisibility(View.GONE);
        findPwdStep3Layout.setVisibility(View.GONE);

        switch (page) {
        case 0: {
            loginLayout.setVisibility(View.VISIBLE);
            break;
        }
        case 1: {
            containerLayout.setVisibility(View.VISIBLE);
            emailLayout.setVisibility(View.VISIBLE);
            break;
        }
        case 2: {
            // Page 2 redirects to page 3 when up-SMS is unsupported or no mobile is required, so
            // the up-SMS layout shows only when both hold.
            if (!isSupported || !container.isMobileRequired()) {
                container.showPage(3);
                break;
            }
            containerLayout.setVisibility(View.VISIBLE);
            upSmsLayout.setVisibility(View.VISIBLE);
            break;
        }
        case 3: {
            containerLayout.setVisibility(View.VISIBLE);
            downSmsLayout.setVisibility(View.VISIBLE);

            TextView email = (TextView) container.getDownSmsView().findViewById(
                    R.id.register_email_button);

            // The email-register button is hidden when the add_email flag disabled registration;
            // once hidden, nothing here shows it again.
            if (!container.isRegisterEnabled()) {
                email.setVisibility(View.GONE);
            }

            break;
        }
        case 4: {
            containerLayout.setVisibility(View.VISIBLE);
            downSmsCaptchaLayout.setVisibility(View.VISIBLE);
            break;
        }
        case 5: {
            containerLayout.setVisibility(View.VISIBLE);
            emailActiveLayout.setVisibility(View.VISIBLE);
            break;
        }
        case 6: {
            findPwdLayout.setVisibility(View.VISIBLE);
            findPwdStep1Layout.setVisibility(View.VISIBLE);
            break;
        }
        case 7: {
            findPwdLayout.setVisibility(View.VISIBLE);
            findPwdStep2Layout.setVisibility(View.VISIBLE);
            break;
        }
        case 8: {
            findPwdLayout.setVisibility(View.VISIBLE);
            findPwdStep3Layout.setVisibility(View.VISIBLE);
            break;
        }
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean ret = false;
        switch (keyCode) {
        // The back key is routed to handleBack and the base onKeyDown is not called, so the
        // activity closes only when handleBack decides to.
        case KeyEvent.KEYCODE_BACK:
            handleBack();
            break;
        default:
            ret = super.onKeyDown(keyCode, event);
            break;
        }
        return ret;
    }

    @Override
    protected void onDestroy() {
        // The null checks cover the case where onCreate stopped before bindViews, for example
        // after MobileUnavailableException.
        if (loginView != null) {
            loginView.destroy();
        }

        if (downSmsView != null) {
            downSmsView.destroy();
        }

        if (upSmsView != null) {
            upSmsView.destroy();
        }

        if (registerEmailView != null) {
            registerEmailView.destroy();
        }

        if (downSmsCaptchaView != null) {
            downSmsCaptchaView.destroy();
        }

        if (emailActiveView != null) {
            emailActiveView.destroy();
        }

        if (findPwdByMobileView != null) {
            findPwdByMobileView.destroy();
        }

        if (findPwdByMobileCaptchaView != null) {
            findPwdByMobileCaptchaView.destroy();
        }

        if (findPwdSavePwdView != null) {
            findPwdSavePwdView.destroy();
        }

        UiUtils.dismissDialog(dialog);
        super.onDestroy();
    }

    public void onClick(View v) {
        int id = v.getId();

        if (id == R.id.qihoo_accounts_top_back) {
            handleBack();
        } else if (id == R.id.register_to_login_button) {
            container.showPage(0);
            ((QAccountEditText) container.getLoginView().findViewById(R.id.login_qaet_account)).focusInput();
        }
    }

    @Override
    public final void handleLoginSuccess(TokenInfo ti) {
        onLoginSuccess(ti);
    }

    @Override
    public final void handleLoginError(int type, int code, String errMsg) {
    }

    @Override
    public void handleLoginFailure(TokenInfo ti) {
        onLoginFailure(ti);
    }

    @Override
    public void handleLoginFailureError(int code, int code2, String errMsg) {
    }

    public abstract void onLoginSuccess(TokenInfo tokenInfo);

    public abstract void onLoginFailure(TokenInfo tokenInfo);

    private void handleBack() {
        // The order matters: pages are tested from innermost outward, because a parent such as
        // containerLayout stays visible alongside its child. For example, on the down-SMS captcha
        // page both containerLayout and downSmsCaptchaLayout are visible, and the first test
        // returns to page 3 before the containerLayout test is reached.
        if (downSmsCaptchaLayout.getVisibility() == View.VISIBLE) {
            showPage(3);
        } else if (emailActiveLayout.getVisibility() == View.VISIBLE) {
            showPage(1);
        } else if (emailLayout.getVisibility() == View.VISIBLE) {
            showPage(3);
        } else if (upSmsLayout.getVisibility() == View.VISIBLE
                && (addType & 0xFF00) != 0) {
            finishActivity();
        } else if (upSmsLayout.getVisibility() == View.VISIBLE
                && (addType & 0xFF) != 0) {
            showPage(0);
        } else if (downSmsLayout.getVisibility() == View.VISIBLE && isSupported
                && container.isMobileRequired()) {
            showPage(2);
        } else if (downSmsLayout.getVisibility() == View.VISIBLE
                && (addType & 0xFF00) != 0) {
            finishActivity();
        } else if (downSmsLayout.getVisibility() == View.VISIBLE
                && (addType & 0xFF) != 0) {
            showPage(0);
        } else if (containerLayout.getVisibility() == View.VISIBLE) {
            showPage(0);
        } else if (findPwdStep3Layout.getVisibility() == View.VISIBLE) {
            showPage(7);
        } else if (findPwdStep2Layout.getVisibility() == View.VISIBLE) {
            showPage(6);
        } else if (findPwdStep1Layout.getVisibility() == View.VISIBLE) {
            showPage(0);
        } else if (findPwdLayout.getVisibility() == View.VISIBLE) {
            showPage(0);
        } else if (loginLayout.getVisibility() == View.VISIBLE) {
            finishActivity();
        }
    }

    protected void showDialog(String title, String msg) {
        // The dialog is kept in a field so releaseViews and onDestroy can close it. It is shown
        // only while the activity is not finishing.
        dialog = UiUtils.createDialog(this, title, msg);
        if (!isFinishing()) {
            dialog.show();
        }
    }

    /**
     * Closes the dialogs held by the login and register sub-views and this activity's own dialog.
     */
    protected void releaseViews() {
        if (loginView != null) {
            loginView.closeDialogs();
        }

        if (downSmsView != null) {
            downSmsView.closeDialogs();
        }

        if (upSmsView != null) {
            upSmsView.closeDialogs();
        }

        if (registerEmailView != null) {
            registerEmailView.closeDialogs();
        }

        if (downSmsCaptchaView != null) {
            downSmsCaptchaView.closeDialogs();
        }

        UiUtils.closeDialog(this, dialog);
    }

    /**
     * handleBack calls this rather than finish, so subclasses can override it to add work before
     * closing.
     */
    protected void finishActivity() {
        finish();
    }
}
