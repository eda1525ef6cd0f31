/*
 * Posts one Comment.addMessage request carrying the comment text and its reply target, routed to
 * the photo host by requestPhotoOrFeed.
 */
package com.qihoo.yunpan.core.api;

import com.qihoo.yunpan.album.ResponseBuilder;
import com.qihoo.yunpan.core.beans.User;
import com.qihoo.yunpan.core.util.Util;

public class AddMessageAction implements ResponseBuilder {
    private String mqid;
    private String type;
    private String topic;
    private String content;
    private String reply;

    public AddMessageAction(String type, String topic, String mqid, String content, String reply) {
        this.type = type;
        this.topic = topic;
        this.mqid = mqid;
        this.content = content;
        this.reply = reply;
        // A null reply becomes an empty string before any request is built, so reply is never null
        // when build runs.
        if (this.reply == null) {
            this.reply = "";
        }
    }

    @Override
    public Object build(User user) {
        // Only mqid is in the query; type, topic, content and reply are posted as UTF-8 text
        // parts. Errors surface as ApiException, and build returns null.
        RequestHelper.requestPhotoOrFeed(
                user,
                "Comment.addMessage",
                Util.arrayOf("mqid", mqid),
                Util.arrayOf(
                        "type", type,
                        "topic", topic,
                        "content", content,
                        "reply", reply
                ));
        return null;
    }
}
