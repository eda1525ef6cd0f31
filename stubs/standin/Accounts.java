/*
 * Accounts live in one list, all reached under the class lock by linear scan; qids count up from
 * 100001 by list size, so after clear() a new account gets the first qid again. The cloud token
 * stays null until User.login sets it.
 */
package standin;

import java.util.ArrayList;
import java.util.UUID;

/**
 * Stand-in for the account table that the sign-in (passport) server and the cloud server share.
 * Accounts are kept in memory; q and t are the user-center tokens the passport hands out at sign-in
 * and the cloud server accepts in its q/t cookies.
 */
public class Accounts {
    public static class Account {
        public final String qid;
        public final String username;
        public String passwordMd5;
        public String q;
        public String t;
        public boolean activated;
        public String token;
        public String nickname;
        public long usedSize;
        public long totalSize = 10L * 1024 * 1024 * 1024;

        Account(String qid, String username, String passwordMd5) {
            this.qid = qid;
            this.username = username;
            this.passwordMd5 = passwordMd5;
            this.nickname = username;
            this.q = "u=" + qid + "&q=" + UUID.randomUUID().toString().replace("-", "");
            this.t = UUID.randomUUID().toString().replace("-", "");
        }
    }

    private static final ArrayList<Account> accounts = new ArrayList<Account>();

    /** Adds an account; activated tells whether the cloud has already been opened for it. */
    public static synchronized Account add(String username, String passwordMd5, boolean activated) {
        Account account = new Account(String.valueOf(100000 + accounts.size() + 1), username, passwordMd5);
        account.activated = activated;
        accounts.add(account);
        return account;
    }

    public static synchronized Account byName(String username) {
        for (Account a : accounts) {
            if (a.username.equals(username)) return a;
        }
        return null;
    }

    /** The account whose q and t tokens these are, or null. */
    public static synchronized Account byTokens(String q, String t) {
        for (Account a : accounts) {
            if (a.q.equals(q) && a.t.equals(t)) return a;
        }
        return null;
    }

    public static synchronized Account byCloudToken(String token) {
        for (Account a : accounts) {
            if (token != null && token.equals(a.token)) return a;
        }
        return null;
    }

    public static synchronized void clear() {
        accounts.clear();
    }
}
