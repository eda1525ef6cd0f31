/*
 * Reads the checkMobileSmsReg envelope and copies its data object into a RegState.
 */
package com.qihoo360.accounts.api.action.request.response;

import org.json.JSONObject;

/**
 * Answer of CommonAccount.checkMobileSmsReg: the state of an up-SMS registration in data.
 */
public class CheckRegResponse extends BaseResponse {
    /**
     * Hides BaseResponse.data: through a CheckRegResponse reference, data is the RegState; through
     * a BaseResponse reference, it is still the raw JSON object.
     */
    public RegState data;

    /** status "yes" once registered; errno 1020302 while the SMS has not arrived. */
    public static class RegState {
        public String status;
        public String qid;
        public String accountId;
        public String qToken;
        public String tToken;
        public int errno;
        public String errmsg;
    }

    @Override
    protected boolean parseData(JSONObject json) {
        // super.data is the JSON object that BaseResponse.parse has just set.
        JSONObject d = super.data;
        if (d == null) {
            data = null;
            return true;
        }
        data = new RegState();
        // Absent keys give "" for the strings and 0 for errno.
        data.status = d.optString("status");
        data.qid = d.optString("qid");
        data.accountId = d.optString("accountId");
        data.qToken = d.optString("qToken");
        data.tToken = d.optString("tToken");
        data.errno = d.optInt("errno");
        data.errmsg = d.optString("errmsg");
        return true;
    }
}
