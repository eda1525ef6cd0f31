/*
 * Exercises the app's SSO client against the bound account service: attaching, listing, user data,
 * detaching, and the refresh that getAccounts sets off against the passport server. setUp binds
 * the service directly so tests can check what it stores, and it waits until the client is bound.
 * stored then reads the service's accounts for this app's package.
 */
package com.qihoo360.accounts.sso.manager;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.net.ConnectivityManager;
import android.os.Bundle;

import com.qihoo.fastergallery.Device;
import com.qihoo.yunpan.ui.YunpanApplication;
import com.qihoo360.accounts.AccountServiceInterface;
import com.qihoo360.accounts.QihooAccount;
import com.qihoo360.accounts.SignIn;
import com.qihoo360.accounts.util.HashUtils;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import standin.Accounts;
import standin.CloudServer;
import standin.StandIns;

/** The app's SSO client (SsoManager.initSso) bound to the account service. */
@RunWith(RobolectricTestRunner.class)
public class AccountManagerTest {
    static CloudServer cloud;
    Accounts.Account alice;
    AccountServiceInterface service;
    AccountManager sso;
    String pkg;

    @BeforeClass
    public static void startServers() throws Exception {
        cloud = StandIns.start();
    }

    @AfterClass
    public static void stopServers() {
        StandIns.stop(cloud);
    }

    @Before
    public void setUp() throws Exception {
        Device.network(ConnectivityManager.TYPE_WIFI);
        Accounts.clear();
        alice = Accounts.add("alice", HashUtils.hash("secret"), true);
        service = SignIn.accountService();
        sso = ((YunpanApplication) RuntimeEnvironment.getApplication()).phoneModule.getSsoClient();
        pkg = RuntimeEnvironment.getApplication().getPackageName();
        // getAccounts stays null until the client has bound the service, so tests must not act
        // before then.
        SignIn.await(() -> sso.getAccounts() != null);
    }

    /** What the service holds for this app. */
    private QihooAccount[] stored() {
        // A checked exception from the service becomes an AssertionError so that stored can be
        // called inside SignIn.await's lambdas.
        try {
            return service.getAccounts(pkg, null);
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    @Test
    public void attachListUserDataDetach() throws Exception {
        QihooAccount account = new QihooAccount("alice", alice.qid, alice.q, alice.t, false, new Bundle());
        assertTrue(sso.attachAccount(account));
        // The client returns exactly the one account attached.
        assertArrayEquals(new QihooAccount[] {account}, sso.getAccounts());
        // User data is stored per account under a key, here "album" with the value "42".
        sso.setUserData(account, "album", "42");
        assertEquals("42", sso.getUserData(account, "album"));
        assertTrue(sso.detachAccount(account));
        assertEquals(0, sso.getAccounts().length);
    }

    @Test
    public void refreshKeepsTheAccountAndTakesTheServersUser() throws Exception {
        // Set only on the server's record, so a nickname in the stored account must have come from
        // the server.
        alice.nickname = "Alice";
        sso.attachAccount(new QihooAccount("alice", alice.qid, alice.q, alice.t, false, new Bundle()));
        // Listing starts a refresh of the attached account against the server; the wait below
        // covers its completion.
        sso.getAccounts();
        SignIn.await(() -> stored().length == 1 && "alice".equals(stored()[0].getUsername()));
        QihooAccount kept = stored()[0];
        // The tokens are kept as they were, and the server's nickname is taken into the account's
        // extras.
        assertEquals(alice.q, kept.authToken);
        assertEquals(alice.t, kept.authTicket);
        assertEquals("Alice", kept.toJson().getJSONObject("extras").getString(QihooAccount.KEY_NICKNAME));
    }

    @Test
    public void refreshAnswered1042RemovesTheAccount() throws Exception {
        // Tokens the server does not hold; the refresh answer then has the account removed from
        // the service.
        sso.attachAccount(new QihooAccount("alice", alice.qid, "stale", "stale", false, new Bundle()));
        sso.getAccounts();
        SignIn.await(() -> stored().length == 0);
    }
}
