/*
 * Deletes comments with one Comment.removeMessage post to the photo host. mqid goes in the query,
 * and type, topic and msg_ids go as form fields.
 */
package com.qihoo.yunpan.core.api;

import com.qihoo.yunpan.album.ResponseBuilder;
import com.qihoo.yunpan.core.beans.User;
import com.qihoo.yunpan.core.util.Util;

public class RemoveMessageAction implements ResponseBuilder {
    private String mqid;
    private String msgIds;
    private String type;
    private String topic;

    public RemoveMessageAction(String type, String topic, String mqid, String msgIds) {
        this.type = type;
        this.topic = topic;
        this.mqid = mqid;
        this.msgIds = msgIds;
    }

    @Override
    public Object build(User user) {
        // msgIds is passed through as one string. build returns null, and server errors surface as
        // ApiException.
        RequestHelper.requestPhotoOrFeed(
                user,
                "Comment.removeMessage",
                Util.arrayOf("mqid", mqid),
                Util.arrayOf(
                        "type", type,
                        "topic", topic,
                        "msg_ids", msgIds
                ));
        return null;
    }
}
