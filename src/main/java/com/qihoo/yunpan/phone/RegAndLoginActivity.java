/*
 * Login screen built on the account library's AddAccountActivity. Static helpers launch it with a
 * shared set of extras; onCreate may list stored accounts through SelectAccountsActivity, and it
 * pre-fills the last saved user. A chosen or entered account ends in onLoginSuccess or
 * onLoginFailure, and both attach the account to the application's sso client and call
 * loginAndSync. loginAndSync saves the account id, builds a User from the token fields and runs
 * SyncUserTask, whose callback reports back through MainProxyActivity.setLoginResult. The static
 * sourceActivity is written by each start helper and read when account selection reopens the
 * screen.
 */
package com.qihoo.yunpan.phone;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.text.TextUtils;
import android.widget.EditText;
import android.widget.ScrollView;

import com.qihoo.fastergallery.R;
import com.qihoo.yunpan.core.beans.User;
import com.qihoo.yunpan.core.util.DeviceUtil;
import com.qihoo.yunpan.core.util.Logger;
import com.qihoo.yunpan.core.util.StringDecoder;
import com.qihoo.yunpan.ui.YunpanApplication;
import com.qihoo360.accounts.QihooAccount;
import com.qihoo360.accounts.model.TokenInfo;
import com.qihoo360.accounts.sso.manager.AccountManager;
import com.qihoo360.accounts.sso.manager.ServiceListener;
import com.qihoo360.accounts.ui.activity.AddAccountActivity;
import com.qihoo360.accounts.ui.utils.UiUtils;
import com.qihoo360.accounts.ui.v.LoginView;
import com.qihoo360.accounts.ui.v.QAccountEditText;

import java.util.Arrays;

public class RegAndLoginActivity extends AddAccountActivity {
    /**
     * Set once in the static block and passed, with the app id, to the login intent and to every
     * AccountManager built here and in SsoManager.
     */
    public static final String CLIENT_CRYPT_KEY;
    public static final String CLIENT_SIGN_KEY;
    /**
     * Passed to SyncUserTask as retryOnFailure, which turns on its fetch, activate and retry path.
     */
    private static final boolean IS_SSO_ENABLED = true;
    public static final String PREF_LAST_LOGIN_USER = "last_login_user";
    public static final int REQUEST_LOGIN = 14;
    public static final int REQUEST_LOGIN_BACK = 10;
    public static final int REQUEST_LOGIN_NEW = 12;
    /**
     * Request code for SelectAccountsActivity, and the only one that onActivityResult here
     * handles.
     */
    public static final int REQUEST_SELECT_ACCOUNT = 13;
    public static final String SSO_APP_ID = "YOUR_APP_ID";
    private static final String TAG = "RegAndLoginActivity";
    /**
     * SsoServiceCallback lowers this on each disconnect and restarts ssoClient while it stays at 0
     * or above, which allows at most three restarts.
     */
    int restartRetries = 3;
    /**
     * Static and shared by all instances; each start helper overwrites it, and readIntentExtras
     * and onActivityResult use it as the context and the launcher.
     */
    public static Activity sourceActivity = null;
    /**
     * onActivityResult reads the chosen account from this extra when request 13 ends with
     * RESULT_ACCOUNT_SELECTED, which is 1.
     */
    public static final String EXTRA_SELECTED_ACCOUNT = "selected_account";
    public static final int RESULT_ACCOUNT_SELECTED = 1;
    private final ServiceListener ssoCallback = new SsoServiceCallback(this);
    AccountManager ssoClient;
    /**
     * Set by fillLoginView and cleared by ClearPasswordRunnable; onResume shows the keyboard only
     * while it is non-null.
     */
    EditText passwordInput;
    public ScrollView scrollView;
    protected long startedAt;
    /**
     * Reflects the state reported to SsoServiceCallback: true on connect, false on error or
     * disconnect.
     */
    boolean ssoConnected;

    static {
        // Both keys are decoded once when the class loads, before any launcher or AccountManager
        // reads them.
        String cp = "jFjNe>pUj-OI0@.EJJ(npd::";
        CLIENT_SIGN_KEY = StringDecoder.decode(cp);
        String cp2 = "E5rAue0JJ2uLVI0fD(RaLN::";
        CLIENT_CRYPT_KEY = StringDecoder.decode(cp2);
    }

    /**
     * Uses request code 12 when fromLogout, otherwise 14. MainProxyActivity.onActivityResult acts
     * on 12, 10 and 14.
     */
    public static void startLogin(Activity activity, Activity dest, Intent intent, boolean fromLogout) {
        startLoginWithInit(activity, dest, intent, "", fromLogout);
    }

    /**
     * us is passed through as init_user, and startLogin passes an empty string. A null intent is
     * replaced; otherwise the caller's intent is reused and its class overwritten.
     */
    public static void startLoginWithInit(Activity activity, Activity dest, Intent intent, String us, boolean fromLogout) {
        if (intent == null) {
            intent = new Intent();
        }
        // Recorded before launch so that an account selection can later relaunch the screen from
        // this same activity.
        sourceActivity = activity;
        intent.setClass(activity, RegAndLoginActivity.class);
        // add_type 255 lets onCreate list stored accounts, unless the intent carries
        // ACTION_FROM_LOGOUT.
        putLoginExtras(intent, 255, us);
        if (fromLogout) {
            dest.startActivityForResult(intent, 12);
        } else {
            dest.startActivityForResult(intent, 14);
        }
    }

    /**
     * Uses add_type 65280 instead of 255, so onCreate skips the stored-account list, and sets
     * init_user to the device phone number. Returns under request 10 when isJumpToBackActivity is
     * true, otherwise under 14.
     */
    public static void startLoginWithLastUser(Activity activity, Activity dest, boolean isJumpToBackActivity) {
        sourceActivity = activity;
        Intent intent = new Intent(activity, RegAndLoginActivity.class);
        String us = DeviceUtil.getPhoneNumber(sourceActivity);
        putLoginExtras(intent, 65280, us);
        if (isJumpToBackActivity) {
            Logger.debug("test1", "activity = " + activity.toString() + "---isJumpToBackActivity = " + isJumpToBackActivity);
            dest.startActivityForResult(intent, 10);
        } else {
            dest.startActivityForResult(intent, 14);
        }
    }

    /**
     * Writes the extras that every launch path shares; only add_type and init_user vary per
     * caller, and the rest come from LoginConfig and the class keys.
     */
    private static void putLoginExtras(Intent intent, int addType, String us) {
        intent.putExtra("add_type", addType);
        intent.putExtra("init_user", us);
        intent.putExtra("add_email_type", LoginConfig.ADD_EMAIL_TYPE);
        intent.putExtra("add_email", LoginConfig.ADD_EMAIL);
        intent.putExtra("add_mobile_type", LoginConfig.ADD_MOBILE_TYPE);
        intent.putExtra("client_auth_from", "YOUR_APP_ID");
        intent.putExtra("client_auth_sign_key", CLIENT_SIGN_KEY);
        intent.putExtra("client_auth_crypt_key", CLIENT_CRYPT_KEY);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Builds its own AccountManager on the main looper; ssoCallback updates ssoConnected and
        // restartRetries from its events.
        this.ssoClient = new AccountManager(this, this.ssoCallback, getMainLooper(), "YOUR_APP_ID", CLIENT_SIGN_KEY, CLIENT_CRYPT_KEY);
        Intent _intent = getIntent();
        // getIntExtra defaults to 255, so an intent without add_type also shows the stored-account
        // list.
        if (_intent.getIntExtra("add_type", 255) == 255 && !MainProxyActivity.ACTION_FROM_LOGOUT.equals(_intent.getAction())) {
            readIntentExtras();
        }
        // bindViews returns the id saved by saveLastLogin, or an empty string, which leaves the
        // login view untouched.
        String us = bindViews();
        if (!TextUtils.isEmpty(us)) {
            fillLoginView(us, false);
        }
    }

    /**
     * Reads accounts from the application's shared sso client, not from this activity's ssoClient,
     * and opens SelectAccountsActivity as request 13 only when there is at least one account. Any
     * exception is logged, and the screen stays as it is.
     */
    private void readIntentExtras() {
        try {
            QihooAccount[] accounts = ((YunpanApplication) getApplication()).phoneModule.getSsoClient().getAccounts();
            Logger.info(TAG, "onCreate: " + accounts);
            if (accounts != null && accounts.length > 0) {
                Logger.info(TAG, "onCreate: " + Arrays.toString(accounts));
                // The intent is built with sourceActivity as its context, but this activity
                // receives the result.
                Intent intent = new Intent(sourceActivity, SelectAccountsActivity.class);
                intent.putExtra("accounts", accounts);
                startActivityForResult(intent, 13);
            }
        } catch (Exception e) {
            Logger.error(TAG, "帐号异常", e);
        }
    }

    /**
     * Handles request 13 only. Result 1000 closes this screen and relaunches it with the last user
     * and request 10. Result 1 copies the selected account's fields into a token info and passes
     * it to onLoginSuccess(info), the login-success path.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == 1000 && requestCode == 13) {
            // finish comes before the relaunch, and the new screen opens from sourceActivity as
            // request 10, so its result goes to sourceActivity.
            finish();
            startLoginWithLastUser(sourceActivity, sourceActivity, true);
            return;
        }
        if (resultCode == 1 && requestCode == 13) {
            QihooAccount account = (QihooAccount) data.getParcelableExtra(EXTRA_SELECTED_ACCOUNT);
            TokenInfo info = new TokenInfo();
            info.accountId = account.accountName;
            info.tToken = account.authTicket;
            info.qToken = account.authToken;
            info.qid = account.qid;
            // The loading dialog appears before the sync starts, in the same way as for a typed-in
            // login.
            UiUtils.showLoadingDialog(this, 1);
            onLoginSuccess(info);
        }
    }

    /**
     * Puts us in the account field with the cursor at its end; for example, a 6-character name
     * places it at 6. It also keeps the password field for onResume. makeSsoHint sets both fields'
     * text to size 13 and swaps the password hint; onCreate passes false.
     */
    private void fillLoginView(String us, boolean makeSsoHint) {
        LoginView login = (LoginView) findViewById(R.id.login_view);
        login.setAccount(us);
        this.passwordInput = (EditText) login.findViewById(R.id.login_password);
        ((QAccountEditText) login.findViewById(R.id.login_qaet_account)).setPos(us.length());
        if (makeSsoHint) {
            ((QAccountEditText) login.findViewById(R.id.login_qaet_account)).setTextSize(2, 13.0f);
            this.passwordInput.setHint(R.string.login_sso_pwd_hint);
            this.passwordInput.setTextSize(13.0f);
        }
    }

    /**
     * While passwordInput is set, the soft keyboard is shown for it 200 ms after resume.
     * ClearPasswordRunnable then drops the reference.
     */
    @Override
    protected void onResume() {
        super.onResume();
        if (this.passwordInput != null) {
            new Handler().postDelayed(new ClearPasswordRunnable(this), 200L);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    /**
     * Logs the token info, attaches the account to the application's sso client, then syncs the
     * user with LoginSuccessCallback receiving the result.
     */
    @Override
    public void onLoginSuccess(TokenInfo info) {
        Logger.info(TAG, "handleLoginSuccess: [info] " + info);
        Logger.info(TAG, "handleLoginSuccess:[QihooAccount] " + info.toQihooAccount());
        attachAccount(((YunpanApplication) getApplication()).phoneModule.getSsoClient(), info);
        loginAndSync(this, info, IS_SSO_ENABLED, new LoginSuccessCallback(this));
    }

    /**
     * Does the same attach and sync as onLoginSuccess, but with RegisterSuccessCallback receiving
     * the result.
     */
    @Override
    public void onLoginFailure(TokenInfo info) {
        AccountManager acm = ((YunpanApplication) getApplication()).phoneModule.getSsoClient();
        attachAccount(acm, info);
        loginAndSync(this, info, IS_SSO_ENABLED, new RegisterSuccessCallback(this));
    }

    @Override
    protected Bundle getInitBundle() {
        return new Bundle();
    }

    @Override
    protected void releaseViews() {
        super.releaseViews();
    }

    @Override
    protected void showDialog(String title, String message) {
        super.showDialog(title, message);
    }

    /**
     * Reads only the last saved login name; onCreate decides whether to fill the view with it.
     */
    private String bindViews() {
        SharedPreferences ps = PreferenceManager.getDefaultSharedPreferences(this);
        String lastUser = ps.getString(PREF_LAST_LOGIN_USER, "");
        return lastUser;
    }

    /**
     * commit writes synchronously, so the account id is stored before loginAndSync starts the sync
     * task.
     */
    public static void saveLastLogin(Context context, TokenInfo info) {
        SharedPreferences ps = PreferenceManager.getDefaultSharedPreferences(context);
        ps.edit().putString(PREF_LAST_LOGIN_USER, info.accountId).commit();
    }

    /**
     * Null info is logged and ignored. Only the username, login email and secure mobile values
     * that are non-null go into the extra bundle. Exceptions from accm.attachAccount are logged
     * rather than thrown, so callers go on to loginAndSync.
     */
    public static void attachAccount(AccountManager accm, TokenInfo info) {
        if (info == null) {
            Logger.error(TAG, "[attachAccount]Error:UserTokenInfo is null!");
            return;
        }
        Bundle extra = new Bundle();
        if (info.username != null) {
            extra.putString("key_username", info.username);
        }
        if (info.loginEmail != null) {
            extra.putString("key_loginemail", info.loginEmail);
        }
        if (info.secMobile != null) {
            extra.putString("key_secmobile", info.secMobile);
        }
        QihooAccount account = new QihooAccount(info.accountId, info.qid, info.qToken, info.tToken, false, extra);
        try {
            accm.attachAccount(account);
        } catch (Exception e) {
            Logger.error(TAG, e.toString(), e);
        }
    }

    /**
     * Saves info.accountId as the last user, copies the token fields onto a new User and runs
     * SyncUserTask in parallel. activate becomes its retryOnFailure flag, and callback receives
     * the LoginResult.
     */
    public static void loginAndSync(Context context, TokenInfo info, boolean activate, LoginCallback callback) {
        saveLastLogin(context, info);
        User user = new User();
        user.username = info.accountId;
        user.userCenterUser.t = info.tToken;
        user.userCenterUser.q = info.qToken;
        user.userCenterUser.qid = info.qid;
        new SyncUserTask(activate, context, callback).executeParallel(new User[]{user});
    }
}
