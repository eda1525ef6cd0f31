package com.qihoo.yunpan.core.api;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.qihoo.fastergallery.Device;
import com.qihoo.yunpan.core.beans.User;
import com.qihoo.yunpan.core.util.ApiException;
import com.qihoo.yunpan.phone.LoginResult;
import com.qihoo.yunpan.phone.RegAndLoginActivity;
import com.qihoo360.accounts.model.TokenInfo;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;
import java.util.concurrent.atomic.AtomicReference;

import standin.Accounts;
import standin.CloudServer;
import standin.StandIns;

/** Cloud sign-in: config, login and user detail, with the activation retry on errno 2014. */
@RunWith(RobolectricTestRunner.class)
public class UserApiTest {
    /**
     * Server for the current test: its host is where the signed-in user's API and q URLs must
     * point, and its calls list keeps the API methods in arrival order.
     */
    private CloudServer cloud;

    @Before
    public void setUp() throws Exception {
        Device.network(android.net.ConnectivityManager.TYPE_WIFI);
        cloud = StandIns.start();
    }

    @After
    public void tearDown() {
        StandIns.stop(cloud);
        // Accounts is static, so clearing it keeps one test's accounts out of the next.
        Accounts.clear();
    }

    /** The User the sign-in screen builds from the account SDK's tokens (RegAndLoginActivity.loginAndSync). */
    private static User userOf(String qid, String q, String t) {
        User user = new User();
        user.userCenterUser.qid = qid;
        user.userCenterUser.q = q;
        user.userCenterUser.t = t;
        return user;
    }

    @Test
    public void signInGivesTokenHostsAndDetail() throws Exception {
        // The third argument sets the account's activated flag; the retry test passes false and
        // then expects it to have turned true.
        Accounts.Account a = Accounts.add("alice", "x", true);
        a.usedSize = 1234;
        TokenInfo info = new TokenInfo();
        info.accountId = "alice";
        info.qid = a.qid;
        info.qToken = a.q;
        info.tToken = a.t;
        AtomicReference<LoginResult> result = new AtomicReference<>();

        RegAndLoginActivity.loginAndSync(RuntimeEnvironment.getApplication(), info, true, result::set);
        // The result can arrive through the main looper, so the loop idles Robolectric's main
        // looper and sleeps 10 ms until a result arrives or 5 seconds pass; on a timeout the
        // result stays null and the next line fails.
        for (long end = System.currentTimeMillis() + 5000; result.get() == null && System.currentTimeMillis() < end; ) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }

        assertEquals(0, result.get().code);
        User user = result.get().user;
        assertEquals(a.token, user.yunpanUser.token);
        assertNotNull(user.yunpanUser.tokenDeadTime);
        assertEquals(cloud.host(), user.userConfig.apiUrl.host);
        assertEquals(cloud.host(), user.userConfig.qUrl.host);
        assertEquals(1234, user.userDetail.usedSize);
        assertEquals(a.totalSize, user.userDetail.totalSize);
        assertEquals("alice", user.userDetail.nickName);
    }

    @Test
    public void notActivatedAccountIsActivatedAndRetried() {
        Accounts.Account a = Accounts.add("bob", "x", false);
        User user = userOf(a.qid, a.q, a.t);

        // For an unactivated account the first User.login answers errno 2014, so loginWithRetry
        // calls Webapi.active and then repeats the config and login calls, exactly as the expected
        // call list below spells out.
        UserApi.loginWithRetry(user);

        assertTrue(a.activated);
        assertEquals(a.token, user.yunpanUser.token);
        assertEquals(Arrays.asList("User.getConfigV4", "User.login", "Webapi.active", "User.getConfigV4",
                "User.login", "User.getUserDetail"), cloud.calls);
    }

    @Test
    public void badTokenGivesTheServersError() {
        Accounts.Account a = Accounts.add("carol", "x", true);
        // With only the t token altered, the login is rejected with errno 2006 and loginWithRetry
        // throws instead of retrying into success.
        User user = userOf(a.qid, a.q, "wrong");
        try {
            UserApi.loginWithRetry(user);
            fail("signed in with a bad token");
        } catch (ApiException e) {
            assertEquals(2006, e.response.errno);
        }
        // A failed sign-in must leave no cloud token on the User.
        assertNull(user.yunpanUser.token);
    }
}
