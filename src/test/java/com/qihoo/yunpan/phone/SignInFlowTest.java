/*
 * Drives the sign-in screens end to end under Robolectric, against the passport and cloud servers
 * that StandIns starts once for the class. Each test opens the login screen through
 * MainProxyActivity and acts on its views. Where the login screen finishes, the test hands its
 * result back to the proxy, which signs the user in through GlobalManager. openLoginScreen must
 * run first: it sets proxy, toLogin and login, which tapLogin, errorShown and finishLogin all
 * read. Waiting is done with SignIn.await, which runs the main looper while the account SDK's
 * background work completes.
 */
package com.qihoo.yunpan.phone;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.qihoo.fastergallery.Device;
import com.qihoo.fastergallery.R;
import com.qihoo.fastergallery.activity.QuestionsActivity;
import com.qihoo.yunpan.core.beans.User;
import com.qihoo.yunpan.core.manager.GlobalManager;
import com.qihoo.yunpan.ui.YunpanApplication;
import com.qihoo360.accounts.AccountServiceInterface;
import com.qihoo360.accounts.QihooAccount;
import com.qihoo360.accounts.SignIn;
import com.qihoo360.accounts.sso.manager.AccountManager;
import com.qihoo360.accounts.ui.v.LoginView;
import com.qihoo360.accounts.util.HashUtils;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import standin.Accounts;
import standin.CloudServer;
import standin.PassportServer;
import standin.StandIns;

/** The app's sign-in flow: MainProxyActivity (ACTION_PICK_LOGIN) -> RegAndLoginActivity -> GlobalManager. */
@RunWith(RobolectricTestRunner.class)
public class SignInFlowTest {
    /**
     * Shared by every test in the class; its calls record lets a test check which requests reached
     * the server.
     */
    static CloudServer cloud;
    /**
     * The one account the server holds at the start of each test, with the password "secret".
     */
    Accounts.Account alice;
    /**
     * Bound in setUp so tests can read what the account service keeps for this app.
     */
    AccountServiceInterface service;

    @BeforeClass
    public static void startServers() throws Exception {
        // Started once per class rather than per test, so setUp has to clear what earlier tests
        // leave behind.
        cloud = StandIns.start();
    }

    @AfterClass
    public static void stopServers() {
        StandIns.stop(cloud);
    }

    @Before
    public void setUp() throws Exception {
        Device.network(ConnectivityManager.TYPE_WIFI);
        // Without this, a test could begin already signed in, and its sign-in assertions would
        // pass without any sign-in taking place.
        if (GlobalManager.peekInstance() != null) {
            GlobalManager.peekInstance().destroy(); // an earlier test's, maybe signed in
        }
        // Cleared so that a check such as contains("/api.php") sees only this test's requests.
        cloud.calls.clear();
        // The server's accounts are rebuilt so that each test starts with exactly this one
        // account.
        Accounts.clear();
        alice = Accounts.add("alice", HashUtils.hash("secret"), true);
        service = SignIn.accountService();
    }

    /**
     * Set by openLoginScreen and read by the helpers below, so a test must open the screen before
     * it taps or finishes.
     */
    MainProxyActivity proxy;
    ShadowActivity.IntentForResult toLogin;
    RegAndLoginActivity login;

    /** As Gallery does on event 327680011: MainProxyActivity with ACTION_PICK_LOGIN opens the login screen. */
    private void openLoginScreen() throws Exception {
        proxy = Robolectric.buildActivity(MainProxyActivity.class, new Intent(MainProxyActivity.ACTION_PICK_LOGIN)).setup().get();
        // Lets delayed main-thread work run, so the proxy has started the login screen before its
        // intent is read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        // Robolectric records started activities but does not launch them, so the login screen is
        // built below from the recorded intent.
        toLogin = shadowOf(proxy).getNextStartedActivityForResult();
        assertEquals(RegAndLoginActivity.REQUEST_LOGIN, toLogin.requestCode);
        login = Robolectric.buildActivity(RegAndLoginActivity.class, toLogin.intent).setup().get();
        // The app's SSO client binds the account service in the background, long before a user has typed.
        SignIn.await(() -> ((YunpanApplication) login.getApplication()).phoneModule.getSsoClient().getAccounts() != null);
    }

    /**
     * Fills in the account and password and taps the login button. It does not wait, so the caller
     * must wait for the outcome through errorShown, finishLogin or SignIn.await.
     */
    private void tapLogin(String account, String password) {
        ((LoginView) login.findViewById(R.id.login_view)).setAccount(account);
        ((EditText) login.findViewById(R.id.login_password)).setText(password);
        login.findViewById(R.id.login_click).performClick();
    }

    /** The text of the error dialog the tap ended with. */
    private String errorShown() throws Exception {
        // The request answers on a background thread, so this waits until a dialog is showing that
        // holds the error text view.
        SignIn.await(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && ShadowDialog.getLatestDialog().findViewById(R.id.add_accounts_dialog_error_message_text) != null);
        String text = ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.add_accounts_dialog_error_message_text)).getText().toString();
        // Dismissing the dialog and resetting the dialog record make a later call wait for a new
        // dialog instead of reading this one again; the captcha test's loop of three wrong tries
        // depends on that.
        ShadowDialog.getLatestDialog().dismiss();
        ShadowDialog.reset();
        return text;
    }

    /** The login screen's result reaches MainProxyActivity, which signs the user in. */
    private void finishLogin() throws Exception {
        // The login screen finishes itself once sign-in succeeds; waiting for that avoids reading
        // a result that has not been set yet.
        SignIn.await(login::isFinishing);
        // Robolectric does not pass results between activities built on their own, so the login
        // screen's code and intent are delivered to the proxy by hand. It is the proxy that then
        // signs the user in.
        shadowOf(proxy).receiveResult(toLogin.intent, shadowOf(login).getResultCode(), shadowOf(login).getResultIntent());
    }

    @Test
    public void signInOnTheLoginScreen() throws Exception {
        openLoginScreen();
        tapLogin("alice", "secret");
        finishLogin();
        assertTrue(GlobalManager.getInstance().isLoggedIn());
        assertEquals(alice.qid, GlobalManager.getInstance().getUser().userCenterUser.qid);
        assertEquals(MainProxyActivity.RESULT_LOGIN_OK, shadowOf(proxy).getResultCode());
        assertEquals(alice.token, GlobalManager.getInstance().getUser().yunpanUser.token); // signed in at the cloud
        // The account service now holds the account under this app's package name.
        assertEquals("alice", service.getAccounts(RuntimeEnvironment.getApplication().getPackageName(), null)[0].accountName);
        GlobalManager.getInstance().destroy(); // the app restarts
        // A fresh manager that still finds the same qid shows that the signed-in user was saved,
        // not only held in memory.
        GlobalManager.init(RuntimeEnvironment.getApplication());
        assertEquals(alice.qid, GlobalManager.getInstance().getUser().userCenterUser.qid);
    }

    @Test
    public void anEmptyPasswordIsRefusedOnTheScreenAndAWrongOneShowsTheTriesLeft() throws Exception {
        openLoginScreen();
        tapLogin("alice", "");
        // The toast is posted to the main looper, so the looper must run before the text can be
        // read.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("请输入密码", ShadowToast.getTextOfLatestToast());
        // No /api.php request was made, so the empty password was refused on the device.
        assertFalse(cloud.calls.contains("/api.php"));
        tapLogin("alice", "guess");
        // A wrong password keeps the screen open, and the dialog carries the number of tries the
        // server reports.
        assertEquals("密码错误，您还可以尝试 4 次", errorShown());
        assertFalse(login.isFinishing());
    }

    @Test
    public void afterTheServerAsksForACaptchaTheImageShowsAWrongCodeIsRefusedAndTheRightCodeSignsIn() throws Exception {
        openLoginScreen();
        // Three wrong passwords, each ending in an error dialog that errorShown clears. After
        // them, the right password is met with a captcha request instead of a sign-in.
        for (int i = 0; i < 3; i++) {
            tapLogin("alice", "guess");
            errorShown();
        }
        tapLogin("alice", "secret");
        View captcha = login.findViewById(R.id.login_captcha_layout);
        // Waits both for the captcha field to show and for the server to have issued exactly one
        // captcha.
        SignIn.await(() -> captcha.getVisibility() == View.VISIBLE && PassportServer.last().captchas.size() == 1);
        ImageView image = login.findViewById(R.id.login_captcha_imageView);
        // Held to compare by identity: a different drawable later shows that a new captcha was
        // loaded.
        android.graphics.drawable.Drawable refused = image.getDrawable();
        assertNotNull(refused);
        ((EditText) login.findViewById(R.id.login_captcha_text)).setText("wrong");
        login.findViewById(R.id.login_click).performClick();
        assertEquals(login.getString(R.string.qihoo_accounts_login_error_captcha), errorShown());
        SignIn.await(() -> image.getDrawable() != refused); // the refused captcha is spent: a new one shows
        ((EditText) login.findViewById(R.id.login_captcha_text)).setText(PassportServer.last().captchas.values().iterator().next());
        // With the code taken from the server's captchas entered, taken to be the one now shown,
        // this tap signs in and the screen finishes.
        login.findViewById(R.id.login_click).performClick();
        finishLogin();
        assertEquals(alice.qid, GlobalManager.getInstance().getUser().userCenterUser.qid);
    }

    @Test
    public void aStoredAccountIsListedAndATapSignsInWithIt() throws Exception {
        AccountManager sso = ((YunpanApplication) RuntimeEnvironment.getApplication()).phoneModule.getSsoClient();
        // The SSO client must be bound before an account can be attached. With an account
        // attached, the login screen starts the account picker, which is read just below.
        SignIn.await(() -> sso.getAccounts() != null);
        sso.attachAccount(new QihooAccount("alice", alice.qid, alice.q, alice.t, false, null));
        openLoginScreen();
        ShadowActivity.IntentForResult toPick = shadowOf(login).getNextStartedActivityForResult();
        SelectAccountsActivity pick = Robolectric.buildActivity(SelectAccountsActivity.class, toPick.intent).setup().get();
        ListView list = pick.findViewById(R.id.select_account_list);
        // A ListView creates its rows only on layout, so it is measured and laid out at 480 by 800
        // before row 0 can be read.
        list.measure(0, 0);
        list.layout(0, 0, 480, 800);
        assertEquals("alice", ((TextView) list.getChildAt(0).findViewById(R.id.select_item_username_textview)).getText().toString());
        // Tapping the row sets the picker's result, which is handed to the login screen by hand,
        // just as finishLogin does for the proxy.
        list.performItemClick(list.getChildAt(0), 0, 0);
        shadowOf(login).receiveResult(toPick.intent, shadowOf(pick).getResultCode(), shadowOf(pick).getResultIntent());
        finishLogin();
        assertEquals(alice.qid, GlobalManager.getInstance().getUser().userCenterUser.qid);
    }

    @Test
    public void theEmailRegisterPageRegistersAtTheServerAndSignsIn() throws Exception {
        openLoginScreen();
        // Switches from the login page to the register pages, and then to the email form.
        login.findViewById(R.id.register_to_login_button).performClick();
        login.findViewById(R.id.register_email_button).performClick();
        ((EditText) login.findViewById(R.id.register_qaet_account)).setText("carol@example.com");
        ((EditText) login.findViewById(R.id.register_email_password)).setText("pass1");
        login.findViewById(R.id.register_email_click).performClick();
        finishLogin();
        // The server now holds the new account with the hash of the typed password, and the app is
        // signed in as that account.
        Accounts.Account carol = Accounts.byName("carol@example.com");
        assertEquals(HashUtils.hash("pass1"), carol.passwordMd5);
        assertEquals(carol.qid, GlobalManager.getInstance().getUser().userCenterUser.qid);
    }

    @Test
    public void registeringATakenAddressShowsTheServersMessage() throws Exception {
        // The address is taken before the screen opens, so the server refuses the registration and
        // its message appears in the error dialog.
        Accounts.add("carol@example.com", HashUtils.hash("pass1"), true);
        openLoginScreen();
        login.findViewById(R.id.register_to_login_button).performClick();
        login.findViewById(R.id.register_email_button).performClick();
        ((EditText) login.findViewById(R.id.register_qaet_account)).setText("carol@example.com");
        ((EditText) login.findViewById(R.id.register_email_password)).setText("pass1");
        login.findViewById(R.id.register_email_click).performClick();
        assertEquals("帐号已被注册", errorShown());
    }

    @Test
    public void logoutDetachesTheAccountClearsTheUserAndClosesTheScreens() throws Exception {
        openLoginScreen();
        tapLogin("alice", "secret");
        finishLogin();
        // Any activity will do as the screen that logout closes.
        Activity screen = Robolectric.buildActivity(QuestionsActivity.class).setup().get();
        GlobalManager.getInstance().logout(screen, false);
        String pkg = RuntimeEnvironment.getApplication().getPackageName();
        // Logout completes in the background, so this waits until the screen is finishing and the
        // account service holds no account for this package.
        SignIn.await(() -> screen.isFinishing() && stored(pkg).length == 0);
        assertFalse(GlobalManager.getInstance().isLoggedIn());
        // Nothing is saved in the default preferences, so the next start will be signed out.
        assertEquals(null, User.load(PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication())));
    }

    /**
     * BooleanSupplier cannot throw checked exceptions, so a failing service call is turned into an
     * AssertionError, which fails the test from inside SignIn.await.
     */
    private QihooAccount[] stored(String pkg) {
        try {
            return service.getAccounts(pkg, null);
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }
}
