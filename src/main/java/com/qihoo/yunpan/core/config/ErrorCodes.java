/*
 * Collects server error codes as string and int constants and classifies a Throwable. getErrorCode
 * and getErrorMessage read the response carried by an ApiException, and isUnknownError builds on
 * getErrorCode. isNetworkError checks the exception and its causes against socket and connection
 * failure types.
 */
package com.qihoo.yunpan.core.config;

import com.qihoo.yunpan.core.util.ApiException;

import java.net.SocketException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;

import org.apache.http.conn.ConnectTimeoutException;
import org.apache.http.conn.HttpHostConnectException;

public final class ErrorCodes {
    public final static String ERR_CODE_OK = "0";
    public final static String ERR_CODE_1 = "1";
    public final static String ERR_CODE_3 = "3";
    public final static String ERR_CODE_4 = "4";
    public final static String ERR_CODE_24 = "24";
    public final static String ERR_CODE_51 = "51";

    public final static String ERR_CODE_52 = "52";

    public final static String ERR_CODE_9701 = "9701";
    /**
     * Some codes come in two forms holding the same number: an int such as ERR_CONN_2006 for
     * comparing with getErrorCode's result, and a String such as ERR_STR_2006 for comparing with
     * code text.
     */
    public final static int  ERR_CONN_2006 = 2006;
    
    public final static String ERR_STR_2006 = "2006";
    public final static String ERR_STR_10006 = "10006";
    public final static String ERR_STR_2008 = "2008";
    public final static int  ERR_CONN_2008 = 2008;
    public final static String ERR_STR_2014 = "2014";
    public final static String ERR_STR_3007 = "3007";
    public final static int  ERR_AUTH_3007 = 3007;
    public final static String ERR_STR_2007 = "2007";
    public final static String ERR_STR_3008 = "3008";
    public final static String ERR_STR_3023 = "3023";
    public final static String ERR_STR_3025 = "3025";
    public final static String ERR_STR_3027 = "3027";
    public final static String ERR_STR_3005 = "3005";

    public final static String ERR_STR_9999 = "9999";
    public final static String ERR_STR_10122 = "10122";
    public final static String ERR_STR_10139 = "10139";
    public final static String ERR_STR_31203 = "31203";
    public final static String ERR_CODE_NEG1 = "-1";
    public final static int ERR_CODE_3203 = 3203;
    public final static String ERR_CODE_N2 = "-2";
    public final static int  ERR_CONN_2009 = 2009;
    public final static int  ERR_UNKNOWN_9999 = 9999;
    /**
     * True only for an ApiException whose response errno is 9999; null, other exception types and
     * a missing response all yield -1, hence false.
     */
    public static boolean  isUnknownError(Throwable e) {
        int code = getErrorCode(e);
        if (code == ERR_UNKNOWN_9999) {
            return true;
        }
        return false;
    }


    /**
     * Returns -1 for null, for any Throwable that is not an ApiException, and for an ApiException
     * with no response; otherwise the response's errno.
     */
    public static int getErrorCode(final Throwable e) {
        if (null == e || !(e instanceof ApiException)) {
            return -1;
        }
        ApiException apiException = (ApiException) e;
        if (apiException.response != null) {
            return apiException.response.errno;
        }
        return -1;
    }

    /**
     * Keeps the empty string unless the exception is an ApiException with a response, in which
     * case the response's errorMessage is returned as it stands.
     */
    public static String getErrorMessage(Throwable e) {
        String msg = "";
        if (null != e && (e instanceof ApiException)) {
            ApiException apiException = (ApiException) e;
            if (apiException.response != null) {
                msg = apiException.response.errorMessage;
            }
        }
        return msg;
    }

    // Also walks the cause chain for a wrapped network failure.
    public static boolean isNetworkError(final Throwable e) {
        // Each level tests five exception types, then recurses on getCause() until a cause is
        // null, so a SocketTimeoutException wrapped two levels deep still yields true.
        return e != null
                && (e instanceof SocketTimeoutException || e instanceof UnknownHostException
                || e instanceof ConnectTimeoutException
                || e instanceof HttpHostConnectException || e instanceof SocketException
                || isNetworkError(e.getCause()));
    }
}
