/*
 * Handles the reply of a head-shot upload started by HeadShotUploader and posts it to the
 * uploader's handler. If the body parses with code 0, it posts what=0 with the RpcResponse. Any
 * other body posts what=1 with 10000, the code and the same RpcResponse. A failed request posts
 * what=1 with 10001, the status code and a fixed text.
 */
package com.qihoo360.accounts.action;

import android.content.Context;
import android.util.Log;

import com.qihoo360.accounts.api.StateException;
import com.qihoo360.accounts.api.action.request.response.RpcResponse;
import com.qihoo360.accounts.api.http.RequestSpec;
import com.qihoo360.accounts.api.http.task.BaseUploadTask;
import com.qihoo360.accounts.base.config.DebugConfig;

import java.io.DataInputStream;
import java.util.Map;

class HeadShotUploadTask extends BaseUploadTask {

    final HeadShotUploader owner;
    
    HeadShotUploadTask(HeadShotUploader uploader, Context context, Map<String, String> cookies,
			DataInputStream stream, String suffix, RequestSpec args) {
		super(context, cookies, stream, suffix, args);
		this.owner = uploader;
	}
	
    
    @Override
    protected void onResponse(String data) {
        if (DebugConfig.VERBOSE) {
            Log.d("ACCOUNT.UploadHeadSheat", "response data=" + data);
        }

        // parse response
        RpcResponse response = new RpcResponse(StateException.RESPONSE_STRING);
        // Same "head_shot" value as HeadShotUploader's headShotType field.
        response.setAction("head_shot");
        // Passes the response cookies, as the RPC task does.
        response.setCookies(this.getCookies());
        if (!response.parse(data) || response.code != 0) {
            int protoCode = response != null ? response.code : 0;
            // Here obj is the RpcResponse, while onFailure sends a String, so a receiver of what=1
            // must handle both types.
            owner.handler.obtainMessage(1,
                    10000, protoCode, response)
                    .sendToTarget();
        } else {
            // succeed
            owner.handler.obtainMessage(0, response).sendToTarget();
        }
    }

    @Override
    public void onFailure(int statusCode) {
        if (DebugConfig.LOG_ERROR) {
            Log.e("ACCOUNT.UploadHeadSheat", "fail, code=" + statusCode);
        }
        // obj is a fixed Chinese error string; arg2 is the raw status code.
        owner.handler.obtainMessage(1, 10001,
                statusCode, "请求异常").sendToTarget();
    }

}
