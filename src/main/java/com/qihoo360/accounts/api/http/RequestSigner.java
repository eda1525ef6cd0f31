/*
 * Computes the request signature by delegating to Util.buildSignature.
 */
package com.qihoo360.accounts.api.http;

import com.qihoo.yunpan.core.util.Util;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;

/**
 * The sig parameter of sign-in requests: MD5 of the sorted "name=value" strings followed by the
 * sign key (the app's Util.buildSignature).
 */
public class RequestSigner {

    public static String sign(List<NameValuePair> params, String signKey) {
        // Hands over a fresh copy, so whatever buildSignature does to its list leaves the caller's
        // list untouched.
        return Util.buildSignature(new ArrayList<NameValuePair>(params), signKey);
    }
}
