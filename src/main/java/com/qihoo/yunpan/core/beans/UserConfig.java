/*
 * Groups five API endpoint records, all created in the constructor so none starts as null.
 * toString prints apiUrl, capiUrl, qUrl and wapiUrl but not otherUrl. User persists only the host
 * and ipList of those same four endpoints.
 */
package com.qihoo.yunpan.core.beans;

import com.qihoo.yunpan.core.api.ApiServer;

public class UserConfig {
    public ApiServer apiUrl;
    public ApiServer qUrl;
    public ApiServer wapiUrl;
    public ApiServer capiUrl;
    public ApiServer otherUrl;
    
    public UserConfig() {
        this.apiUrl = new ApiServer();
        this.qUrl = new ApiServer();
        this.wapiUrl = new ApiServer();
        this.capiUrl = new ApiServer();
        this.otherUrl = new ApiServer();
    }
    
    public String toString() {
        StringBuilder sb = new StringBuilder();
        sb.append("YunpanUserConfig:").append('\n');
        sb.append("apiUrl=").append(this.apiUrl.toString()).append('\n');
        sb.append("capiUrl=").append(this.capiUrl.toString()).append('\n');
        sb.append("qUrl=").append(this.qUrl.toString()).append('\n');
        sb.append("wapiUrl=").append(this.wapiUrl.toString()).append('\n');
        return sb.toString();
    }
}
