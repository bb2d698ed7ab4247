package com.zalbevik.rafiq.main.fragments.message_fragment.handler;

/**
 * Told when new messages have come from the data server.
 */
public interface MessageManagerInterface {

    /**
     * The number of messages that came and were not stored before.
     */
    void onNotificationReceived(int messageCount);
}
