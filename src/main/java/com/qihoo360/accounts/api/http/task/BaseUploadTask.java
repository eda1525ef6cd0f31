/*
 * Uploads a file by overriding createExecutor with a RequestExecutor whose buildEntity makes a
 * multipart body: each spec parameter becomes a UTF-8 text part, in the spec's order, and the
 * stream goes last as one binary part. Running in the background and the onResponse/onFailure
 * routing are inherited unchanged from BaseTask.
 */
package com.qihoo360.accounts.api.http.task;

import android.content.Context;

import com.qihoo360.accounts.api.http.RequestSpec;
import com.qihoo360.accounts.api.http.client.RequestExecutor;

import java.io.DataInputStream;
import java.io.UnsupportedEncodingException;
import java.nio.charset.Charset;
import java.util.Map;

import org.apache.http.HttpEntity;
import org.apache.http.NameValuePair;
import org.apache.http.entity.ContentType;
import org.apache.http.entity.mime.HttpMultipartMode;
import org.apache.http.entity.mime.MultipartEntityBuilder;

/**
 * A sign-in server call that uploads a file: the spec's parameters and the stream (as part
 * "upload", file name "upload." + suffix) go in one multipart body.
 */
public abstract class BaseUploadTask extends BaseTask {

    private DataInputStream stream;
    private String suffix;

    public BaseUploadTask(Context context, Map<String, String> cookies, DataInputStream stream,
            String suffix, RequestSpec spec) {
        // Header names are null here and in createExecutor below, so getHeaders of this task has
        // no names to keep values for.
        super(context, cookies, spec, null);
        this.stream = stream;
        this.suffix = suffix;
    }

    @Override
    protected RequestExecutor createExecutor() {
        // The entity is built when the call runs, after the constructor has set stream and suffix.
        return new RequestExecutor(context, spec, requestCookies, null) {
            @Override
            protected HttpEntity buildEntity() throws UnsupportedEncodingException {
                MultipartEntityBuilder builder = MultipartEntityBuilder.create()
                        .setMode(HttpMultipartMode.BROWSER_COMPATIBLE).setCharset(Charset.forName("UTF-8"));
                for (NameValuePair p : spec.getParams()) {
                    builder.addTextBody(p.getName(), p.getValue(), ContentType.create("text/plain", "UTF-8"));
                }
                // Example: suffix "jpg" gives the file name upload.jpg; the stream itself is read
                // when the body is written out, not at this step.
                builder.addBinaryBody("upload", stream, ContentType.APPLICATION_OCTET_STREAM, "upload." + suffix);
                return builder.build();
            }
        };
    }
}
