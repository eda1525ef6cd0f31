/*
 * Runs one request on an AsyncTask: the constructor stores the call's inputs and builds the
 * RequestExecutor through createExecutor, doInBackground fetches the body through it and records
 * any failure code, and onPostExecute routes to onResponse or onFailure. Subclasses change how the
 * call is sent by overriding createExecutor, and cookies and headers are read back through that
 * same executor.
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
 * A sign-in server call run in the background; the decrypted answer goes to onResponse, a
 * transport failure to onFailure with its code (HTTP status, or 20100 for no connection), both on
 * the main thread.
 */
public abstract class BaseTask extends AsyncTask<Void, Void, String> {

    protected final Context context;
    protected final RequestSpec spec;
    protected final Map<String, String> requestCookies;
    private final List<String> headerNames;
    private RequestExecutor executor;
    private int failureCode;

    public BaseTask(Context context, RequestSpec spec) {
        // Short form with no cookies and no header names; both reach the executor as null.
        this(context, null, spec, null);
    }

    /** cookies: sent with the call; headerNames: names whose answer values getHeaders keeps. */
    public BaseTask(Context context, Map<String, String> cookies, RequestSpec spec, List<String> headerNames) {
        this.context = context;
        this.spec = spec;
        this.requestCookies = cookies;
        this.headerNames = headerNames;
        // Must run last, after the four fields above are set, because the default createExecutor
        // reads them; an override runs before any subclass constructor body, so the subclass's own
        // fields are still unset at this point.
        this.executor = createExecutor();
    }

    /** The executor of this call; called once, in the constructor. */
    protected RequestExecutor createExecutor() {
        return new RequestExecutor(context, spec, requestCookies, headerNames);
    }

    @Override
    protected String doInBackground(Void... params) {
        try {
            return executor.getBody();
        } catch (RequestException e) {
            failureCode = e.getCode();
        } catch (Exception e) {
            failureCode = RequestException.CODE_NETWORK;
        }
        return null;
    }

    @Override
    protected void onPostExecute(String result) {
        // A nonzero failureCode wins, and result is null in that case; a call with no failure goes
        // to onResponse with whatever getBody returned.
        if (failureCode != 0) {
            onFailure(failureCode);
        } else {
            onResponse(result);
        }
    }

    protected abstract void onResponse(String data);

    public abstract void onFailure(int code);

    /** Cookies the server set. */
    public Map<String, String> getCookies() {
        return executor.getCookies();
    }

    /** Values of the requested names found in the answer. */
    public Map<String, String> getHeaders() {
        return executor.getHeaders();
    }
}
