/*
 * Lists the cloud root through the app's sync service while CursorDump.interceptor rewrites the
 * server's answers, and checks how the app reacts to the injected errno. Each test starts its own
 * servers and signs in a test account with CloudUser.signIn. The request and error counters are
 * reset after sign-in, so the injectors count only the listings a test makes. tearDown removes the
 * interceptor and the signed-in manager so the next test starts without them.
 */
package com.quatetia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.net.ConnectivityManager;

import com.qihoo.fastergallery.Device;
import com.qihoo.fastergallery.activity.CloudUser;
import com.qihoo.fastergallery.activity.Screens;
import com.qihoo.yunpan.core.beans.Node;
import com.qihoo.yunpan.core.config.ErrorCodes;
import com.qihoo.yunpan.core.manager.GlobalManager;
import com.qihoo.yunpan.core.util.Mapper;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import standin.Accounts;
import standin.CloudServer;
import standin.StandIns;

/** Fault injection through CursorDump's hook: the injected errno reaches the app as the server's answer. */
@RunWith(RobolectricTestRunner.class)
public class FaultInjectionTest {
	private CloudServer cloud;
	private Accounts.Account alice;

	@Before
	public void setUp() throws Exception {
		// Started per test rather than per class, so each test has fresh server state.
		cloud = StandIns.start();
		Device.network(ConnectivityManager.TYPE_WIFI);
		alice = Accounts.add("alice", "x", true);
		CloudUser.signIn(alice);
		cloud.calls.clear();
		// Sign-in has already made requests; zeroing the counters makes a test's first listing
		// answer number one for the injectors.
		CursorDump.requestCount = 0;
		CursorDump.errorCodeCount = 0;
	}

	@After
	public void tearDown() {
		CursorDump.interceptor = null;
		GlobalManager.getInstance().destroy();
		StandIns.stop(cloud);
		Accounts.clear();
	}

	/** Lists the cloud root as the app's sync service does; returns what reached the caller (a list or the error). */
	private Object listRoot() throws Exception {
		// Waits for the first value the mapper received.
		List<Object> got = startListingRoot();
		Screens.waitFor(() -> !got.isEmpty());
		return got.get(0);
	}

	private List<Object> startListingRoot() {
		List<Object> got = new ArrayList<>();
		// Whichever of encode or decode the service calls, the value lands in got: a list on
		// success, or the Throwable on failure.
		GlobalManager.getInstance().getSyncService().loadChildren(new Mapper<Object>() {
			public Object encode(Object p) { return got.add(p); }
			public Object decode(Object p) { return got.add(p); }
		}, Node.ROOT, true, true);
		return got;
	}

	@Test
	public void aTokenErrorMakesTheAppSignInAgainAtTheCloud() throws Exception {
		String oldToken = alice.token;
		CursorDump.interceptor = new TokenErrorInjector();
		Object answer = listRoot(); // answer 1 of 8 carries 2006
		assertEquals(2006, ErrorCodes.getErrorCode((Throwable) answer));
		// The app answers the token error by signing in at the cloud again, which gives the
		// account a new token.
		Screens.waitFor(() -> cloud.calls.contains("User.login"));
		// Waits until the app holds the server's new token; only then is the next listing expected
		// to go through.
		Screens.waitFor(() -> alice.token.equals(GlobalManager.getInstance().getUser().yunpanUser.token));
		assertNotEquals(oldToken, alice.token);
		assertFalse(listRoot() instanceof Throwable); // the next answers pass
	}

	@Test
	public void theErrorCodeInjectorFailsTheFirstAndNinthAnswers() throws Exception {
		CursorDump.interceptor = new ErrorCodeInjector();
		CursorDump.errorCodeCount = 1; // the next answer is the second
		// With the counter at 1, listings 2 to 8 succeed, and the ninth carries 2006.
		for (int i = 2; i <= 8; i++) {
			assertFalse(listRoot() instanceof Throwable);
		}
		assertEquals(2006, ErrorCodes.getErrorCode((Throwable) listRoot()));
	}

	@Test
	public void everyThirdAnswerIsA2008AndTheAppSignsOut() throws Exception {
		CursorDump.interceptor = new LogoutErrorInjector();
		assertFalse(listRoot() instanceof Throwable);
		assertFalse(listRoot() instanceof Throwable);
		// Not waited on: the third answer carries 2008, and the test waits instead for the app to
		// sign out.
		startListingRoot(); // the third answer carries 2008
		Screens.waitFor(() -> !GlobalManager.getInstance().isLoggedIn());
	}
}
