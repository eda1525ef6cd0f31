/*
 * Builds and drives a login screen: once inflated, it looks up its child views and wires itself
 * and small helper listener objects to them. It then collects the account, password and, once a
 * captcha has been shown, captcha text, and starts a Login request through the container's auth
 * params and looper. The flags loggingIn and captchaRequesting stop a second login or captcha
 * request from starting while they are set; this file sets them but never clears them.
 * setContainer must run after inflation, and login, onClick and showRegisterEmail need the
 * container to be set.
 */
package com.qihoo360.accounts.ui.v;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.qihoo.fastergallery.R;
import com.qihoo360.accounts.action.CaptchaRequester;
import com.qihoo360.accounts.action.Login;
import com.qihoo360.accounts.api.action.listener.CaptchaListener;
import com.qihoo360.accounts.api.action.listener.LoginListener;
import com.qihoo360.accounts.model.CaptchaResult;
import com.qihoo360.accounts.model.TokenInfo;
import com.qihoo360.accounts.base.config.DebugConfig;
import com.qihoo360.accounts.ui.activity.WebViewActivity;
import com.qihoo360.accounts.ui.utils.UiUtils;
import com.qihoo360.accounts.ui.view.AccountUiContainer;

import org.json.JSONObject;

public class LoginView
        extends LinearLayout
        implements
        View.OnClickListener {
    private static final String TAG = "ACCOUNT.LoginView";
    /**
     * Upper bound for showing the remaining-attempts count: restTimes 3 is shown, 6 is not.
     */
    private static final int MAX_REST_TIMES = 5;
    /**
     * Passed as the last argument of every loginWithOptions call.
     */
    private static final String ACCOUNT_TYPE = "s";

    Context context;
    QAccountEditText accountEdit;
    EditText passwordEdit;
    private AccountUiContainer container;
    RelativeLayout accountLayout;
    RelativeLayout passwordLayout;
    ImageView passwordIcon;
    private ImageView showPasswordIcon;
    private RelativeLayout showPasswordLayout;
    /**
     * Static, so the show/hide choice is shared by every LoginView in the process and survives the
     * view being rebuilt; initViews reapplies it through updatePasswordVisibility.
     */
    private static boolean passwordVisible = false;
    private View captchaLayout;
    EditText captchaEdit;
    Button deleteCaptchaButton;
    private ImageView captchaImage;
    ImageView accountIcon;
    private TextView titleView;

    /**
     * Replaced by a new dialog on each login attempt that passes validation; closed by
     * closeDialogs.
     */
    public LoadingDialog loadingView;
    Dialog errorDialog;

    /**
     * Stays null until showCaptcha runs; once set, login reads the captcha field and requires it
     * to pass checkCaptcha.
     */
    CaptchaResult captcha;
    boolean captchaRequesting;
    boolean loggingIn;

    /**
     * Each helper listener is created once per view and holds a reference back to this view.
     */
    private final SelectedCallback selectedCallback = new MyAccountSelectedCallback(LoginView.this);

    private final DialogListener dialogListener = new MyDialogListener(LoginView.this);

    private final OnKeyListener accountKeyListener = new MyAccountOnKeyListener(LoginView.this);
    private final OnKeyListener passwordKeyListener = new MyPasswordOnKeyListener(LoginView.this);
    private final LoginListener loginResultListener = new MyLoginListener(LoginView.this);
    private final CaptchaListener captchaListener = new MyCaptchaListener(LoginView.this);

    public LoginView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * accountEdit is only assigned in onFinishInflate, so calling this before inflation would
     * throw a NullPointerException.
     */
    public final void setContainer(AccountUiContainer container) {
        this.container = container;
        accountEdit.setLoginStatBoolean(true);
        accountEdit.setContainer(container);
    }

    public String getAccount() {
        return accountEdit.getText().toString();
    }

    public String getPsw() {
        return passwordEdit.getText().toString();
    }

    public void setAccount(String str) {
        accountEdit.setText(str);
    }

    public void setPsw(String str) {
        passwordEdit.setText(str);
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.login_click) {
            login();
        } else if (id == R.id.register_to_login_button) {
            // Goes to page 2 when a mobile number is required. Otherwise it shows page 3 and moves
            // focus to the phone field of the SMS view.
            if (this.container.isMobileRequired()) {
                this.container.showPage(2);
            } else {
                this.container.showPage(3);
                UiUtils.focusView(container.getDownSmsView().findViewById(R.id.register_down_sms_tel_text));
            }
        } else if (id == R.id.login_delete_password) {
            // Clears the password, then focuses the field and raises the keyboard so the user can
            // type again at once.
            this.passwordEdit.setText(null);
            UiUtils.focusView(this.passwordEdit);
            UiUtils.showSoftInput(context, this.passwordEdit);
        } else if (id == R.id.login_show_password) {
            // Flips the shared flag, reapplies it, and puts the cursor after the last character.
            passwordVisible = !passwordVisible;
            updatePasswordVisibility();
            passwordEdit.setSelection(passwordEdit.getText().toString().length());
        } else if (id == R.id.login_delete_captcha_btn) {
            this.captchaEdit.setText(null);
        } else if (id == R.id.login_captcha_imageView) {
            requestCaptcha();
        } else if (id == R.id.login_forget_password) {
            // Opens the web page with the trimmed account so it can be prefilled; 17 is passed as
            // given in the "webview" extra.
            Intent intent = new Intent(context, WebViewActivity.class);
            intent.putExtra("account", this.getAccount().trim());
            intent.putExtra("webview", 17);
            context.startActivity(intent);
        } else if (id == R.id.add_accounts_dialog_error_title_icon) {
            showErrorDialog();
        } else if (id == R.id.add_accounts_dialog_error_cancel_btn) {
            showErrorDialog();
        } else if (id == R.id.add_accounts_dialog_error_ok_btn) {
            // The OK button first runs the error-dialog call, then fills in and shows the email
            // activation page.
            showErrorDialog();
            showRegisterEmail();
        }
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // Cached here for login, onClick and the dialog helpers, so it stays null until inflation
        // finishes.
        this.context = this.getContext();
        initViews();
        // Watchers are added after initViews because they attach to passwordEdit and captchaEdit,
        // which initViews assigns.
        addPasswordWatcher();
        addCaptchaWatcher();
    }

    private void updatePasswordVisibility() {
        if (passwordVisible) {
            // HideReturnsTransformationMethod shows the password as plain text; the icon changes
            // to match.
            this.passwordEdit.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
            showPasswordIcon.setBackgroundResource(R.drawable.qihoo_accounts_password_show);
        } else {
            this.passwordEdit.setTransformationMethod(PasswordTransformationMethod.getInstance());
            showPasswordIcon.setBackgroundResource(R.drawable.qihoo_accounts_password_hide);
        }
    }

    private void addPasswordWatcher() {
        this.passwordEdit.addTextChangedListener(new MyPasswordWatcher(this));
    }

    private void addCaptchaWatcher() {
        this.captchaEdit.addTextChangedListener(new MyCaptchaWatcher(this));
    }

    private final void initViews() {
        this.passwordEdit = (EditText) findViewById(R.id.login_password);
        this.passwordEdit.setOnKeyListener(this.passwordKeyListener);
        this.passwordEdit.setOnFocusChangeListener(new MyPasswordOnFocusChangeListener(this));

        findViewById(R.id.login_click).setOnClickListener(this);
        findViewById(R.id.login_quick_register).setOnClickListener(this);
        titleView = (TextView) findViewById(R.id.qihoo_accounts_top_title);
        titleView.setText(R.string.qihoo_accounts_login_top_title);

        TextView rightTextView = (TextView) findViewById(R.id.register_to_login_button);
        rightTextView.setText(R.string.qihoo_accounts_login_right_text);
        rightTextView.setOnClickListener(this);
        this.showPasswordLayout = (RelativeLayout) findViewById(R.id.login_show_password);
        showPasswordLayout.setOnClickListener(this);
        this.showPasswordIcon = (ImageView) findViewById(R.id.image_show_password);
        this.captchaLayout = findViewById(R.id.login_captcha_layout);
        this.captchaEdit = (EditText) findViewById(R.id.login_captcha_text);
        // The captcha field reuses the password key listener.
        this.captchaEdit.setOnKeyListener(this.passwordKeyListener);
        // This local layout is captcha_layout, which is not the same view as the captchaLayout
        // field (login_captcha_layout); the focus listener is given this local one.
        RelativeLayout captchaLayout = (RelativeLayout) findViewById(R.id.captcha_layout);
        this.captchaEdit.setOnFocusChangeListener(new MyCaptchaOnFocusChangeListener(this, captchaLayout));
        this.deleteCaptchaButton = (Button) findViewById(R.id.login_delete_captcha_btn);
        this.deleteCaptchaButton.setOnClickListener(this);
        this.captchaImage = (ImageView) findViewById(R.id.login_captcha_imageView);
        this.captchaImage.setOnClickListener(this);

        findViewById(R.id.login_forget_password).setOnClickListener(this);

        this.accountLayout = (RelativeLayout) findViewById(R.id.qihoo_accounts_login_account_layout);
        this.accountEdit = (QAccountEditText) findViewById(R.id.login_qaet_account);
        this.accountLayout.setOnKeyListener(this.accountKeyListener);
        this.accountLayout.getViewTreeObserver().addOnPreDrawListener(new MyOnPreDrawListener(this));
        accountEdit.setHintText(R.string.qihoo_accounts_login_account_hint);
        accountEdit.setHintTextColor(getResources().getColor(R.color.qihoo_accounts_hint));
        accountEdit.setTextColor(getResources().getColor(R.color.qihoo_accounts));
        accountEdit.setSelectedCallback(this.selectedCallback);

        // Must come after showPasswordIcon is assigned above, because it sets that icon's
        // background.
        updatePasswordVisibility();

        this.passwordLayout = (RelativeLayout) findViewById(R.id.qihoo_accounts_login_psw_layout);
        this.accountIcon = (ImageView) findViewById(R.id.login_account_icon);
        this.passwordIcon = (ImageView) findViewById(R.id.login_pwd_icon);
    }

    /**
     * Shows the registration email address on the email-activation view and stores the typed
     * password through UiUtils before switching to page 5.
     */
    private final void showRegisterEmail() {
        ((TextView) this.container.getEmailActiveView().findViewById(R.id.register_email_addr)).setText(UiUtils.getRegisterEmailAddress(context));
        UiUtils.setRegisterPassword(context, this.passwordEdit.getText().toString());
        this.container.showPage(5);
    }

    public final void login() {
        // The keyboard is hidden on every tap, even when a login is already in progress and
        // nothing else happens.
        UiUtils.hideSoftInput(context, this.accountEdit);
        UiUtils.hideSoftInput(context, (View) this.passwordEdit);
        if (!this.loggingIn) {
            String str1 = this.accountEdit.getText().toString();
            String str2 = this.passwordEdit.getText().toString();
            if (UiUtils.checkAccount(this.context, str1) && UiUtils.checkPassword(this.context, str2)) {
                String str3 = "";
                // Captcha text is read only once a captcha is shown. The captcha code is sent only
                // when that text is non-empty. For example, with a captcha shown and "ab12" typed,
                // str3 is "ab12" and str4 is captcha.code; with no captcha, both are empty and no
                // captcha check runs.
                if (this.captcha != null) {
                    str3 = this.captchaEdit.getText().toString();
                }
                String str4 = "";
                if (this.captcha != null && !TextUtils.isEmpty(str3)) {
                    str4 = this.captcha.code;
                }
                if ((this.captcha == null) || (UiUtils.checkCaptcha(context, str3))) {
                    // Set before the dialog and the request so that repeated taps return early at
                    // the loggingIn check.
                    this.loggingIn = true;
                    loadingView = UiUtils.showLoadingDialog(context, 1);
                    loadingView.setDialogListener(this.dialogListener);
                    // Uses the application context so the request holds no reference to this
                    // view's context.
                    new Login(this.context.getApplicationContext(), this.container.getAuthParams(), this.container.getLooper(), this.loginResultListener)
                            .loginWithOptions(str1, str2, str4, str3, false, ACCOUNT_TYPE);
                }
            }
        }
    }

    final void showLoginError(TokenInfo tokenInfo) {
        // Passes the token to UiUtils.handleLoginResult, then to the container's login listener
        // through handleLoginSuccess.
        UiUtils.handleLoginResult(this.container, this.context, tokenInfo);

        this.container.getLoginListener().handleLoginSuccess(tokenInfo);
    }

    final void showLoginFailure(int errno, int qid, String errmsg, JSONObject data) {
        // Only qid 5009 gets a custom message; every other qid shows errmsg unchanged.
        switch (qid) {
            case 5009: {
                // show the remaining attempts when only a few are left
                if (data != null) {
                    int i = -1;
                    try {
                        // restTimes arrives as a string. A missing or non-numeric value leaves i
                        // at -1, so the original errmsg is kept. For example, "3" yields the first
                        // string + "3" + the last string, while "7" and "abc" both keep errmsg.
                        i = Integer.parseInt(data.optString("restTimes", "-1"));
                    } catch (Exception ignored) {
                    }
                    if ((i <= MAX_REST_TIMES) && (i >= 0)) {
                        errmsg = context.getResources().getString(R.string.qihoo_accounts_login_pwd_error_first) + String.valueOf(i) + context.getResources().getString(R.string.qihoo_accounts_login_pwd_error_last);
                    }
                }
            }
        }
        UiUtils.showErrorMessage(this.context, 1, errno, qid, errmsg);
    }

    final void requestCaptcha() {
        // Ignores taps while a request is marked in progress; the flag is set before the request
        // starts.
        if (!this.captchaRequesting) {
            this.captchaRequesting = true;
            new CaptchaRequester(this.context.getApplicationContext(), this.container.getAuthParams(), this.container.getLooper(), this.captchaListener).requestCaptcha();
        }
    }

    final void showCaptcha(CaptchaResult captcha) {
        // The captcha is stored and its layout shown before decoding, so login requires captcha
        // text even if the image cannot be shown.
        this.captcha = captcha;
        this.captchaLayout.setVisibility(View.VISIBLE);
        byte[] imageBytes = captcha.image;
        try {
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inPreferredConfig = Bitmap.Config.ARGB_8888;
            options.inSampleSize = 1;
            // decodeByteArray returns null for undecodable bytes; the resulting
            // NullPointerException on setDensity is caught below, and the image is left unchanged.
            Bitmap bitmap = BitmapFactory.decodeByteArray(imageBytes, 0, imageBytes.length, options);
            bitmap.setDensity(240);
            this.captchaImage.setImageBitmap(bitmap);
            this.captchaImage.setAdjustViewBounds(true);
            // Caps the image at the show-password layout's current size, which is zero if that
            // layout has not been laid out yet.
            this.captchaImage.setMaxHeight(this.showPasswordLayout.getHeight());
            this.captchaImage.setMaxWidth(this.showPasswordLayout.getWidth());
            this.captchaImage.setScaleType(ImageView.ScaleType.FIT_XY);
        } catch (Throwable throwable) {
            if (DebugConfig.DEBUG) {
                Log.e(TAG, throwable.toString(), throwable);
            }
        }
    }

    // the id is ignored; every call reports the same event
    private final void reportStatistic(int id) {
        UiUtils.showErrorMessage(context, 1, 10002, 201011, "");
    }

    public final void closeDialogs() {
        // Dismisses both the loading dialog and the error dialog; destroy relies on this.
        UiUtils.dismissDialog(this.loadingView);
        UiUtils.dismissDialog(this.errorDialog);
    }

    /** The screen is going away: its dialogs go with it. */
    public final void destroy() {
        closeDialogs();
    }

    public final void showLoading() {
        // Hands the loading dialog to UiUtils.closeDialog together with the context.
        UiUtils.closeDialog(this.context, this.loadingView);
    }

    public final void showErrorDialog() {
        // Hands the error dialog to UiUtils.closeDialog; the error dialog's title icon, cancel and
        // OK buttons all route here.
        UiUtils.closeDialog(this.context, this.errorDialog);
    }
}
