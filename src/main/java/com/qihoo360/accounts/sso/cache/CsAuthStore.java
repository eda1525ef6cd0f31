/*
 * Persists the list of known service packages as a JSON array of AuthEntry objects in one file
 * under the app's private files directory, and reloads that file into a map keyed by package name.
 * saveEntries rebuilds the whole file from the cached server records on each call, while
 * loadEntries only adds keys to the caller's map or overwrites them. I/O and parse failures are
 * logged when error logging is on and are otherwise swallowed.
 */
package com.qihoo360.accounts.sso.cache;

import android.content.Context;
import android.util.Log;

import com.qihoo360.accounts.base.config.DebugConfig;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;

public class CsAuthStore {
    
    private static final String TAG = "ACCOUNT.CsStore";

    public static final void loadEntries(final Context context, final Map<String, AuthEntry> entryMap) {
        final File auth = new File(context.getFilesDir().getPath() + "/qihoo360_accounts_cs_auth.dat");
        if (auth.exists()) {
            try {
                final FileInputStream fis = new FileInputStream(auth);
                // The buffer is sized from available() and filled by one read, and the bytes are
                // decoded with the platform default charset, the same one getBytes uses when
                // saving.
                final byte[] buffer = new byte[fis.available()];
                fis.read(buffer);
                fis.close();
                final String authJson = new String(buffer);

                final JSONArray array = new JSONArray(authJson);
                AuthEntry entry = null;
                for (int i = 0; i < array.length(); ++i) {
                    entry = AuthEntry.fromJson(array.optJSONObject(i));
                    // Entries are keyed by package name, so a later duplicate in the array
                    // replaces an earlier one, and entries already in the map are kept unless a
                    // key overwrites them.
                    entryMap.put(entry.packageName, entry);
                }
            } catch (IOException e) {
                if (DebugConfig.LOG_ERROR) {
                    Log.e(TAG, e.getMessage(), e);
                }
            } catch (JSONException e) {
                if (DebugConfig.LOG_ERROR) {
                    Log.e(TAG, e.getMessage(), e);
                }
            }
        }
    }

    public static final void saveEntries(final Context context,
            final ArrayList<ServerRecord<ServerInfo>> cached) {
        // A null list leaves the existing file untouched, while an empty list overwrites it with
        // [].
        if (cached != null) {
            final List<AuthEntry> authEntries = new ArrayList<AuthEntry>();
            for (int i = 0; i < cached.size(); ++i) {
                final ServerRecord<ServerInfo> r = cached.get(i);
                AuthEntry entry = new AuthEntry();
                entry.packageName = r.info.packageName;
                // Only the package name and its String.hashCode are stored; signature and version
                // stay null.
                entry.id = r.info.packageName.hashCode();
                authEntries.add(entry);
            }

            JSONArray array = new JSONArray();
            for (final AuthEntry authEntry : authEntries) {
                array.put(authEntry.toJson());
            }
            final File auth = new File(context.getFilesDir().getPath()
                    + "/qihoo360_accounts_cs_auth.dat");
            FileOutputStream fos = null;
            try {
                fos = new FileOutputStream(auth);
                fos.write(array.toString().getBytes());
                fos.flush();
            } catch (IOException e) {
                if (DebugConfig.LOG_ERROR) {
                    Log.e(TAG, e.getMessage(), e);
                }
            } finally {
                if (fos != null) {
                    try {
                        fos.close();
                    } catch (IOException e) {
                        if (DebugConfig.LOG_ERROR) {
                            Log.e(TAG, e.getMessage(), e);
                        }
                    }
                }
            }
        }
    }

}
