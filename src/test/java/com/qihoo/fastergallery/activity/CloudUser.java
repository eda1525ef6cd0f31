/*
 * Signs an account in through the same path the app uses: it builds a TokenInfo from the account's
 * name, qid and tokens, runs loginAndSync, waits for its callback to deliver a LoginResult, then
 * starts the global manager and hands it the logged-in user. The caller gets back the same User
 * the manager now holds.
 */
package com.qihoo.fastergallery.activity;

import com.qihoo.yunpan.core.beans.User;
import com.qihoo.yunpan.core.manager.GlobalManager;
import com.qihoo.yunpan.phone.LoginResult;
import com.qihoo.yunpan.phone.RegAndLoginActivity;
import com.qihoo360.accounts.model.TokenInfo;

import org.robolectric.RuntimeEnvironment;

import java.util.concurrent.atomic.AtomicReference;

import standin.Accounts;

/** Test helper: signs an account of the stand-ins in as the app does (loginAndSync, then MainProxyActivity's onLogin). */
public class CloudUser {
	public static User signIn(Accounts.Account a) throws Exception {
		TokenInfo info = new TokenInfo();
		info.accountId = a.username;
		info.qid = a.qid;
		info.qToken = a.q;
		info.tToken = a.t;
		AtomicReference<LoginResult> result = new AtomicReference<>();
		RegAndLoginActivity.loginAndSync(RuntimeEnvironment.getApplication(), info, true, result::set);
		// loginAndSync answers through the callback, so result stays null until then, and start3
		// and onLogin must not run before it is set.
		Screens.waitFor(() -> result.get() != null);
		GlobalManager.getInstance().start3();
		GlobalManager.getInstance().onLogin(result.get().user);
		return result.get().user;
	}
}
