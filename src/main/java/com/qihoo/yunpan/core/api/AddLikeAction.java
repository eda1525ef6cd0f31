/*
 * Sends one Comment.addLike request through RequestHelper.requestPhotoOrFeed, which posts it to
 * the photo host because the action name does not start with "Feed".
 */
package com.qihoo.yunpan.core.api;

import com.qihoo.yunpan.album.ResponseBuilder;
import com.qihoo.yunpan.core.beans.User;
import com.qihoo.yunpan.core.util.Util;

public class AddLikeAction implements ResponseBuilder {
    private String mqid;
    private String type;
    private String topic;

    public AddLikeAction(String type, String topic, String mqid) {
        this.type = type;
        this.topic = topic;
        this.mqid = mqid;
    }

    @Override
    public Object build(User user) {
        // mqid goes in the query string, while type and topic travel as multipart form fields. A
        // server error surfaces as an ApiException, and build always returns null.
        RequestHelper.requestPhotoOrFeed(
                user,
                "Comment.addLike",
                Util.arrayOf("mqid", mqid),
                Util.arrayOf(
                        "type", type,
                        "topic", topic
                ));
        return null;
    }
}
