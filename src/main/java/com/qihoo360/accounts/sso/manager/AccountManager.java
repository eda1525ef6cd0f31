/*
 * Manages the client side of a shared account service: it chooses a server package, binds to that
 * package's service, optionally registers itself with the server for authorization, and then
 * forwards account reads and writes over the AIDL interface it receives. The constructor loads a
 * blacklist and posts either MSG_AUTH_SERVER or MSG_INIT to mainHandler, and the package's
 * handler, task and callback classes drive the later steps through the static access methods and
 * the package-private methods. verifyServers fills authorizedServers and verifiedByHash, which
 * findServerComponent and the public-key methods read. If binding runs before verification,
 * authorizedServers is null and bindService falls back to the built-in component. Binding and
 * authorization outcomes go to workHandler as ACTION_* messages, and ACTION_FAILED carries an
 * error code in arg1.
 */
package com.qihoo360.accounts.sso.manager;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.os.Looper;
import android.os.RemoteException;
import android.text.TextUtils;
import android.util.Log;

import com.qihoo360.accounts.AccountServiceInterface;
import com.qihoo360.accounts.AidlAccountService;
import com.qihoo360.accounts.QihooAccount;
import com.qihoo360.accounts.ResponseCallback;
import com.qihoo360.accounts.action.AuthCallback;
import com.qihoo360.accounts.action.UserRefresher;
import com.qihoo360.accounts.request.ApiRequest;
import com.qihoo360.accounts.api.action.request.model.AuthDataItem;
import com.qihoo360.accounts.api.action.request.model.AuthRequestItem;
import com.qihoo360.accounts.base.config.DebugConfig;
import com.qihoo360.accounts.util.PublicKeyFetcher;
import com.qihoo360.accounts.sso.cache.AuthEntry;
import com.qihoo360.accounts.sso.cache.CsAuthStore;
import com.qihoo360.accounts.sso.cache.QihooServicesCache;
import com.qihoo360.accounts.sso.cache.ServerInfo;
import com.qihoo360.accounts.sso.cache.ServerRecord;
import com.qihoo360.accounts.sso.svc.ServiceConfig;
import com.qihoo360.accounts.sso.signature.SignatureInfo;
import com.qihoo360.accounts.sso.signature.SignatureParser;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * 负责管理客户端
 * 负责与服务端的数据通信与交互
 *
 * 记忆用户相关的接口为同步接口，无需回调及异步接口
 */
public class AccountManager {

    private static final String TAG = "ACCOUNT.QihooAccountManager";
    /** 授权相关发信息ID **/
    private static final int MSG_INIT = 1;
    /**
     * These two values match the literals 11 and 12 that ManagerServiceConnection posts to
     * mainHandler, so changing them here means changing them there too.
     */
    private static final int MSG_SERVICE_CONNECTED = 11;
    private static final int MSG_SERVICE_DISCONNECTED = 12;
    /**
     * Server and client authorization messages posted to mainHandler; the client success and
     * failure outcomes are reported through onAuthClientSuccess and onAuthClientFailed.
     */
    private static final int MSG_AUTH_SERVER = 21;
    private static final int MSG_AUTH_CLIENT = 22;
    private static final int MSG_AUTH_CLIENT_SUCCESS = 23;
    private static final int MSG_AUTH_CLIENT_FAILED = 24;
    /** 绑定服务端Action**/
    private static final int ACTION_CONNECT = 1;
    /**
     * ACTION_* values go to workHandler rather than mainHandler; ACTION_FAILED is always sent with
     * a numeric code in arg1.
     */
    private static final int ACTION_DISCONNECT = 2;
    private static final int ACTION_FAILED = 3;
    /**
     * One intent is reused for every bind, and bindService overwrites its component each time, so
     * the extras set in the constructor persist across rebinds.
     */
    private final Intent startIntent;
    /**
     * A single connection object is needed because unbindService must pass the same instance that
     * bindService registered.
     */
    private final ServiceConnection serviceConnection = new ManagerServiceConnection(this);
    final Context context;
    private final QihooServicesCache accountStore;
    private final AccountsMonitor dispatcher;
    private final WorkHandler workHandler;
    final ServiceHandler mainHandler;
    final ServiceListener listener;
    final ApiRequest clientInfo;
    /**
     * Keyed by package name and filled once in the constructor; verifyServers rejects any package
     * found here even when its signature checks pass.
     */
    private final Map<String, AuthEntry> blacklist = new HashMap<String, AuthEntry>();
    /** 鉴权的回调函数*/
    private final AccountsCallback serviceCallback = new AccountsChangedListener(this);
    final AuthCallback clientCallback = new SyncCallback(this);
    private final ResponseCallback authClientCallback = new com.qihoo360.accounts.sso.manager.AuthCallback(this);
    /** 账号记忆服务**/
    private AccountServiceInterface accountService;
    /**
     * Set to true only after context.bindService returns true, and cleared in unbindService, so
     * repeated bind or unbind calls do nothing.
     */
    boolean bound;
    /** 鉴权通过的服务**/
    private List<ServerRecord<ServerInfo>> authorizedServers;
    /** 将鉴权通过的Packagename的Hash值与Packagename信息的对应**/
    HashMap<Integer, ServerRecord<ServerInfo>> verifiedByHash;
    /**
     * Reassigned on every loop pass in syncAccounts, so it only references the refresher for the
     * last account.
     */
    private UserRefresher accountOperation = null;

    // 供同包的回调与任务类调用
    static String accessBuildPublicKeys(AccountManager manager, HashMap servers) {
        // These static bridges let same-package callbacks and tasks reach the private methods
        // without widening their visibility.
        return manager.buildPublicKeys(servers);
    }

    static ArrayList accessFilterRequests(AccountManager manager, HashMap servers, List authResults) {
        return manager.filterRequests(servers, authResults);
    }

    static void accessHandleConnected(AccountManager manager, IBinder binder) {
        manager.handleConnected(binder);
    }

    static void accessVerifyServers(AccountManager manager, List servers) {
        manager.verifyServers(servers);
    }

    static QihooAccount[] accessFetchAccounts(AccountManager manager, boolean sync) {
        return manager.fetchAccounts(sync);
    }

    /**
     * Keeps the application context, builds the request credentials from the three keys, and
     * creates the cache and monitor before any message is posted, so the first handled message
     * finds them ready.
     */
    public AccountManager(final Context ctx, final ServiceListener listener, final Looper looper, final String sourceId,
            final String signKey, final String cryptKey) {
        if (DebugConfig.LOG_DEBUG) {
            Log.d(TAG, "[QihooAccountManager] create instance");
        }

        context = ctx.getApplicationContext();
        ctx.getApplicationContext();
        this.listener = listener;
        this.clientInfo = new ApiRequest(sourceId, signKey, cryptKey);
        accountStore = new QihooServicesCache(context);
        dispatcher = new AccountsMonitor(context, serviceCallback);

        startIntent = new Intent("com.qihoo360.accounts.action.START_SERVICE");
        startIntent.putExtra("sdk_version", 1);

        // Work results are delivered on the caller's looper, while service and authorization steps
        // run on the main looper.
        workHandler = new WorkHandler(this, looper);
        mainHandler = new ServiceHandler(this, context.getMainLooper());
        final boolean authorizeServer = isAuthServer();
        if (DebugConfig.LOG_DEBUG) {
            Log.d(TAG, "[QihooAccountManager] isAuthServer: " + authorizeServer);
        }
        // 首先加载鉴权用的Black list
        CsAuthStore.loadEntries(context, blacklist);
        // In release builds isAuthServer is always true, so only debug builds can skip straight to
        // MSG_INIT.
        if (authorizeServer) {
            mainHandler.obtainMessage(MSG_AUTH_SERVER).sendToTarget();
        } else {
            mainHandler.obtainMessage(MSG_INIT).sendToTarget();
        }
    }

    /**
     * Static so that a cancellation can be broadcast without a manager instance; receivers match
     * the request by its "request_sn" long.
     */
    public final static void sendOperationCanceled(final Context ctx, final long sn) {
        Intent intent = new Intent("com.qihoo360.accounts.action.OPERATION_CANCELED");
        intent.putExtra("request_sn", sn);
        ctx.sendBroadcast(intent);
    }

    public final void restart() {
        // Dropping any pending MSG_INIT first keeps repeated restarts from queuing several
        // initializations.
        mainHandler.removeMessages(MSG_INIT);
        mainHandler.obtainMessage(MSG_INIT).sendToTarget();
    }

    // 关闭MGR，对应的数据资源
    public final void close() {
        if (DebugConfig.LOG_DEBUG) {
            Log.d(TAG, "[close]closed!");
        }
        // 解绑定
        unbindService();
        // 关闭分发
        dispatcher.close();
        // 清除缓存
        accountStore.clear();
    }

    /**
     * 偿试读取已登录的用户，并更新一次用户信息
     * @return the QihooAccount array
     */
    public QihooAccount[] getAccounts() {
        // Passing true makes fetchAccounts start a user refresh for each deduplicated account
        // before returning.
        return fetchAccounts(true);
    }

    /**
     * 过滤隐藏的账号
     * @param accounts - accounts filter
     * @return filter hide accounts
     */
    public static QihooAccount[] removeHidden(QihooAccount[] accounts) {
        // A null or empty input is returned unchanged (the same reference); otherwise a new array
        // is built in the original order. For example, [visible, hidden, visible] gives a
        // two-element array.
        if (accounts == null || accounts.length <= 0) {
            return accounts;
        }
        List<QihooAccount> result = new ArrayList<QihooAccount>();
        for (final QihooAccount account : accounts) {
            if (!account.isHidden()) {
                // not hidden
                result.add(account);
            }
        }
        return result.toArray(new QihooAccount[result.size()]);
    }


    /**
     * attach account to current package
     * @param account  QihooAccount
     * @return if is attach return true
     */
    public boolean attachAccount(final QihooAccount account) {
        if (account == null) {
            throw new IllegalArgumentException("account is null");
        }
        // The attach callback is invoked before the connection check, so it fires even when this
        // method then returns false because no service is bound.
        if (ServiceConfig.callback != null) {
            ServiceConfig.callback.onAccountAttached(context, account);
        }
        if (accountService == null) {
            if (DebugConfig.LOG_ERROR) {
                Log.e(TAG, "[attachAccount]mService is null, closed!");
            }
            return false;
        }

        try {
            return accountService.attachAccount(account, context.getPackageName(), null);
        } catch (RemoteException e) {
            if (DebugConfig.LOG_ERROR) {
                Log.e(TAG, e.getMessage(), e);
            }

            // Remote failures are rethrown unchecked, so callers see a RuntimeException rather
            // than a false result.
            throw new RuntimeException(e);
        }
    }

    /**
     * attach account to target package
     * @param account  QihooAccount
     * @param targetPkg target package
     * @return if attach is success return true
     */
    public boolean attachAccountToPackage(final QihooAccount account, final String targetPkg) {
        // Unlike attachAccount, this path does not notify ServiceConfig.callback.
        if (account == null || TextUtils.isEmpty(targetPkg)) {
            throw new IllegalArgumentException("account is null or packageName is empty");
        }
        if (accountService == null) {
            if (DebugConfig.LOG_ERROR) {
                Log.e(TAG, "[attachAccount] mService is null, closed");
            }
            return false;
        }

        try {
            return accountService.attachAccount(account, targetPkg, null);
        } catch (RemoteException e) {
            if (DebugConfig.LOG_ERROR) {
                Log.e(TAG, e.getMessage(), e);
            }
            throw new RuntimeException(e);
        }
    }

    /**
     * detach account from package
     * @param account   QihooAccount
     * @return if detach is success return true
     */
    public boolean detachAccount(final QihooAccount account) {
        if (account == null) {
            throw new IllegalArgumentException("account is null");
        }
        // As in attachAccount, the detach callback fires even when the service is not bound.
        if (ServiceConfig.callback != null) {
            ServiceConfig.callback.onAccountDetached(context, account);
        }
        if (accountService == null) {
            if (DebugConfig.LOG_ERROR) {
                Log.e(TAG, "[detachAccount] mService is null, closed");
            }
            return false;
        }

        try {
            return accountService.detachAccount(account, context.getPackageName(), null);
        } catch (RemoteException e) {
            if (DebugConfig.LOG_ERROR) {
                Log.e(TAG, e.getMessage(), e);
            }

            throw new RuntimeException(e);
        }
    }

    /**
     * 移除账号
     * @param account 要移除的账号信息
     */
    public final void removeAccount(final QihooAccount account) {
        if (account == null) {
            throw new IllegalArgumentException("account is null");
        }
        if (accountService == null) {
            if (DebugConfig.LOG_ERROR) {
                Log.e(TAG, "[removeAccount]mService is null, closed");
            }
            return;
        }

        try {
            accountService.removeAccount(account, context.getPackageName(), null);
        } catch (RemoteException e) {
            if (DebugConfig.LOG_ERROR) {
                Log.e(TAG, e.getMessage(), e);
            }
            throw new RuntimeException(e);
        }
    }

    /**
     * Returns null both when the service is not bound and whenever the remote call returns null,
     * so callers cannot tell those cases apart.
     */
    public String getUserData(final QihooAccount account, final String key) {
        if (accountService == null) {
            if (DebugConfig.LOG_ERROR) {
                Log.e(TAG, "[getUserData] mService is null, closed");
            }
            return null;
        }

        try {
            return accountService.getUserData(account, key, context.getPackageName(), null);
        } catch (RemoteException e) {
            if (DebugConfig.LOG_ERROR) {
                Log.e(TAG, e.getMessage(), e);
            }
            throw new RuntimeException(e);
        }
    }

    public void setUserData(final QihooAccount account, final String key, final String value) {
        if (accountService == null) {
            if (DebugConfig.LOG_ERROR) {
                Log.e(TAG, "[setUserData] mService is null, closed");
            }
            return;
        }

        try {
            accountService.setUserData(account, key, value, context.getPackageName(), null);
        } catch (RemoteException e) {
            if (DebugConfig.LOG_ERROR) {
                Log.e(TAG, e.getMessage(), e);
            }
            throw new RuntimeException(e);
        }
    }

    /**
     * 同步服务端账号信息
     */
    private QihooAccount[] fetchAccounts(boolean sync) {
        // Returns null when not bound. Duplicates are removed before syncing, so no refresh is
        // started for an entry that removeDuplicateAccounts has just removed remotely.
        if (accountService == null) {
            if (DebugConfig.LOG_ERROR) {
                Log.e(TAG, "[getAccounts] mService is null, closed");
            }
            return null;
        }

        try {
            QihooAccount[] originAccount = accountService.getAccounts(context.getPackageName(), null);
            QihooAccount[] accounts = removeDuplicateAccounts(originAccount);
            if (sync) {
                syncAccounts(accounts);
            }
            return accounts;
        } catch (RemoteException e) {
            if (DebugConfig.LOG_ERROR) {
                Log.e(TAG, e.getMessage(), e);
            }
            throw new RuntimeException(e);
        }
    }

    /**
     * 移除重复账号
     * @param originAccounts 要检查的账号信息
     * @return 移除重复账号后的账号信息
     */
    private QihooAccount[] removeDuplicateAccounts(QihooAccount[] originAccounts) {
        // For each index i, the inner loop searches later entries for the same accountName.
        // Reaching j == length means no later duplicate exists, so entry i is kept. A match
        // removes entry i from the service and drops it. Each name therefore keeps only its last
        // occurrence. Example: names [a, b, a] give i=0 removing the first a, i=1 keeping b, and
        // i=2 keeping a, which yields [b, a].
        if (originAccounts == null || originAccounts.length <= 0) {
            return originAccounts;
        }

        List<QihooAccount> result = new ArrayList<QihooAccount>();
        for (int i = 0; i < originAccounts.length; i++) {
            for (int j = i + 1; j <= originAccounts.length; j++) {
                if (j > originAccounts.length - 1) {
                    result.add(originAccounts[i]);
                    break;
                }
                if (originAccounts[j].accountName.equals(originAccounts[i].accountName)) {
                    // This is a remote call, so a RemoteException here surfaces as a
                    // RuntimeException from fetchAccounts.
                    removeAccount(originAccounts[i]);
                    break;
                }
            }
        }

        return result.toArray(new QihooAccount[result.size()]);
    }

    /**
     * 判断是否需要启动服务端模式
     * @return true 启动，false 不启动
     */
    private static boolean isAuthServer() {
        // Each clause reduces to !DEBUG || flag. The result is therefore always true in release
        // builds, and in debug builds it requires both the service and bind switches.
        return ((DebugConfig.DEBUG && ServiceConfig.isServiceEnabled()) || !DebugConfig.DEBUG)
                && ((DebugConfig.DEBUG && ServiceConfig.isBindEnabled()) || !DebugConfig.DEBUG);
    }

    /**
     * 判断是否需要进行客户端鉴权
     * @return true 鉴权，false 不鉴权
     */
    private static boolean isAuthClient() {
        // Same pattern as isAuthServer: always true in release builds, and in debug builds it
        // requires both the service and SDK-check switches.
        return ((DebugConfig.DEBUG && ServiceConfig.isServiceEnabled()) || !DebugConfig.DEBUG)
                && ((DebugConfig.DEBUG && ServiceConfig.isSdkCheckEnabled()) || !DebugConfig.DEBUG);
    }

    /**
     * 校验已缓存的服务端信息
     */
    final void authorizeClients() {
        // With no cached servers there is nothing to verify, so initialization proceeds directly;
        // otherwise VerifyTask handles the cached records.
        List<ServerRecord<ServerInfo>> records = accountStore.getServices();
        if (records == null || records.size() <= 0) {
            mainHandler.obtainMessage(MSG_INIT).sendToTarget();
        } else {
            new VerifyTask(this, records).execute(new Void[0]);
        }
    }

    /**
     * 验证服务端
     * @param servers 需要验证的服务端信息
     */
    private final void verifyServers(final List<ServerRecord<ServerInfo>> servers) {
        // Both collections are replaced on every call, so results from an earlier verification
        // never carry over.
        authorizedServers = new ArrayList<ServerRecord<ServerInfo>>();
        verifiedByHash = new HashMap<Integer, ServerRecord<ServerInfo>>();
        for (int i = 0; i < servers.size(); i++) {
            ServerRecord<ServerInfo> record = servers.get(i);
            String packageName = record.component.getPackageName();
            SignatureParser parser = new SignatureParser(packageName);
            boolean verified = parser.verifyPackage(context);
            if (DebugConfig.LOG_DEBUG) {
                Log.d(TAG, "[authServer] static verify: pkg=" + packageName + " verified=" + verified);
            }
            // The debug-certificate fallback is only tried in debug builds with debug verification
            // enabled; release builds rely solely on verifyPackage.
            if (!verified && DebugConfig.DEBUG && ServiceConfig.isDebugVerifyEnabled()) {
                verified = parser.verifyDebugCert();
                if (DebugConfig.LOG_DEBUG) {
                    Log.d(TAG, "[authServer] debug verify: pkg=" + packageName + " verified=" + verified);
                }
            }

            if (!verified) {
                if (DebugConfig.LOG_ERROR) {
                    Log.e(TAG, "[authServer] Package:" + packageName + " verify failed");
                }
                continue;
            }

            // A package that passes signature checks but fails this flag check is excluded from
            // both verifiedByHash and authorizedServers.
            if (!parser.getInfo().hasFlagOne()) {
                if (DebugConfig.LOG_ERROR) {
                    Log.e(TAG, "[authServer] Package:" + packageName + " no server permissioin");
                }
                continue;
            }

            // The hash is computed from the component's package name; hasMatchingSignature later
            // hashes info.packageName, so the two names must agree for a server's results to
            // match.
            verifiedByHash.put(packageName.hashCode(), record);
            // first, check blacklist
            if (blacklist.containsKey(packageName)) {
                if (DebugConfig.LOG_ERROR) {
                    Log.e(TAG, "[authServer] Package:" + packageName + " is in blacklist, deny");
                }
                continue;
            }

            // auth success
            authorizedServers.add(record);
        }
    }

    /**
     * 绑定AccountService服务
     */
    private final void bindService() {
        // Component choice follows this priority: the built-in service when a debug build enables
        // it, otherwise the oldest known server from findServerComponent, otherwise the built-in
        // service as a last resort.
        if (!bound) {
            ComponentName cn = null;
            if (DebugConfig.DEBUG && ServiceConfig.isBuiltinServerEnabled()) {
                cn = new ComponentName(context.getPackageName(), "com.qihoo360.accounts.sso.svc.AccountService");
                if (DebugConfig.LOG_DEBUG) {
                    Log.d(TAG, "[bind] in debug stituation, use builtin server: cn=" + cn);
                }
            }
            if (cn == null) {
                cn = findServerComponent();
                if (cn != null) {
                    if (DebugConfig.LOG_DEBUG) {
                        Log.d(TAG, "[bind] Use found server: cn=" + cn);
                    }
                }
            }
            if (cn == null) {
                cn = new ComponentName(context.getPackageName(), "com.qihoo360.accounts.sso.svc.AccountService");
                if (DebugConfig.LOG_DEBUG) {
                    Log.d(TAG, "[bind] Cannot find server , use builtin server: cn=" + cn);
                }
            }

            startIntent.setComponent(cn);
            boolean b = context.bindService(startIntent, serviceConnection, Context.BIND_AUTO_CREATE);
            if (DebugConfig.LOG_DEBUG) {
                Log.d(TAG, "[bind] return: " + b);
            }

            // On failure bound stays false, so a later reconnect tries the bind again.
            if (!b) {
                workHandler.obtainMessage(ACTION_FAILED, 20013, 0).sendToTarget();
            } else {
                bound = true;
            }
        }
    }

    /**
     * 解绑服务端
     */
    private final void unbindService() {
        // State is cleared before the unbind call so the manager counts as unbound even if
        // unbindService throws; the exception is logged and swallowed.
        if (bound) {
            accountService = null;
            bound = false;
            try {
                context.unbindService(serviceConnection);
            } catch (Exception e) {
                if (DebugConfig.LOG_ERROR) {
                    Log.e(TAG, "[unbind] unbindService exception:" + e.toString());
                }
            }
        }
    }

    /**
     * 重新绑定服务端
     */
    final void reconnect() {
        // Does nothing while bound is still true; handleDisconnected clears that flag first.
        bindService();
    }

    /**
     * 处理绑定成功
     * @param binder AccountService
     */
    private final void handleConnected(final IBinder binder) {
        // Any Throwable from asInterface leaves accountService at its previous value. Only a null
        // result reports ACTION_FAILED with 20014; otherwise the flow continues to client
        // authorization or directly to ACTION_CONNECT.
        try {
            accountService = AidlAccountService.asInterface(binder);
        } catch (Throwable e) {
            if (DebugConfig.LOG_ERROR) {
                Log.e(TAG, e.getMessage(), e);
            }
        }
        if (accountService == null) {
            workHandler.obtainMessage(ACTION_FAILED, 20014, 0).sendToTarget();
            return;
        }
        boolean authClient = isAuthClient();
        if (DebugConfig.LOG_DEBUG) {
            Log.d(TAG, "[handleConnected] isAuthClient:" + authClient);
        }
        // authorize client
        if (authClient) {
            mainHandler.obtainMessage(MSG_AUTH_CLIENT).sendToTarget();
        } else {
            // normal works
            workHandler.obtainMessage(ACTION_CONNECT).sendToTarget();
        }
    }

    /**
     * 处理服务断开
     */
    final void handleDisconnected() {
        // Unbinding first nulls accountService, so account calls return early before the
        // disconnect action is processed.
        unbindService();
        workHandler.obtainMessage(ACTION_DISCONNECT).sendToTarget();
    }

    /**
     * 注册鉴权客户端
     */
    final void registerAuthClient() {
        // Sends this application's package name to the server; the outcome arrives asynchronously
        // through authClientCallback, and only a remote exception here reports failure (code
        // 20022).
        if (accountService == null) {
            if (DebugConfig.LOG_ERROR) {
                Log.e(TAG, "[handleAuthClient] mService is null, closed");
            }
            return;
        }

        try {
            String packageName = context.getApplicationInfo().packageName;
            accountService.authorize(packageName, authClientCallback);
        } catch (RemoteException e) {
            if (DebugConfig.LOG_ERROR) {
                Log.e(TAG, e.getMessage(), e);
            }
            workHandler.obtainMessage(ACTION_FAILED, 20022, 0).sendToTarget();
        }
    }

    final void onAuthClientSuccess() {
        if (DebugConfig.LOG_DEBUG) {
            Log.d(TAG, "[handleAuthClientSuccess]");
        }

        workHandler.obtainMessage(ACTION_CONNECT).sendToTarget();
    }

    final void onAuthClientFailed() {
        if (DebugConfig.LOG_ERROR) {
            Log.e(TAG, "[handleAuthClientFailed]");
        }
        // Uses the same code, 20013, as a failed bindService, so workHandler cannot tell these two
        // failures apart by arg1.
        workHandler.obtainMessage(ACTION_FAILED, 20013, 0).sendToTarget();
    }

    /**
     * 用于判断服务端是会否已经搜索到需要连接的服务
     * @return 需要连接的服务，或是好到的服务，如果没有搜索到返回空
     */
    private final ComponentName findServerComponent() {

        // When server authorization applies, only servers that passed verifyServers are
        // candidates; otherwise every cached service is.
        List<ServerRecord<ServerInfo>> pkgs = null;
        if (isAuthServer()) {
            pkgs = authorizedServers;
        } else {
            pkgs = accountStore.getServices();
        }

        if (pkgs == null || pkgs.size() == 0) {
            return null;
        }

        ServerRecord<ServerInfo> minInstall = null;
        ServerRecord<ServerInfo> minCreate = null;
        ServerRecord<ServerInfo> minModify = null;
        // Each timestamp is minimized independently, and zero counts as unknown: a nonzero time
        // replaces a current minimum that is zero or larger. Example: A(install 0, create 5) and
        // B(install 0, create 3) leave minInstall at A, whose install time is 0, so the
        // create-time winner B is chosen.
        for (ServerRecord<ServerInfo> record : pkgs) {
            // FirstInstallTime
            if (minInstall == null) {
                minInstall = record;
            } else {
                if ((record.info.firstInstallTime != 0)
                        && (record.info.firstInstallTime < minInstall.info.firstInstallTime
                        || minInstall.info.firstInstallTime == 0)) {
                    minInstall = record;
                }
            }

            // FirstCreateTime
            if (minCreate == null) {
                minCreate = record;
            } else {
                if ((record.info.createTime != 0)
                        && (record.info.createTime < minCreate.info.createTime || minCreate.info.createTime == 0)) {
                    minCreate = record;
                }
            }

            // FirstModifyTime
            if (minModify == null) {
                minModify = record;
            } else {
                if ((record.info.modifyTime != 0)
                        && (record.info.modifyTime < minModify.info.modifyTime || minModify.info.modifyTime == 0)) {
                    minModify = record;
                }
            }
        }

        ComponentName cn = null;
        if (DebugConfig.LOG_DEBUG) {
            Log.d(TAG, "first install: " + minInstall.info.firstInstallTime + " cn=" + minInstall.component);
        }
        if (DebugConfig.LOG_DEBUG) {
            Log.d(TAG, "first create: " + minCreate.info.createTime + " cn=" + minCreate.component);
        }
        if (DebugConfig.LOG_DEBUG) {
            Log.d(TAG, "first modify: " + minModify.info.modifyTime + " cn=" + minModify.component);
        }
        // Install time takes precedence over create time, which takes precedence over modify time.
        // If all three are zero, minModify is still the first record, and its component is
        // returned.
        if (minInstall.info.firstInstallTime != 0) {
            cn = minInstall.component;
        } else if (minCreate.info.createTime != 0) {
            cn = minCreate.component;
        } else {
            cn = minModify.component;
        }

        return cn;
    }

    /**
     * 获取签名，已组包的json。
     * @param servers 鉴权通过的Server Record信息
     * @return 组包好的公钥信息
     */
    private String buildPublicKeys(final HashMap<Integer, ServerRecord<ServerInfo>> servers) {
        // Builds one request item per verified server, using the map key as the hash and the
        // package's first public key. A package with no keys aborts the whole build with
        // IllegalArgumentException.
        Iterator<Integer> iter = servers.keySet().iterator();
        List<AuthRequestItem> data = new ArrayList<AuthRequestItem>();
        while (iter.hasNext()) {
            int hashcode = iter.next().intValue();
            ServerRecord<ServerInfo> one = servers.get(hashcode);
            AuthRequestItem item = new AuthRequestItem();
            String[] keys = PublicKeyFetcher.getPublicKeys(context, one.info.packageName);
            if (keys != null && keys.length > 0) {
                item.publicKey = keys[0];
            } else {
                if (DebugConfig.LOG_ERROR) {
                    Log.e(TAG, "invalid request");
                }

                throw new IllegalArgumentException("can't fetch public key");
            }
            item.hash = hashcode;
            item.packageName = one.info.packageName;
            item.versionCode = Integer.toString(one.info.versionCode);
            data.add(item);
        }

        return AuthRequestItem.toJson(data);
    }

    /**
     * Collects the servers for which hasMatchingSignature is false, meaning those with no auth
     * result or no parsable signed data.
     */
    private ArrayList<ServerRecord<ServerInfo>> filterRequests(
            HashMap<Integer, ServerRecord<ServerInfo>> servers, List<AuthDataItem> authResults) {
        ArrayList<ServerRecord<ServerInfo>> filtered = new ArrayList<ServerRecord<ServerInfo>>();

        Iterator<Integer> i = servers.keySet().iterator();
        while (i.hasNext()) {
            int code = i.next().intValue();
            ServerRecord<ServerInfo> s = servers.get(code);
            if (!hasMatchingSignature(s, authResults)) {
                filtered.add(s);
            }
        }
        return filtered;
    }

    /**
     * Only the first result whose hash equals the package-name hash is considered. A match
     * requires SignatureInfo.fromStringSigned to parse its signed data to a non-null value, and a
     * later result with the same hash is ignored.
     */
    private boolean hasMatchingSignature(ServerRecord<ServerInfo> s, List<AuthDataItem> authResults) {
        int code = s.info.packageName.hashCode();
        boolean matched = false;
        for (int x = 0; x < authResults.size(); x++) {
            AuthDataItem item = authResults.get(x);
            if (code == item.hash) {
                // 检查签名
                if (SignatureInfo.fromStringSigned(item.signedData) != null) {
                    matched = true;
                }
                break;
            }
        }

        return matched;
    }

    /**
     * 账号信息的更新
     * @param qihooAccounts 要更新的账号信息
     */
    private final void syncAccounts(final QihooAccount[] qihooAccounts) {
        // Starts one independent refresh per account. Each refresh delivers its result on the main
        // looper to a TokenRefreshCallback tied to that account, and the method returns without
        // waiting for any of them.
        if (qihooAccounts == null || qihooAccounts.length <= 0) {
            return;
        }
        for (int i = 0; i < qihooAccounts.length; i++) {
            accountOperation = new UserRefresher(context, clientInfo,
                    context.getMainLooper(), new TokenRefreshCallback(this, qihooAccounts[i]));
            accountOperation.refreshUser(qihooAccounts[i].accountName,
                    qihooAccounts[i].authToken, qihooAccounts[i].authTicket, null, null);
        }
    }
}
