package com.qihoo360.accounts.api.action.request.response;

/**
 * Answer of CommonAccount.sendSmsCode: code and message only.
 */
public class SmsResponse extends BaseResponse {
}
