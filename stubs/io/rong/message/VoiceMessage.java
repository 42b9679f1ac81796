/*
 * Stand-in for RongCloud's VoiceMessage (no registry serves it): a voice clip message; the app only reads and
 * clears its extra.
 */
package io.rong.message;

import io.rong.imlib.model.MessageContent;

public class VoiceMessage extends MessageContent {

    private String extra;

    public String getExtra() {
        return extra;
    }

    public void setExtra(String extra) {
        this.extra = extra;
    }
}
