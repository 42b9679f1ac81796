/*
 * Stand-in for RongCloud IMKit's UIConversation (no registry serves it): a row of the conversation
 * list, computed by RongIM from the kept messages.
 */
package io.rong.imkit.model;

import io.rong.imlib.model.Message;
import io.rong.imlib.model.MessageContent;

public class UIConversation {

    private final Message latestMessage;
    private final String title;
    private final int unReadMessageCount;

    public UIConversation(Message latestMessage, String title, int unReadMessageCount) {
        this.latestMessage = latestMessage;
        this.title = title;
        this.unReadMessageCount = unReadMessageCount;
    }

    public String getConversationTargetId() {
        return latestMessage.getTargetId();
    }

    public String getUIConversationTitle() {
        return title;
    }

    public MessageContent getMessageContent() {
        return latestMessage.getContent();
    }

    public int getUnReadMessageCount() {
        return unReadMessageCount;
    }
}
