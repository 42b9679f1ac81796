/*
 * Stand-in for RongCloud's CommandMessage (no registry serves it): a command the app server sends;
 * the app only receives it.
 */
package io.rong.message;

import io.rong.imlib.model.MessageContent;

public class CommandMessage extends MessageContent {

    private String name;
    private String data;

    public String getName() {
        return name;
    }

    public String getData() {
        return data;
    }
}
