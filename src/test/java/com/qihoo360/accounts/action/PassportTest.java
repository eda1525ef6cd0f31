/*
 * Calls the account SDK's Login, EmailRegister, ModifyPassword and ModifyNickname actions
 * directly, with the app's client keys, against the passport server that StandIns starts for the
 * class. Each action posts its listener callbacks to the main looper, and every callback adds one
 * entry to the shared results list. Each call clears that list first, and SignIn.await then
 * watches it until something arrives. The tests compare what came back, and the server's account
 * records, with the expected tokens, hashes and nickname.
 */
package com.qihoo360.accounts.action;

import static org.junit.Assert.assertEquals;

import android.net.ConnectivityManager;
import android.os.Looper;

import com.qihoo.fastergallery.Device;
import com.qihoo.yunpan.phone.RegAndLoginActivity;
import com.qihoo360.accounts.SignIn;
import com.qihoo360.accounts.api.action.listener.EmailRegisterListener;
import com.qihoo360.accounts.api.action.listener.ModifyNicknameListener;
import com.qihoo360.accounts.api.action.listener.ModifyPasswordListener;
import com.qihoo360.accounts.api.action.request.response.ModifyResponse;
import com.qihoo360.accounts.api.action.listener.LoginListener;
import com.qihoo360.accounts.model.CaptchaResult;
import com.qihoo360.accounts.model.TokenInfo;
import com.qihoo360.accounts.request.ApiRequest;
import com.qihoo360.accounts.util.HashUtils;

import org.json.JSONObject;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import standin.Accounts;
import standin.CloudServer;
import standin.StandIns;

/** The SDK's sign-in actions against the stand-in passport server. */
@RunWith(RobolectricTestRunner.class)
@SuppressWarnings("unchecked")
public class PassportTest {
    static CloudServer cloud;
    Accounts.Account alice;
    /**
     * Holds what the listeners reported; only the first entry is read. Each action clears the list
     * beforehand so an older entry cannot be taken for the new answer.
     */
    final List<Object> results = new ArrayList<Object>();

    @BeforeClass
    public static void startServers() throws Exception {
        cloud = StandIns.start();
    }

    @AfterClass
    public static void stopServers() {
        StandIns.stop(cloud);
    }

    @Before
    public void setUp() {
        Device.network(ConnectivityManager.TYPE_WIFI);
        Accounts.clear();
        // Rebuilt before every test so the server holds just this account.
        alice = Accounts.add("alice", HashUtils.hash("secret"), true);
    }

    private void login(String password, CaptchaResult captcha, String typed) throws Exception {
        results.clear();
        // Signed and encrypted with the same keys the app's login screen uses.
        ApiRequest api = new ApiRequest("YOUR_APP_ID", RegAndLoginActivity.CLIENT_SIGN_KEY, RegAndLoginActivity.CLIENT_CRYPT_KEY);
        // Callbacks arrive on the main looper, which SignIn.await runs. An error is recorded as
        // the code, a space, and the server's restTimes, or an empty string when no data came.
        new Login(RuntimeEnvironment.getApplication(), api, Looper.getMainLooper(), new LoginListener() {
            public void onLoginSuccess(TokenInfo info) { results.add(info); }
            public void onLoginError(int type, int code, String message, JSONObject data) {
                results.add(code + " " + (data == null ? "" : data.optString("restTimes")));
            }
            public void onLoginNeedCaptcha() { results.add("captcha"); }
            public void onLoginWrongCaptcha() { results.add("wrong captcha"); }
        }).loginWithOptions("alice", password, captcha == null ? "" : captcha.code, typed, false, "s");
        // Returns after the first callback, which a test then reads as results.get(0).
        SignIn.await(() -> !results.isEmpty());
    }

    @Test
    public void rightPasswordGivesTokens() throws Exception {
        login("secret", null, "");
        TokenInfo info = (TokenInfo) results.get(0);
        // The TokenInfo carries the account's qid and its q and t tokens, as the server holds
        // them.
        assertEquals(alice.qid, info.qid);
        assertEquals(alice.q, info.qToken);
        assertEquals(alice.t, info.tToken);
    }

    private ApiRequest api() {
        return new ApiRequest("YOUR_APP_ID", RegAndLoginActivity.CLIENT_SIGN_KEY, RegAndLoginActivity.CLIENT_CRYPT_KEY);
    }

    /**
     * Registers with the password pass1 and returns the first callback's value: a TokenInfo on
     * success, otherwise a string.
     */
    private Object register(String email) throws Exception {
        results.clear();
        new EmailRegister(RuntimeEnvironment.getApplication(), api(), Looper.getMainLooper(), new EmailRegisterListener() {
            public void onRegisterSuccess(TokenInfo info) { results.add(info); }
            public void onRegisterError(int type, int code, String message) { results.add(code + " " + message); }
            public void onRegisterNeedActive(String token) { results.add("active"); }
            public void onRegisterNeedCaptcha() { results.add("captcha"); }
            public void onRegisterWrongCaptcha(int type, int code, String message) { results.add("wrong captcha"); }
        }).register(email, "pass1", null, null);
        SignIn.await(() -> !results.isEmpty());
        return results.get(0);
    }

    @Test
    public void registerModifyPasswordAndNicknameReachTheServer() throws Exception {
        TokenInfo info = (TokenInfo) register("bob@example.com");
        // The server's record, read again after each change below; the checks depend on it
        // reflecting the server's updates.
        Accounts.Account bob = Accounts.byName("bob@example.com");
        assertEquals(bob.qid, info.qid);
        assertEquals(bob.q, info.qToken);

        results.clear();
        // Changes pass1 to pass2. On success the listener gets cookies, and the T cookie carries
        // the account's t token.
        new ModifyPassword(RuntimeEnvironment.getApplication(), api(), Looper.getMainLooper(), new ModifyPasswordListener() {
            public void onModifySuccess(Map<String, String> cookies) { results.add(cookies); }
            public void onModifyError(int type, int code, String message) { results.add(code); }
        }).modifyPassword("bob@example.com", "pass1", "pass2");
        SignIn.await(() -> !results.isEmpty());
        // The server stored the hash of the new password.
        assertEquals(HashUtils.hash("pass2"), bob.passwordMd5);
        assertEquals(bob.t, ((Map<String, String>) results.get(0)).get("T"));

        results.clear();
        // Authenticates with the q and t tokens that came from register.
        new ModifyNickname(RuntimeEnvironment.getApplication(), api(), Looper.getMainLooper(), new ModifyNicknameListener() {
            public void onModifySuccess(ModifyResponse response) { results.add("ok"); }
            public void onModifyError(int type, int code, String message) { results.add(code); }
        }).modifyNickname(bob.q, bob.t, "Bobby");
        SignIn.await(() -> !results.isEmpty());
        assertEquals("ok", results.get(0));
        assertEquals("Bobby", bob.nickname);
    }
}
