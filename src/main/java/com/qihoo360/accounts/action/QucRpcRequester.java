/*
 * Generic entry point for account RPC calls. sendRequest checks the network and the certificate
 * time; on failure it posts what=1 to the handler with a code pair and a Chinese message.
 * Otherwise it wraps the method name, values and cookies in an RpcRequest and runs a QucRpcTask.
 * That task parses the reply into an RpcResponse, optionally of a given StateException type and
 * tagged with an action, and posts it back through the same handler on the caller's looper.
 */
package com.qihoo360.accounts.action;

import android.content.Context;
import android.os.Looper;
import android.util.Log;

import com.qihoo360.accounts.api.StateException;
import com.qihoo360.accounts.api.action.listener.QucRpcListener;
import com.qihoo360.accounts.request.ApiRequest;
import com.qihoo360.accounts.request.RpcRequest;
import com.qihoo360.accounts.api.http.RequestSpec;
import com.qihoo360.accounts.util.NetCheckUtil;
import com.qihoo360.accounts.api.util.CertValidity;
import com.qihoo360.accounts.base.config.DebugConfig;

import java.util.ArrayList;
import java.util.Map;

import org.apache.http.NameValuePair;

public class QucRpcRequester {

    private final Context context;
    private final ApiRequest params;
    final QucRpcHandler handler;

    final QucRpcListener callback;

    /**
     * Message.what values; QucRpcTask posts with the matching literals 0 and 1.
     */
    private static final int CODE_SUCCESS = 0;
    private static final int CODE_FAIL = 1;
    private static final String TAG = "ACCOUNT.QucRpc";

    public QucRpcRequester(Context context, ApiRequest params, Looper looper,
                           QucRpcListener callback) {
        this.context = context;
        this.params = params;
        this.handler = new QucRpcHandler(this, looper);
        this.callback = callback;
    }
    
    public final void sendRequest(String method, ArrayList<NameValuePair> values, Map<String, String> cookies, StateException exceptionType){
        // Passes null for exceptionKeys and tag; with a null tag the task does not set an action
        // on the response.
        sendRequest(method, values, cookies, null, exceptionType, null);
    }

    /**
     * 发送RPC请求
     *
     * @param method    接口名称
     * @param values    请求参数
     */
    public final void sendRequest(String method, ArrayList<NameValuePair> values,
                                  Map<String, String> cookies, ArrayList<String> exceptionKeys,
                                  StateException exceptionType, String tag) {
        // 网络检测
        if (!NetCheckUtil.isNetworkAvailable(context)) {
            // No argument validation is done; method, values and cookies reach RpcRequest exactly
            // as given.
            handler.obtainMessage(CODE_FAIL, 10001,
                    20100, "网络异常，连接服务器时出错").sendToTarget();
            return;
        }
        // 验证手机时间是否过期
        if (!CertValidity.isValid()) {
            if (DebugConfig.LOG_ERROR) {
                Log.e(TAG, "Out of cert's valid time!");
            }
            String errStr = "证书错误(手机当前时间错误，请调整手机时间)";
            handler.obtainMessage(CODE_FAIL, 10002,
                    20012, errStr).sendToTarget();
            return;
        }

        // The cookies map is given to both the request and the task, together with the caller's
        // exceptionKeys, exceptionType and tag.
        RequestSpec request = new RpcRequest(context, params, method, values, cookies);

        // Execute task
        new QucRpcTask(this, context, cookies, request, exceptionKeys, exceptionType, tag)
                .execute(new Void[0]);
    }
}
