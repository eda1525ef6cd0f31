/*
 * Writes the location switch "sw_lbs" through "Profile.setAttr" and returns null.
 */
package com.qihoo.yunpan.core.api;

import com.qihoo.yunpan.core.beans.User;
import com.qihoo.yunpan.core.util.Util;
import com.qihoo.yunpan.album.ResponseBuilder;
import com.qihoo.yunpan.album.ToggleState;

public class SetLbsSwitchTask implements ResponseBuilder {
    private ToggleState attrs;

    public SetLbsSwitchTask(ToggleState attrs2) {
        this.attrs = attrs2;
    }

    @Override
    public Object build(User user) {
        // checked is a nullable Boolean; null and false both send "0", and only true sends "1".
        RequestHelper.requestPhotoOrFeed(user, "Profile.setAttr", null, Util.arrayOf("type", "sw_lbs", "value", this.attrs.checked != null && this.attrs.checked.booleanValue() ? "1" : "0"));
        return null;
    }
}
