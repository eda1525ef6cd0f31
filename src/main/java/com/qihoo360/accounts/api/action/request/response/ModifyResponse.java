package com.qihoo360.accounts.api.action.request.response;

/**
 * Answer of modify-password and modify-nickname: code and message only.
 */
public class ModifyResponse extends BaseResponse {
}
