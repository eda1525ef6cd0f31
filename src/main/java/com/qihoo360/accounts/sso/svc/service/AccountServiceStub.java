/*
 * Serves account requests from other apps over the AIDL interface, and gates each call on the
 * caller's package and on a per-package SignatureInfo record kept in the blacklist map.
 * authorize() verifies the caller's signature and stores the result. The account methods run
 * checkServiceEnabled() and then checkPermission() before they touch AccountsModel. The map is
 * loaded from a JSON file in the app's files directory at construction. It is written back by
 * writeBlacklist(), either through a handler message after authorize() or directly from
 * AuthCallbackImpl once authenticateClient() gets a reply. When checks are active, another package
 * needs a record that grants access, or account calls throw SecurityException.
 */
package com.qihoo360.accounts.sso.svc.service;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Binder;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.Process;
import android.os.RemoteException;
import android.text.TextUtils;
import android.util.Log;

import com.qihoo360.accounts.AidlAccountService;
import com.qihoo360.accounts.QihooAccount;
import com.qihoo360.accounts.ResponseCallback;
import com.qihoo360.accounts.action.AuthCallback;
import com.qihoo360.accounts.action.CsAuthenticator;
import com.qihoo360.accounts.request.ApiRequest;
import com.qihoo360.accounts.api.action.request.model.AuthRequestItem;
import com.qihoo360.accounts.base.config.DebugConfig;
import com.qihoo360.accounts.util.IoUtils;
import com.qihoo360.accounts.util.PackageInfoUtils;
import com.qihoo360.accounts.util.PublicKeyFetcher;
import com.qihoo360.accounts.util.ServiceFlagUtils;
import com.qihoo360.accounts.util.StringUtils;
import com.qihoo360.accounts.sso.signature.SignatureInfo;
import com.qihoo360.accounts.sso.signature.SignatureParser;
import com.qihoo360.accounts.sso.svc.ServiceConfig;
import com.qihoo360.accounts.sso.svc.store.AccountsModel;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class AccountServiceStub extends AidlAccountService {

    private static final String TAG = "ACCOUNT.QihooServiceManagerService";

    /**
     * Message code that the handler maps to saveBlacklist(). authorize() posts it, so the file
     * write happens later on the handler's thread, not within the authorize() call itself.
     */
    private static final int MSG_SAVE_BLACKLIST = 1;

    /**
     * userData 中 value 的最大长度.
     */
    private static final int MAX_VALUE_LENGTH = 128;

    final Context context;

    AccountsModel accountStorage;

    /**
     * Keyed by package name, and holds both rejected records (fromStringUnsigned) and accepted
     * ones (the parser's info or a server result). The synchronized wrapper is needed because
     * binder calls, the handler and the auth callback all touch it. Iteration must still lock on
     * the map, as writeBlacklist does.
     */
    final Map<String, SignatureInfo>
            blacklist;

    private final PackageManager packageManager;
    /**
     * Stop-flag file from ServiceFlagUtils, not the file that stores the map. While it exists,
     * checkServiceEnabled() refuses every account operation.
     */
    private final File blacklistFile;
    private final Handler handler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            if (msg.what == MSG_SAVE_BLACKLIST) {
                saveBlacklist();
            }
        }
    };

    AccountServiceStub(final Context c, final AccountsModel as) {
        this.context = c;
        this.accountStorage = as;
        this.packageManager = context.getPackageManager();

        // Loaded only once, here. A missing or unreadable file yields an empty map, so every other
        // package then needs a new authorize() before its account calls pass.
        this.blacklist = Collections.synchronizedMap(loadBlacklist(context));
        this.blacklistFile = ServiceFlagUtils.getStopFlagFile(context);
    }

    public final void saveBlacklist() {
        writeBlacklist(context, blacklist);
    }


    /**
     * Records the calling package's verification outcome in blacklist. The callback gets
     * onSuccess, or onError(10002, 20008, detail), where detail is 20019, 20020 or 20021 depending
     * on which check failed. A null callback is allowed; only the record changes.
     */
    @Override
    public void authorize(String packageName, ResponseCallback response) throws RemoteException {
        // Runs the checks unless CHECK_ENABLED is on and the service or SDK check is switched off;
        // in that case it reports success without recording anything. With CHECK_ENABLED off, the
        // checks always run.
        if (!(DebugConfig.CHECK_ENABLED && !ServiceConfig.isServiceEnabled())) {
            if (!(DebugConfig.CHECK_ENABLED && !ServiceConfig.isSdkCheckEnabled())) {
                int uid = Binder.getCallingUid();
                // A call from the service's own uid succeeds at once, and no record is created.
                if (Process.myUid() == uid) {
                    if (response != null) {
                        response.onSuccess(null);
                    }
                    return;
                }

                // packageName must belong to the calling uid, so a caller cannot get a record
                // stored under a package its uid doesn't own.
                if (!isCallingPackage(packageName)) {
                    if (response != null) {
                        response.onError(
                                10002,
                                20008,
                                null
                        );
                    }
                    return;
                }

                if (context.getPackageName().equals(packageName)) {
                    if (response != null) {
                        response.onSuccess(null);
                    }
                    return;
                }

                SignatureParser parser = new SignatureParser(packageName);
                boolean verify = parser.verifyPackage(context);

                // 签名校验失败时, 在特定配置下再做一次校验
                if (!verify && DebugConfig.CHECK_ENABLED && ServiceConfig.isDebugVerifyEnabled()) {
                    // Second chance only: it runs when the normal package verification failed and
                    // debug verification is configured on.
                    verify = parser.verifyDebugCert();
                }

                // A failed verification stores the unsigned marker, which checkPermission later
                // rejects. No save message is posted in this branch, so the entry reaches the file
                // only with the next write.
                if (!verify) {
                    SignatureInfo sig = SignatureInfo.fromStringUnsigned(packageName);
                    blacklist.put(packageName, sig);

                    if (response != null) {
                        response.onError(10002,
                                20008,
                                Integer.toString(20019));
                    }

                } else {

                    // Verification passed, but a record without flag two is still stored as
                    // unsigned and reported as 20020.
                    if (!parser.getInfo().hasFlagTwo()) {
                        SignatureInfo sig = SignatureInfo.fromStringUnsigned(packageName);
                        blacklist.put(packageName, sig);

                        if (response != null) {
                            response.onError(10002,
                                    20008,
                                    Integer.toString(20020)
                            );
                        }

                    } else {

                        SignatureInfo oldsig = blacklist.get(packageName);

                        // An earlier record lacking flag two keeps the package denied (20021) even
                        // though this verification passed. The record is left unchanged, so the
                        // package stays denied until something else replaces its entry, such as
                        // AuthCallbackImpl.
                        if (oldsig != null && !oldsig.hasFlagTwo()) {
                            if (response != null) {
                                response.onError(10002,
                                        20008,
                                        Integer.toString(20021)
                                );
                            }

                        } else {
                            blacklist.put(packageName, parser.getInfo());

                            if (response != null) {
                                response.onSuccess(null);
                            }
                        }

                        // Posted in both outcomes of this branch. The handler ignores the
                        // packageName argument and writes the whole map.
                        handler.obtainMessage(MSG_SAVE_BLACKLIST, packageName).sendToTarget();
                    }
                }

            } else {
                // 不设置回调也可以
                if (response != null) {
                    response.onSuccess(null);
                }
            }
        } else {
            // 不设置回调也可以
            if (response != null) {
                response.onSuccess(null);
            }
        }
    }

    @Override
    public QihooAccount[] getAccounts(String packageName, ResponseCallback response) {
        if (DebugConfig.VERBOSE) {
            Log.v(TAG, "getAccounts: "
                    + ", pkg " + packageName
                    + ", caller's uid " + Binder.getCallingUid()
                    + ", pid " + Binder.getCallingPid());
        }

        this.checkServiceEnabled();
        // Flag 4 makes checkPermission require hasFlagFour (read). The methods below pass 8, which
        // requires hasFlagEight (write). A failed check notifies the callback and then throws, so
        // storage is never reached.
        this.checkPermission(packageName, Binder.getCallingUid(), 4, response);

        return accountStorage.getAccounts(packageName);
    }

    @Override
    public void addAccount(Bundle extras, String packageName, ResponseCallback response) {
        if (DebugConfig.VERBOSE) {
            Log.v(TAG, "addAccount: "
                    + ", response " + response
                    + ", pkg " + packageName
                    + ", caller's uid " + Binder.getCallingUid()
                    + ", pid " + Binder.getCallingPid());
        }

        // !!!nothing to do
        throw new RuntimeException("The interface:addAccount without implementation, not available!");
    }

    @Override
    public void removeAccount(QihooAccount account, String packageName, ResponseCallback response) {
        if (DebugConfig.VERBOSE) {
            Log.v(TAG, "removeAccount: "
                    + ", account " + account
                    + ", pkg " + packageName
                    + ", caller's uid " + Binder.getCallingUid()
                    + ", pid " + Binder.getCallingPid());
        }

        this.checkServiceEnabled();
        // Write access is required, the same as for attachAccount and detachAccount.
        this.checkPermission(packageName, Binder.getCallingUid(), 8, response);

        accountStorage.removeAccount(account);
    }

    @Override
    public boolean attachAccount(QihooAccount account, String packageName, ResponseCallback response) {
        if (DebugConfig.VERBOSE) {
            Log.v(TAG, "attachAccount: "
                    + ", account " + account
                    + ", pkg " + packageName
                    + ", caller's uid " + Binder.getCallingUid()
                    + ", pid " + Binder.getCallingPid());
        }

        this.checkServiceEnabled();
        this.checkPermission(packageName, Binder.getCallingUid(), 8, response);

        return accountStorage.addAccount(account, packageName);
    }

    @Override
    public boolean detachAccount(QihooAccount account, String packageName, ResponseCallback response) {
        if (DebugConfig.VERBOSE) {
            Log.v(TAG, "detachAccount: "
                    + ", account " + account
                    + ", pkg " + packageName
                    + ", caller's uid " + Binder.getCallingUid()
                    + ", pid " + Binder.getCallingPid());
        }

        this.checkServiceEnabled();
        this.checkPermission(packageName, Binder.getCallingUid(), 8, response);

        return accountStorage.removeAccountPackage(account, packageName);
    }

    @Override
    public String getUserData(QihooAccount account,
                              String key,
                              String packageName,
                              ResponseCallback response) {
        if (DebugConfig.VERBOSE) {
            Log.v(TAG, "getUserData: "
                    + ", account " + account
                    + ", pkg " + packageName
                    + ", caller's uid " + Binder.getCallingUid()
                    + ", pid " + Binder.getCallingPid());
        }

        this.checkServiceEnabled();
        this.checkPermission(packageName, Binder.getCallingUid(), 4, response);

        String value = null;

        // An empty key is reported through the callback and returns null; with no callback, it
        // throws instead.
        if (TextUtils.isEmpty(key)) {
            if (response != null) {
                notifyCallback(response, 10002, 20015, null);
            } else {
                throw new IllegalArgumentException("[getUserData] key is empty");
            }
        } else {
            value = accountStorage.getUserData(account, key);
        }

        return value;
    }

    @Override
    public void setUserData(QihooAccount account,
                            String key,
                            String value,
                            String packageName,
                            ResponseCallback response) {
        if (DebugConfig.VERBOSE) {
            Log.v(TAG, "setUserData: "
                    + ", account " + account
                    + ", pkg " + packageName
                    + ", caller's uid " + Binder.getCallingUid()
                    + ", pid " + Binder.getCallingPid());
        }

        this.checkServiceEnabled();
        this.checkPermission(packageName, Binder.getCallingUid(), 8, response);

        // An empty key is reported or thrown just as in getUserData. A value longer than
        // MAX_VALUE_LENGTH (for example, 129 characters) is reported only if a callback exists,
        // and otherwise it is dropped without error. A null value skips the length check and goes
        // to putUserData.
        if (TextUtils.isEmpty(key)) {
            if (response != null) {
                notifyCallback(response, 10002, 20015, null);
            } else {
                throw new IllegalArgumentException("key is null!");
            }

        } else if (value != null && value.length() > MAX_VALUE_LENGTH) {
            if (response != null) {
                notifyCallback(response, 10002, 20018, null);
            }

        } else {
            accountStorage.putUserData(account, key, value);
        }
    }

    private final void checkServiceEnabled() {
        // Only the flag file's existence matters. The IllegalStateException aborts the current
        // call before any permission or storage work.
        if (blacklistFile != null && blacklistFile.exists()) {
            if (DebugConfig.LOG_ERROR) {
                Log.e(TAG, "disabled service do nothing");
            }
            throw new IllegalStateException("disabled service do nothing");
        }
    }

    /**
     * An empty name never matches. If the uid is shared by several packages, any one of them
     * counts as the caller.
     */
    private final boolean isCallingPackage(String pkg) {
        if (TextUtils.isEmpty(pkg)) {
            return false;
        }

        int uid = Binder.getCallingUid();
        boolean isCalling = false;
        String[] pkgs = packageManager.getPackagesForUid(uid);

        if (pkgs != null && pkgs.length > 0) {
            for (int i = 0; i < pkgs.length; i++) {
                if (pkg.equals(pkgs[i])) {
                    return true;
                }
            }
        }

        return isCalling;
    }

    /**
     * Run by every account method before storage access. It either returns, letting the call
     * proceed, or notifies the callback and throws SecurityException.
     */
    private final void checkPermission(String pkg, int uid, int flag, final ResponseCallback response) {
        // 不满足校验条件时直接放行
        if ((DebugConfig.CHECK_ENABLED && !ServiceConfig.isServiceEnabled())
                || (DebugConfig.CHECK_ENABLED && !ServiceConfig.isSdkCheckEnabled())) {
            return;
        }

        // 对于来自自身(当前 APP)的请求放行
        if (Process.myUid() == uid) {
            return;
        }

        // 请求进程中如果有不是调用指定包名的进程也拒绝
        if (!isCallingPackage(pkg)) {
            if (response != null) {
                notifyCallback(response, 10002, 20008, null);
            }
            throw new SecurityException("Invalid package");
        }

        // 对于来自自身(当前 APP)的请求放行
        if (context.getPackageName().equals(pkg)) {
            return;
        }

        // The checks run in order, so the first one that fails decides the error: no record gives
        // 20007, mode one gives 20008, a missing flag two gives 20009, and then the read/write
        // bits give 20010 or 20011. For example, a record with flags two and four but not eight
        // passes getAccounts but throws on removeAccount.
        SignatureInfo sig = blacklist.get(pkg);
        if (sig == null) {
            if (response != null) {
                notifyCallback(response, 10002, 20007, null);
            }
            throw new SecurityException("Need auth client");

        } else if (sig.isModeOne()) {
            if (response != null) {
                notifyCallback(response, 10002, 20008, null);
            }
            throw new SecurityException("Permission Deny: Invalid client app");

        } else if (!sig.hasFlagTwo()) {
            if (response != null) {
                notifyCallback(response, 10002, 20009, null);
            }
            throw new SecurityException("Permission Deny: Need client permission");

        } else if ((flag & 4) != 0 && !sig.hasFlagFour()) {
            if (response != null) {
                notifyCallback(response, 10002, 20010, null);
            }
            throw new SecurityException("Permission Deny: Need read permission");

        } else if ((flag & 8) != 0 && !sig.hasFlagEight()) {
            if (response != null) {
                notifyCallback(response, 10002, 20011, null);
            }
            throw new SecurityException("Permission Deny: Need write permission");
        }
    }

    /**
     * @param response       回调函数
     * @param errorType      错误类别
     * @param errorCode      错误码
     * @param errorMessage   错误消息
     */
    private final void notifyCallback(ResponseCallback response,
                                      int errorType,
                                      int errorCode,
                                      String errorMessage) {
        // A RemoteException, for example from a caller that has died, is logged and swallowed. The
        // caller of notifyCallback then still throws or returns as planned.
        try {
            response.onError(errorType, errorCode, errorMessage);
        } catch (RemoteException ex) {
            if (DebugConfig.LOG_ERROR) {
                Log.e(TAG, ex.getMessage(), ex);
            }
        }
    }

    /**
     * 向授权平台请求支持的客户端包名
     */
    final void authenticateClient(final String packageName) {
        // Sends one AuthRequestItem for the package through CsAuthenticator. The reply reaches
        // AuthCallbackImpl, which overwrites this package's record. An empty name does nothing.
        // Missing app credentials or public keys throw IllegalArgumentException before any request
        // is made.
        if (StringUtils.isEmpty(packageName)) {
            return;
        }

        String appId = ServiceConfig.getAppId();
        String appKey = ServiceConfig.getAppKey();
        String appSecret = ServiceConfig.getAppSecret();

        if (StringUtils.isEmpty(appId)
                || StringUtils.isEmpty(appKey)
                || StringUtils.isEmpty(appSecret)) {
            throw new IllegalArgumentException("Empty auth keys");
        }

        final ApiRequest request = new ApiRequest(appId, appKey, appSecret);
        final List<AuthRequestItem> requestList = new ArrayList<AuthRequestItem>();
        final AuthRequestItem item = new AuthRequestItem();

        String[] publicKeys = PublicKeyFetcher.getPublicKeys(context, packageName);
        if (publicKeys == null || publicKeys.length <= 0) {
            if (DebugConfig.LOG_ERROR) {
                Log.e(TAG, "can't get public key");
            }
            throw new IllegalArgumentException("Can't fetch public key");
        }

        item.publicKey = publicKeys[0];
        // String hashCode of the package name. AuthCallbackImpl compares it with the returned
        // item's hash to decide whether the reply belongs to this package.
        item.hash = packageName.hashCode();
        item.packageName = packageName;
        // If the package is not installed, versionCode stays unset and the request is still sent.
        try {
            PackageInfo pkgInfo = PackageInfoUtils.getPackageInfo(
                    context.getPackageManager(),
                    packageName,
                    0
            );
            item.versionCode = Integer.toString(pkgInfo.versionCode);
        } catch (PackageManager.NameNotFoundException ex) {
            if (DebugConfig.LOG_ERROR) {
                Log.e(TAG, "[authClient] Exception: " + ex.toString());
            }
        }
        requestList.add(item);

        final AuthCallback callback = new AuthCallbackImpl(this, item);
        final CsAuthenticator authenticator = new CsAuthenticator(context, request, callback);

        authenticator.requestAuth(AuthRequestItem.toJson(requestList));
    }

    private final HashMap<String, SignatureInfo> loadBlacklist(Context c) {
        HashMap<String, SignatureInfo> r = new HashMap<String, SignatureInfo>();
        // Same path as in writeBlacklist. The two must stay identical, or saved records won't be
        // reloaded.
        File black = new File(c.getFilesDir().getPath() + "/qihoo360_accounts_client_blacklist.dat");
        if (black.exists()) {
            FileInputStream fis = null;
            try {
                fis = new FileInputStream(black);
                byte[] buffer = new byte[fis.available()];
                fis.read(buffer);

                String json = new String(buffer);
                JSONArray array = new JSONArray(json);

                for (int i = 0; i < array.length(); i++) {
                    JSONObject obj = array.getJSONObject(i);
                    BlacklistEntry entry = BlacklistEntry.fromJson(obj);
                    // Constructor order is id, flag, values, body. writeBlacklist reads them back
                    // with getHash, getFlags, getExtra and getLabel, so these pairs must stay
                    // aligned. A later duplicate pkg replaces an earlier one.
                    SignatureInfo sig = new SignatureInfo(entry.id, entry.flag, entry.values, entry.body);

                    r.put(entry.pkg, sig);
                }

            } catch (IOException ex) {
                if (DebugConfig.LOG_ERROR) {
                    Log.e(TAG, ex.getMessage(), ex);
                }

            } catch (JSONException ex) {
                if (DebugConfig.LOG_ERROR) {
                    Log.e(TAG, ex.getMessage(), ex);
                }

            } finally {
                IoUtils.closeQuietly(fis);
            }
        }

        return r;
    }

    final void writeBlacklist(Context c, Map<String, SignatureInfo> data) {
        List<BlacklistEntry> items = new ArrayList<BlacklistEntry>();
        // Iterating a synchronizedMap requires holding its lock. Copying into items first lets the
        // JSON building and file write run without the lock.
        synchronized (data) {
            Iterator<String> keys = data.keySet().iterator();
            while (keys.hasNext()) {
                String pkg = keys.next();
                SignatureInfo sig = data.get(pkg);

                BlacklistEntry item = new BlacklistEntry();
                item.pkg = pkg;
                item.id = sig.getHash();
                item.flag = sig.getFlags();
                item.values = sig.getExtra();
                item.body = sig.getLabel();

                items.add(item);
            }
        }

        JSONArray array = new JSONArray();
        for (BlacklistEntry item : items) {
            array.put(item.toJson());
        }

        // The whole file is overwritten on each call with the current map contents, so a record
        // removed from the map also disappears from disk.
        File black = new File(c.getFilesDir().getPath() + "/qihoo360_accounts_client_blacklist.dat");
        FileOutputStream fos = null;
        try {
            fos = new FileOutputStream(black);
            // Uses the platform default charset, which is the same one loadBlacklist decodes with.
            fos.write(array.toString().getBytes());
            fos.flush();

        } catch (IOException ex) {
            if (DebugConfig.LOG_ERROR) {
                Log.e(TAG, ex.getMessage(), ex);
            }

        } finally {
            IoUtils.closeQuietly(fos);
        }
    }
}
