package com.zalbevik.rafiq.main.fragments.message_fragment.message_item;

/**
 * A message from the data server shown on the notifications screen, as its Messages node holds
 * it: the message's type, its text and when it was written.
 */
public class BaseMessageItem {

    /**
     * Without a setter or constructor here, an unset field reads as 0 or null.
     */
    private int type;
    private String text;
    private String time;

    public int getType() {
        return type;
    }

    public String getText() {
        return text;
    }

    public String getTime() {
        return time;
    }
}
