package com.qihoo360.accounts.api.action.request.response;

/**
 * Answer of CommonAccount.sendActiveEmail: code and message only.
 */
public class ActiveEmailResponse extends BaseResponse {
}
