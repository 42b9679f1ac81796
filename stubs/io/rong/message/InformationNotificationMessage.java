/*
 * Stand-in for RongCloud's InformationNotificationMessage (no registry serves it): a notice line
 * the app inserts into a conversation.
 */
package io.rong.message;

import io.rong.imlib.model.MessageContent;

public class InformationNotificationMessage extends MessageContent {

    private String message;

    public static InformationNotificationMessage obtain(String message) {
        InformationNotificationMessage notification = new InformationNotificationMessage();
        notification.message = message;
        return notification;
    }
}
