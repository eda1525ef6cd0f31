/*
 * Login answer reader built on RegisterResponse's user parsing.
 */
package com.qihoo360.accounts.api.action.request.response;

import org.json.JSONObject;

/**
 * Answer of UserIntf.login: the user on success; captchaInfo (the "captcha" value of data) when the
 * server asks for a captcha with 20000/20005; data holds restTimes with 5009.
 */
public class LoginResponse extends RegisterResponse {
    public Object captchaInfo;

    @Override
    protected boolean parseData(JSONObject json) {
        super.parseData(json);
        // Any non-zero code clears user, so an error answer never yields one, even if its data
        // looks like a user.
        if (code != 0) {
            user = null;
        }
        captchaInfo = data != null ? data.opt("captcha") : null;
        return true;
    }
}
