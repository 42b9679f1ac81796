/*
 * Stand-in for RongCloud IMKit's UIMessage (no registry serves it): a message as a row of the
 * conversation screen, with its own shown sent state and, for a text, the editable shown text.
 */
package io.rong.imkit.model;

import android.text.SpannableStringBuilder;

import io.rong.imkit.emoticon.AndroidEmoji;
import io.rong.imlib.model.Message;
import io.rong.imlib.model.MessageContent;
import io.rong.message.TextMessage;

public class UIMessage {

    private final Message message;
    private Message.SentStatus sentStatus;
    private SpannableStringBuilder textMessageContent;

    public UIMessage(Message message) {
        this.message = message;
        this.sentStatus = message.getSentStatus();
        if (message.getContent() instanceof TextMessage) {
            textMessageContent = new SpannableStringBuilder(
                    AndroidEmoji.ensure(((TextMessage) message.getContent()).getContent()));
        }
    }

    public Message getMessage() {
        return message;
    }

    public String getSenderUserId() {
        return message.getSenderUserId();
    }

    public MessageContent getContent() {
        return message.getContent();
    }

    public long getSentTime() {
        return message.getSentTime();
    }

    public Message.MessageDirection getMessageDirection() {
        return message.getMessageDirection();
    }

    public Message.SentStatus getSentStatus() {
        return sentStatus;
    }

    public void setSentStatus(Message.SentStatus sentStatus) {
        this.sentStatus = sentStatus;
    }

    public SpannableStringBuilder getTextMessageContent() {
        return textMessageContent;
    }
}
