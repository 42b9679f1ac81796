/*
 * Stand-in for RongCloud's ImageMessage (no registry serves it): an image message; the app only reads and
 * clears its extra.
 */
package io.rong.message;

import io.rong.imlib.model.MessageContent;

public class ImageMessage extends MessageContent {

    private String extra;

    public String getExtra() {
        return extra;
    }

    public void setExtra(String extra) {
        this.extra = extra;
    }
}
