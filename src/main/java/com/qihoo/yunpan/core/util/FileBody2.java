/*
 * Holds a whole upload in memory as a byte array and streams it in 8 KB chunks. After each chunk
 * it calls the task's progress callback with the bytes sent and the total. The declared length is
 * the array length, so the multipart entity can state a content length.
 */
package com.qihoo.yunpan.core.util;

import com.qihoo.yunpan.core.api.ProgressListener;
import com.qihoo.yunpan.core.api.TaskContext;

import org.apache.http.entity.ContentType;
import org.apache.http.entity.mime.content.AbstractContentBody;

import java.io.IOException;
import java.io.OutputStream;

/**
 * A binary multipart part (httpmime) that writes its bytes in chunks and reports the bytes sent
 * so far to the task's progress callback, so uploads show their progress.
 */
public class FileBody2 extends AbstractContentBody {
    private static final int CHUNK = 8192;

    private final String fileName;
    private final byte[] data;
    private final TaskContext ctx;

    public FileBody2(String fileName, byte[] data, TaskContext ctx) {
        super(ContentType.DEFAULT_BINARY);
        this.fileName = fileName;
        this.data = data;
        this.ctx = ctx;
    }

    @Override
    public String getFilename() {
        return fileName;
    }

    @Override
    public void writeTo(OutputStream out) throws IOException {
        // The listener is looked up once per write. With no context or no callback the data is
        // still written, just without progress.
        ProgressListener listener = ctx == null ? null : ctx.getProgressCallback();
        int sent = 0;
        while (sent < data.length) {
            int n = Math.min(CHUNK, data.length - sent);
            out.write(data, sent, n);
            sent += n;
            if (listener != null) {
                // E.g. 20000 bytes report 8192, 16384 and then 20000; an empty array writes and
                // reports nothing.
                listener.onProgress(sent, data.length);
            }
        }
        out.flush();
    }

    @Override
    public String getTransferEncoding() {
        return "binary";
    }

    @Override
    public long getContentLength() {
        return data.length;
    }
}
