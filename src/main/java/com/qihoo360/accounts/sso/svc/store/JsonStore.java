/*
 * Persists the account list as one encrypted JSON array in the app's private files directory.
 * Loading reads the database file, or its temporary copy if only that exists, decrypts it and
 * parses each object into a JsonAccount, keeping only those with a package still installed. Saving
 * serializes the list against the current installed packages, encrypts it and writes it through a
 * temporary file that then replaces the database. Both paths first call buildKey, which derives
 * the key from device and app data once and caches it in a static field for the process.
 */
package com.qihoo360.accounts.sso.svc.store;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.text.TextUtils;
import android.util.Log;

import com.qihoo360.accounts.base.config.DebugConfig;
import com.qihoo360.accounts.util.CryptoUtils;
import com.qihoo360.accounts.util.DeviceInfo;
import com.qihoo360.accounts.util.HashUtils;
import com.qihoo360.accounts.util.PackageInfoUtils;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.Reader;
import java.io.StringWriter;
import java.io.Writer;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

class JsonStore {

	private static final String TAG = "ACCOUNT.JsonStore";
	/**
	 * Cached for the life of the process; empty until the first buildKey call.
	 */
	private static String secretKey = null;

	/**
	 * Leaves accounts unchanged when the file is missing, unreadable, fails to decrypt or holds no
	 * usable JSON array; each failure is only logged.
	 */
	public static void loadAccounts(Context context, ArrayList<JsonAccount> accounts) {
		buildKey(context);
		String stored = readDatabase(context);
		if (!TextUtils.isEmpty(stored)) {
			String decrypt = CryptoUtils.decrypt(stored, secretKey);
			if (TextUtils.isEmpty(decrypt)) {
				if (DebugConfig.LOG_ERROR) {
					Log.e(TAG, "decrypt is empty");
				}
			} else {
				if (DebugConfig.DEBUG) {
					Log.d(TAG, "decrypt: " + decrypt.length() + " chars");
				}
				JSONArray json = null;
				try {
					json = new JSONArray(decrypt);
				} catch (Throwable e) {
					if (DebugConfig.LOG_ERROR) {
						Log.e(TAG, e.getMessage(), e);
					}
				}
				if (json != null && json.length() > 0) {
					final PackageManager pm = context.getPackageManager();
					final List<PackageInfo> installed = PackageInfoUtils.getInstalledPackages(pm, 0);
					parseAccounts(accounts, installed, json);
				} else {
					if (DebugConfig.DEBUG) {
						Log.d(TAG, "empty json database");
					}
				}
			}
		}
	}

	/**
	 * The whole list is rewritten on every call; if encryption yields nothing, the existing file
	 * is left as it was.
	 */
	public static final void saveAccounts(Context context, ArrayList<JsonAccount> accounts) {
		buildKey(context);
		final String text = toJsonArray(context, accounts).toString();
		if (!TextUtils.isEmpty(text)) {
			if (DebugConfig.DEBUG) {
				Log.d(TAG, "encrypt: " + text.length() + " chars");
			}
			String encrypt = CryptoUtils.encrypt(text, secretKey);
			if (TextUtils.isEmpty(encrypt)) {
				if (DebugConfig.LOG_ERROR) {
					Log.e(TAG, "encrypt is empty");
				}
			} else {
				writeDatabase(context, encrypt);
			}
		}
	}

	private static final void writeDatabase(Context context, String text) {
		// write to a temp file first, then replace the database with it
		final File temp = new File(context.getFilesDir().getPath() + "/qihoo360_accounts_db.new");
		if (temp.exists()) {
			temp.delete();
		}
		context.deleteFile("qihoo360_accounts_db.new");
		OutputStream out = null;
		boolean written = false;
		try {
			out = context.openFileOutput("qihoo360_accounts_db.new", Context.MODE_PRIVATE);
			out.write(text.getBytes("UTF-8"));
			written = true;
		} catch (Throwable e) {
			if (DebugConfig.LOG_ERROR) {
				Log.e(TAG, e.getMessage(), e);
			}
		} finally {
			if (out != null) {
				try {
					out.close();
				} catch (Throwable e) {
					// A failed close may mean the data never fully reached the file, so the temp
					// file is not promoted.
					written = false;
					if (DebugConfig.LOG_ERROR) {
						Log.e(TAG, e.getMessage(), e);
					}
				}
			}
		}
		// The old database is deleted before the rename; if the rename then fails, readDatabase
		// finds no .dat file and falls back to the .new file.
		if (written && temp.exists()) {
			final File dst = new File(context.getFilesDir().getPath() + "/qihoo360_accounts_db.dat");
			if (dst.exists()) {
				dst.delete();
			}
			temp.renameTo(dst);
		} else {
			if (DebugConfig.LOG_ERROR) {
				Log.e(TAG, "can't create temp json database");
			}
		}
	}

	/**
	 * Prefers the .dat file and reads the .new file only when the .dat file is absent; returns
	 * null when neither exists or reading fails.
	 */
	private static final String readDatabase(Context context) {

		String fileName = "qihoo360_accounts_db.dat";
		final File db = new File(context.getFilesDir().getPath() + "/qihoo360_accounts_db.dat");
		if (!db.exists()) {
			if (DebugConfig.DEBUG) {
				Log.d(TAG, "json database not found");
			}
			final File temp = new File(context.getFilesDir().getPath() + "/qihoo360_accounts_db.new");
			if (!temp.exists()) {
				if (DebugConfig.DEBUG) {
					Log.d(TAG, "temp json database not found");
				}
				return null;
			} else {
				if (DebugConfig.DEBUG) {
					Log.d(TAG, "use temp json database");
				}
				fileName = "qihoo360_accounts_db.new";
			}
		}

		final Writer writer = new StringWriter();
		final char[] buffer = new char[1024];
		InputStream in = null;
		try {
			in = context.openFileInput(fileName);
			final Reader reader = new BufferedReader(new InputStreamReader(in, "UTF-8"));
			int n;
			// Reads in 1024-character chunks decoded as UTF-8, the same encoding writeDatabase
			// uses.
			while ((n = reader.read(buffer)) != -1) {
				writer.write(buffer, 0, n);
			}
			return writer.toString();
		} catch (Throwable e) {
			if (DebugConfig.LOG_ERROR) {
				Log.e(TAG, e.getMessage(), e);
			}
			return null;
		} finally {
			if (in != null) {
				try {
					in.close();
				} catch (Throwable e) {
					if (DebugConfig.LOG_ERROR) {
						Log.e(TAG, e.getMessage(), e);
					}
				}
			}
		}
	}

	private static final JSONArray toJsonArray(Context context, ArrayList<JsonAccount> accounts) {
		final JSONArray json = new JSONArray();
		if (accounts != null) {
			final PackageManager pm = context.getPackageManager();
			final List<PackageInfo> installed = PackageInfoUtils.getInstalledPackages(pm, 0);
			for (int i = 0; i < accounts.size(); i++) {
				JsonAccount ja = accounts.get(i);
				json.put(ja.toJson(installed));
			}
		}
		return json;
	}

	private static final void parseAccounts(ArrayList<JsonAccount> accounts, List<PackageInfo> installed,
			JSONArray json) {
		for (int i = 0; i < json.length(); i++) {
			JSONObject e = json.optJSONObject(i);
			if (e != null) {
				JsonAccount ja = new JsonAccount(installed, e);
				// Accounts whose stored packages are no longer installed under the stored uid have
				// a count of zero and are dropped here, so they vanish from the file at the next
				// save.
				if (ja.getPackageCount() > 0) {
					accounts.add(ja);
				}
			}
		}
	}

	/**
	 * The seed is the device id followed by the app's uid, e.g. device id abc with uid 10050 gives
	 * abc10050; its md5 text is cut to the first 8 characters, with a fixed fallback when the
	 * digest is shorter.
	 */
	private static final void buildKey(Context context) {
		if (TextUtils.isEmpty(secretKey)) {
			String deviceId = DeviceInfo.getDeviceId(context);
			int uid = context.getApplicationInfo().uid;
			String seed = deviceId + uid;
			String md5 = HashUtils.md5(seed);
			// the key is the first 8 characters of the md5
			if (md5.length() >= 8) {
				secretKey = md5.substring(0, 8);
			} else {
				secretKey = "changeme";
			}
			if (DebugConfig.DEBUG) {
				Log.d(TAG, "buildKey: devID=" + deviceId + ", uid=" + uid);
			}
		}
	}

}
