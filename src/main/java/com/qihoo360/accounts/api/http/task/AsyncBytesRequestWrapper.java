/*
 * Runs one request on an AsyncTask worker thread and hands the raw answer bytes to onCaptchaBytes,
 * or a failure code to onExceptionCaught, both on the main thread. doInBackground records any
 * failure in failureCode, and onPostExecute picks the callback by whether that field is still 0;
 * getHeaders reads back whatever the executor kept for the header names given at construction.
 */
package com.qihoo360.accounts.api.http.task;

import android.content.Context;
import android.os.AsyncTask;

import com.qihoo360.accounts.api.http.RequestException;
import com.qihoo360.accounts.api.http.RequestSpec;
import com.qihoo360.accounts.api.http.client.RequestExecutor;

import java.util.List;
import java.util.Map;

/**
 * A sign-in server call whose answer is raw bytes (not decrypted), such as a captcha image, run in
 * the background; results arrive on the main thread.
 */
public abstract class AsyncBytesRequestWrapper extends AsyncTask<Void, Void, byte[]> {

    private final RequestExecutor executor;
    /**
     * Stays 0 until a failure is recorded; it is written on the worker thread in doInBackground
     * and read on the main thread in onPostExecute, which runs after it.
     */
    private int failureCode;

    /** cookies: sent with the call; headerNames: names whose answer values getHeaders keeps. */
    public AsyncBytesRequestWrapper(Context context, Map<String, String> cookies, RequestSpec spec,
            List<String> headerNames) {
        executor = new RequestExecutor(context, spec, cookies, headerNames);
    }

    @Override
    protected byte[] doInBackground(Void... params) {
        try {
            return executor.getBytes();
        } catch (RequestException e) {
            failureCode = e.getCode();
        } catch (Exception e) {
            // Any Exception other than RequestException, runtime ones included, is reported as
            // CODE_NETWORK, so the subclass gets a code instead of a crash.
            failureCode = RequestException.CODE_NETWORK;
        }
        return null;
    }

    @Override
    protected void onPostExecute(byte[] result) {
        // The choice rests on failureCode alone, not on result: a null result with no recorded
        // failure still goes to onCaptchaBytes.
        if (failureCode != 0) {
            onExceptionCaught(failureCode);
        } else {
            onCaptchaBytes(result);
        }
    }

    protected abstract void onCaptchaBytes(byte[] bytes);

    public abstract void onExceptionCaught(int code);

    public Map<String, String> getHeaders() {
        return executor.getHeaders();
    }
}
