/*
 * Holds one stored account together with the packages that registered it and a capped queue of
 * key/value user data, and converts all three to and from JSON. Packages are saved with their uid
 * and, on load, kept only when the same package is still installed under that uid. User data lives
 * in a priority queue of at most 64 entries; when it is full, the head entry is dropped to make
 * room.
 */
package com.qihoo360.accounts.sso.svc.store;

import android.content.pm.PackageInfo;
import android.text.TextUtils;
import android.util.Log;

import com.qihoo360.accounts.QihooAccount;
import com.qihoo360.accounts.base.config.DebugConfig;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.concurrent.PriorityBlockingQueue;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class JsonAccount {

	private static final String TAG = "ACCOUNT.JsonAccount";

	private static final int MAX_ENTRIES = 64;

	private QihooAccount account;
	private final ArrayList<String> packages;
	/**
	 * Ordered by CacheEntry's own comparison; poll removes the head, which is the entry trimming
	 * evicts.
	 */
	private final PriorityBlockingQueue<CacheEntry> userData = new PriorityBlockingQueue<CacheEntry>(MAX_ENTRIES);

	public JsonAccount(QihooAccount account, String pkg) {
		super();
		this.account = account;
		packages = new ArrayList<String>();
		if (!TextUtils.isEmpty(pkg)) {
			packages.add(pkg);
		}
	}

	/**
	 * Duplicate package names collapse in the HashSet, and with a null installed list no package
	 * survives, so parseAccounts then discards the account. The labeled continue moves to the next
	 * stored entry once a uid match is found.
	 */
	public JsonAccount(List<PackageInfo> installed, JSONObject json) {
		super();
		account = new QihooAccount(json);
		loadUserData(json.optJSONArray("userdata"));

		final HashSet<String> pkgSet = new HashSet<String>();
		final JSONArray pkgs = json.optJSONArray("packages");
		if (pkgs != null) {
			LOOP: for (int i = 0; i < pkgs.length(); i++) {
				JSONObject e = pkgs.optJSONObject(i);
				if (e != null) {
					String pkg = e.optString("pkg");
					int uid = e.optInt("uid");
					if (!TextUtils.isEmpty(pkg) && installed != null) {
						// keep only packages still installed under the same uid
						for (PackageInfo pi : installed) {
							if (pkg.equals(pi.packageName)) {
								if (pi.applicationInfo != null && pi.applicationInfo.uid == uid) {
									pkgSet.add(pkg);
									continue LOOP;
								}
							}
						}
					}
				}
			}
		}
		packages = new ArrayList<String>();
		packages.addAll(pkgSet);
	}

	/**
	 * Equals 527 plus the account's hash, e.g. an account hashing to 3 gives 530, so entries with
	 * equal accounts hash alike.
	 */
	@Override
	public int hashCode() {
		return 17 * 31 + account.hashCode();
	}

	/**
	 * Accepts a bare QihooAccount as well as a JsonAccount, letting AccountsModel search its list
	 * with the caller's QihooAccount directly; both cases compare only the wrapped account.
	 */
	@Override
	public boolean equals(Object o) {
		if (o == this) {
			return true;
		}
		if (o instanceof QihooAccount) {
			QihooAccount ha = (QihooAccount) o;
			return account.equals(ha);
		}
		if (o instanceof JsonAccount) {
			JsonAccount ja = (JsonAccount) o;
			return account.equals(ja.account);
		}
		return false;
	}

	public final QihooAccount getAccount() {
		return account;
	}

	public final int getPackageCount() {
		return packages.size();
	}

	/**
	 * A null or empty name never matches.
	 */
	public final boolean hasPackage(String pkg) {
		if (!TextUtils.isEmpty(pkg)) {
			for (int i = 0; i < packages.size(); i++) {
				if (packages.get(i).equals(pkg)) {
					return true;
				}
			}
		}
		return false;
	}

	public final void setAccount(QihooAccount account) {
		this.account = account;
	}

	public final void addPackage(String pkg) {
		if (!TextUtils.isEmpty(pkg) && !hasPackage(pkg)) {
			packages.add(pkg);
		}
	}

	public final boolean removePackage(String pkg) {
		if (!TextUtils.isEmpty(pkg)) {
			for (int i = 0; i < packages.size(); i++) {
				if (packages.get(i).equals(pkg)) {
					packages.remove(i);
					return true;
				}
			}
		}
		return false;
	}

	/**
	 * Each package is written with the uid it has now; a package not found among installed is left
	 * out, so it is gone from the saved file.
	 */
	public final JSONObject toJson(List<PackageInfo> installed) {
		JSONObject json = account.toJson();
		try {
			json.put("userdata", userDataToJson(userData));

			JSONArray pkgs = new JSONArray();
			for (String pkg : packages) {
				for (PackageInfo pi : installed) {
					if (pkg.equals(pi.packageName)) {
						if (pi.applicationInfo != null) {
							JSONObject e = new JSONObject();
							e.put("pkg", pkg);
							e.put("uid", pi.applicationInfo.uid);
							pkgs.put(e);
						}
					}
				}
			}
			json.put("packages", pkgs);

		} catch (JSONException e) {
			if (DebugConfig.LOG_ERROR) {
				Log.e(TAG, e.getMessage(), e);
			}
		}
		return json;
	}

	/**
	 * Entries are written in the queue's iterator order, which for a PriorityBlockingQueue is not
	 * the priority order.
	 */
	private JSONArray userDataToJson(PriorityBlockingQueue<CacheEntry> data) throws JSONException {
		final JSONArray json = new JSONArray();
		if (data != null) {
			for (CacheEntry entry : data) {
				json.put(entry.toJson());
			}
		}
		return json;
	}

	/**
	 * An existing equal entry is removed before the size check, so replacing it never evicts
	 * another entry; at 64 entries the head is polled first, keeping the size at most 64.
	 */
	public void putUserData(String key, String data) {
		final CacheEntry nd = new CacheEntry(key, data);
		if (userData.contains(nd)) {
			userData.remove(nd);
		}
		if (userData.size() >= MAX_ENTRIES) {
			userData.poll(); // ajust max size
		}
		userData.offer(nd);
	}

	/**
	 * A found entry is removed, touched and offered again, because a priority queue does not
	 * reorder an element changed in place.
	 */
	public String getUserData(String key) {
		if (key != null) {
			CacheEntry found = null;
			for (CacheEntry nd : userData) {
				if (key.equals(nd.key)) {
					found = nd;
					break;
				}
			}
			if (found != null) {
				userData.remove(found);
				found.touch();
				userData.offer(found);
				return found.value;
			} else {
				return null;
			}
		} else {
			return null;
		}
	}

	/**
	 * Malformed entries are skipped one by one, and the loaded queue is trimmed from the head down
	 * to 64 entries.
	 */
	private void loadUserData(JSONArray data) {
		if (data != null) {
			for (int i = 0; i < data.length(); i++) {
				try {
					final JSONObject json = data.getJSONObject(i);
					final CacheEntry nd = new CacheEntry(json);
					userData.offer(nd);
				} catch (JSONException e) {
					if (DebugConfig.LOG_ERROR) {
						Log.e(TAG, e.getMessage(), e);
					}
				}
			}
			while (userData.size() > MAX_ENTRIES) {
				userData.poll();
			}
		}
	}

}
