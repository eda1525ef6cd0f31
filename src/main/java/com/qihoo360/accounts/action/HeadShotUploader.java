/*
 * Uploads a head-shot image through the UserIntf.modifyUserHeadShot RPC. uploadHeadShot rejects
 * any null argument, a missing network or an invalid certificate time by posting a what=1 message
 * to the handler, with a code pair and a Chinese text. Otherwise it puts qid and qtoken into Q and
 * T cookies, adds head_type as a request value, and hands the stream and suffix to a
 * HeadShotUploadTask. That task posts the result through the same handler, which runs on the
 * caller's looper.
 */
package com.qihoo360.accounts.action;

import android.content.Context;
import android.os.Looper;
import android.util.Log;

import com.qihoo360.accounts.api.action.listener.HeadShotListener;
import com.qihoo360.accounts.request.ApiRequest;
import com.qihoo360.accounts.request.RpcRequest;
import com.qihoo360.accounts.api.http.RequestSpec;
import com.qihoo360.accounts.util.NetCheckUtil;
import com.qihoo360.accounts.api.util.CertValidity;
import com.qihoo360.accounts.base.config.DebugConfig;

import java.io.DataInputStream;
import java.util.ArrayList;
import java.util.HashMap;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class HeadShotUploader {

    private final Context context;
    private final ApiRequest params;
    final HeadShotHandler handler;
    final HeadShotListener callback;
    /**
     * Public RPC method name passed to RpcRequest for this upload.
     */
    public static final String MODIFY_HEAD_SHOT_METHOD = "UserIntf.modifyUserHeadShot";

    private static final int CODE_SUCCESS = 0;
    private static final int CODE_FAIL = 1;
    private static final String UPLOAD_TAG = "ACCOUNT.UploadHeadSheat";
    private final String headShotType = "head_shot";

    public HeadShotUploader(Context context, ApiRequest params, Looper looper, HeadShotListener callback) {
        this.context = context;
        this.params = params;
        // Results from the upload task are delivered on this looper.
        this.handler = new HeadShotHandler(this, looper);
        this.callback = callback;
    }

    public final void uploadHeadShot(String qid, String qtoken, String headType, DataInputStream cis, String suffix) {
        // 参数校验
        if (qid == null || qtoken == null || headType == null || cis == null || suffix == null) {
            // Parameters are checked before the network here, the reverse of ActiveEmailSender, so
            // a null argument reports 10002/20015 even while offline.
            handler.obtainMessage(CODE_FAIL, 10002, 20015, "无效的参数")
                    .sendToTarget();
            return;
        }

        // 网络检测
        if (!NetCheckUtil.isNetworkAvailable(context)) {
            handler.obtainMessage(CODE_FAIL, 10001, 20100,
                    "网络异常，连接服务器时出错").sendToTarget();
            return;
        }
        // 验证手机时间是否过期
        if (!CertValidity.isValid()) {
            if (DebugConfig.LOG_ERROR) {
                Log.e(UPLOAD_TAG, "Out of cert's valid time!");
            }
            String errStr = "证书错误(手机当前时间错误，请调整手机时间)";
            handler.obtainMessage(CODE_FAIL, 10002, 20012, errStr)
                    .sendToTarget();
            return;
        }

        // 构造参数和请求
        HashMap<String, String> cookies = new HashMap<String, String>();
        // The same cookie map goes to both the RpcRequest and the upload task constructor.
        cookies.put("Q", qid);
        cookies.put("T", qtoken);

        ArrayList<NameValuePair> values = new ArrayList<NameValuePair>();
        // head_type is the only value sent; qid and qtoken travel as the Q and T cookies.
        values.add(new BasicNameValuePair("head_type", headType));
        RequestSpec request = new RpcRequest(context, params, MODIFY_HEAD_SHOT_METHOD, values, cookies);

        // Execute task
        new HeadShotUploadTask(this, context, cookies, cis, suffix, request).execute(new Void[0]);
    }
}
