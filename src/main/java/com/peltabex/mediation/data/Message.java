package com.peltabex.mediation.data;

import com.peltabex.mediation.util.StringUtil;

import java.util.HashMap;

/**
 * An in-app message of the session.
 */
public class Message {
    public String id;
    public String title;
    public String text;

    /**
     * Null when the message has no text.
     */
    public static Message createFromValues(HashMap<String, String> values) {
        if (StringUtil.isNullOrEmpty(values.get("text"))) {
            return null;
        }
        Message message = new Message();
        message.id = values.get("id");
        message.title = values.get("title");
        message.text = values.get("text");
        return message;
    }
}
