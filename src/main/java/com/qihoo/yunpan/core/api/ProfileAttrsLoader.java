/*
 * Reads the "sw_all" profile attributes and maps two switches into a ToggleState. "sw_lbs" becomes
 * checked and "sw_friend_confirm" becomes visible.
 */
package com.qihoo.yunpan.core.api;

import com.qihoo.yunpan.core.beans.User;
import com.qihoo.yunpan.core.util.Util;
import com.qihoo.yunpan.album.ResponseBuilder;
import com.qihoo.yunpan.album.ToggleState;

import org.json.JSONObject;

public class ProfileAttrsLoader implements ResponseBuilder {
    @Override
    public Object build(User user) {
        ToggleState priv = new ToggleState();
        JSONObject json = RequestHelper.requestPhotoOrFeed(user, "Profile.getAttr", Util.arrayOf("type", "sw_all"), null);
        // optInt yields 0 for a missing key, so an absent switch reads as false.
        priv.checked = json.optInt("sw_lbs") != 0;
        priv.visible = json.optInt("sw_friend_confirm") != 0;
        return priv;
    }
}
