/*
 * Static hooks for debugging: dump(Cursor) turns a cursor into text, and dump(ApiResponse) lets
 * the installed interceptor rewrite a reply and fails the reply when errno is then non-zero.
 * injectError always throws.
 */
package com.quatetia;

import android.database.Cursor;
import android.database.DatabaseUtils;

import com.qihoo.yunpan.core.beans.ApiResponse;
import com.qihoo.yunpan.core.util.ApiException;

/**
 * Debug dump hook: writes a table's rows as text (DbHelper.dumpTable) and hands each API reply to the
 * installed Interceptor (one of the fault injectors of this package; none is installed by default).
 * The counters are the injectors' own.
 */
public final class CursorDump {
	public static Interceptor interceptor;
	public static int requestCount;
	public static int errorCodeCount;
	public static int sampleCount;

	/**
	 * Returns the cursor's rows as text and closes it.
	 */
	public static String dump(Cursor cursor) {
		try {
			return DatabaseUtils.dumpCursorToString(cursor);
		} finally {
			// Closed in finally, so also when dumping throws.
			if (cursor != null) {
				cursor.close();
			}
		}
	}

	/**
	 * An errno the interceptor wrote into the reply fails the request as that error, as injectError does.
	 */
	public static void dump(ApiResponse info) {
		if (interceptor != null) {
			interceptor.intercept(info.url, info);
			// Checked only with an interceptor installed, so without one even a reply with a
			// non-zero errno passes unchanged.
			if (info.errno != 0) {
				throw new ApiException(info);
			}
		}
	}

	/**
	 * Fails the current request as if the server had answered with this error number.
	 */
	public static void injectError(int code, String message) {
		ApiResponse response = new ApiResponse();
		response.errno = code;
		response.errorMessage = message;
		throw new ApiException(response);
	}
}
