/*
 * Plain result holder; the constructor sets only errno, leaving errmsg and data null until
 * assigned.
 */
package com.qihoo360.accounts.api.action.request.response;

import com.qihoo360.accounts.api.action.request.model.AuthDataItem;

import java.util.List;

/**
 * CommonAccount.checkMobileApp answer as RequestCsWrapper reads it: errno (-1 until read), errmsg
 * and the authorized apps.
 */
public class CsAuthResult {
    public int errno;
    public String errmsg;
    public List<AuthDataItem> data;

    public CsAuthResult(int errno) {
        this.errno = errno;
    }
}
