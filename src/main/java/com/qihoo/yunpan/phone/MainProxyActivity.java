/*
 * Proxy screen that launches the login screen and turns its outcome into an activity result for
 * its own caller. onCreate picks one of three routes by intent action: from-logout starts login at
 * once, pick-login starts it after a 200 ms delay, and any other action arms a 2 s timeout when a
 * user is already logged in. Login results arrive in onActivityResult by request code and pass a
 * duplicate-login check before reaching handleLoginResult. handleLoginResult hands the user to
 * GlobalManager and finishes with RESULT_LOGIN_OK. The handler and timeoutTask are shared so that
 * pressing back can cancel the pending timeout.
 */
package com.qihoo.yunpan.phone;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;

import com.qihoo.fastergallery.R;
import com.qihoo.yunpan.core.beans.User;
import com.qihoo.yunpan.core.manager.GlobalManager;
import com.qihoo.yunpan.core.util.Util;
import com.qihoo.yunpan.phone.activity.ActivityBase;

public class MainProxyActivity extends Activity implements View.OnClickListener {
    public static final String ACTION_FROM_LOGOUT = "com.qihoo.yunpan.phone.MainProxyActivity.ACTION_FROM_LOGOUT";
    public static final String ACTION_PICK_LOGIN = "com.qihoo.yunpan.phone.MainProxyActivity.ACTION_PICK_LOGIN";
    public static final String EXTRA_USER = "user";
    public static final int RESULT_CODE_1001 = 1001;
    public static final int RESULT_CODE_1002 = 1002;
    /**
     * Result code that every successful path in this class sends back, including setLoginResult on
     * behalf of the login screen.
     */
    public static final int RESULT_LOGIN_OK = 1003;
    public static final int RESULT_OTHER_ACCOUNT = 1000;
    /**
     * Nulled after it is dismissed, so a second dismissDialog call does nothing.
     */
    private Dialog progressDialog;
    /**
     * Kept so onBackPressed can remove it from handler before it fires.
     */
    private Runnable timeoutTask;
    /**
     * Built when the activity is constructed, so it posts to that thread's looper; both the
     * timeout and the delayed pick-login launch go through it.
     */
    private Handler handler = new Handler();

    /**
     * Maps the three tabs to 0, 1 and 2; null or any other value falls back to 0, the same as
     * TAB_FIRST.
     */
    public static int tabToIndex(MainTab tab) {
        if (tab == MainTab.TAB_FIRST) {
            return 0;
        }
        if (tab == MainTab.TAB_SECOND) {
            return 1;
        }
        if (tab == MainTab.TAB_THIRD) {
            return 2;
        }
        return 0;
    }

    /**
     * Launches with an empty intent and with the slide-in animation.
     */
    public static final void start(Context context) {
        Intent _intent = new Intent();
        startWithIntent(context, _intent, true);
    }

    /**
     * ActivityBase.slideInFromRight runs only when finish is true.
     */
    public static final void startWithIntent(Context context, Intent intent, boolean finish) {
        // setClass replaces any component already on the intent, so a caller's intent always ends
        // up targeting this activity.
        intent.setClass(context, MainProxyActivity.class);
        context.startActivity(intent);
        if (finish) {
            ActivityBase.slideInFromRight(context);
        }
    }

    /**
     * Like startWithIntent, but the caller gets the outcome in its onActivityResult under
     * _requestCode; finish again only controls the slide animation.
     */
    public static final void startForResult(Activity context, Intent _intent, int _requestCode, boolean finish) {
        _intent.setClass(context, MainProxyActivity.class);
        context.startActivityForResult(_intent, _requestCode);
        if (finish) {
            ActivityBase.slideInFromRight(context);
        }
    }

    /**
     * Starts this activity with ACTION_FROM_LOGOUT and add_type 255. It passes false, so
     * ActivityBase.slideInFromRight is not called.
     */
    @SuppressLint({"InlinedApi"})
    public static void startFromLogout(Context context) {
        Intent intent = new Intent();
        intent.setAction(ACTION_FROM_LOGOUT);
        // Replaces any existing flags with this fixed set; onCreate clears them again before the
        // intent is forwarded.
        intent.setFlags(335577088);
        // 255 is also the add_type that startLoginWithInit writes and that
        // RegAndLoginActivity.onCreate tests for.
        intent.putExtra("add_type", 255);
        startWithIntent(context, intent, false);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void onCreate(Bundle savedState) {
        super.onCreate(savedState);
        Intent _intent = getIntent();
        // The from-logout route forwards this same intent to the login screen, under request 14
        // because fromLogout is passed as false.
        if (_intent != null && ACTION_FROM_LOGOUT.equals(_intent.getAction())) {
            // Clears the flags from startFromLogout so they are not carried into the launch of
            // RegAndLoginActivity.
            _intent.setFlags(0);
            RegAndLoginActivity.startLogin(this, this, _intent, false);
            finishLoginFlow();
        } else if (_intent == null || !"com.qihoo.yunpan.phone.MainProxyActivity.ACTION_PICK_LOGIN".equals(_intent.getAction())) {
            new MainLoginCallback(this);
            checkAccountState();
        } else {
            // The pick-login route starts login 200 ms later with a fresh intent, so its result
            // also returns under request 14.
            this.handler.postDelayed(new PickLoginRunnable(this), 200L);
            finishLoginFlow();
        }
    }

    /**
     * MainLoginCallback calls this before it acts on a result.
     */
    final void dismissDialog() {
        if (this.progressDialog != null && this.progressDialog.isShowing()) {
            this.progressDialog.dismiss();
            this.progressDialog = null;
        }
    }

    /**
     * When a user is logged in, LoginTimeoutRunnable calls returnUser(null) after 2000 ms,
     * finishing with RESULT_LOGIN_OK and no user unless back is pressed first.
     */
    private void checkAccountState() {
        if (GlobalManager.getInstance().isLoggedIn()) {
            this.timeoutTask = new LoginTimeoutRunnable(this);
            this.handler.postDelayed(this.timeoutTask, 2000L);
            return;
        }
        finishLoginFlow();
    }

    final void finishLoginFlow() {
    }

    /**
     * Wraps the user, which may be null, in an EXTRA_USER intent so it follows the same path as a
     * result from the login screen.
     */
    void returnUser(User user) {
        handleLoginResult(new Intent().putExtra(EXTRA_USER, user));
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        ActivityBase.slideInFromLeft(this);
        // Without this removal, a pending returnUser(null) would still set a result after the user
        // has backed out.
        if (this.timeoutTask != null) {
            this.handler.removeCallbacks(this.timeoutTask);
        }
    }

    /**
     * Acts only on RESULT_LOGIN_OK from request 12, 10 or 14. RESULT_OTHER_ACCOUNT (1000) on request
     * 12 reopens login pre-filled with the device phone number.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case RegAndLoginActivity.REQUEST_LOGIN_NEW /* 12 */:
                if (resultCode == RESULT_LOGIN_OK) {
                    // If a user is already logged in, finishIfDuplicateLogin shows a toast and
                    // finishes with no result set, and handleLoginResult is skipped.
                    if (!finishIfDuplicateLogin()) {
                        handleLoginResult(data);
                        return;
                    }
                    return;
                } else if (resultCode == 1000) {
                    // With false as the last argument, the relaunched login returns under request
                    // 14, not 10.
                    RegAndLoginActivity.startLoginWithLastUser(this, this, false);
                    return;
                } else {
                    return;
                }
            case RegAndLoginActivity.REQUEST_LOGIN_BACK /* 10 */:
            case RegAndLoginActivity.REQUEST_LOGIN /* 14 */:
                // Requests 10 and 14 share one rule, and any other result code is ignored.
                if (resultCode == RESULT_LOGIN_OK && !finishIfDuplicateLogin()) {
                    handleLoginResult(data);
                    return;
                }
                return;
            default:
                return;
        }
    }

    /**
     * Returns true only after it has shown the toast and called finish.
     */
    private boolean finishIfDuplicateLogin() {
        if (GlobalManager.getInstance().isLoggedIn()) {
            Util.showToastResId(this, R.string.third_part_login_duplicate);
            finish();
            return true;
        }
        return false;
    }

    /**
     * Works in three steps. It hands any user in data to GlobalManager, then finishes with a bare
     * RESULT_LOGIN_OK for pick-login callers, or copies select_tab_number onto data and returns
     * data.
     */
    private void handleLoginResult(Intent data) {
        if (data != null) {
            User _user = (User) data.getParcelableExtra(EXTRA_USER);
            if (_user != null) {
                // start3 runs before onLogin; a null data or null user skips both calls, but the
                // method still finishes.
                GlobalManager.getInstance().start3();
                GlobalManager.getInstance().onLogin(_user);
            }
        }
        Intent _intent = getIntent();
        if (_intent != null && "com.qihoo.yunpan.phone.MainProxyActivity.ACTION_PICK_LOGIN".equals(_intent.getAction())) {
            // Pick-login callers get only the code; the user goes to GlobalManager and not into
            // the result intent.
            setResult(RESULT_LOGIN_OK);
            finish();
            return;
        }
        if (_intent != null && _intent.getExtras() != null) {
            // -1 means no tab was passed; a value such as 2 is copied onto data under the same
            // key.
            int tabIndex = _intent.getExtras().getInt("select_tab_number", -1);
            if (tabIndex != -1) {
                Bundle bd = new Bundle();
                bd.putInt("select_tab_number", tabIndex);
                data.putExtras(bd);
            }
        }
        setResult(RESULT_LOGIN_OK, data);
        finish();
    }

    @Override
    public void onClick(View view) {
        // The network check runs before the view id is looked at.
        if (!Util.isNetworkConnected(this)) {
            Util.showToastResId(this, R.string.network_disabled);
            return;
        }
        switch (view.getId()) {
        }
    }

    /**
     * RegAndLoginActivity's callbacks call this with the synced user. It sets RESULT_LOGIN_OK with
     * the user on owner and finishes it, then runs NotifyLogoutRunnable 50 ms later on a Handler
     * of the calling thread.
     */
    public static void setLoginResult(Activity owner, User user) {
        owner.setResult(RESULT_LOGIN_OK, new Intent().putExtra(EXTRA_USER, user));
        owner.finish();
        NotifyLogoutRunnable callback = new NotifyLogoutRunnable();
        new Handler().postDelayed(callback, 50L);
    }
}
