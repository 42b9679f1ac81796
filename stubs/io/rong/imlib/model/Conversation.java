/*
 * Stand-in for RongCloud IMLib's Conversation (no registry serves it): the conversation types.
 */
package io.rong.imlib.model;

import java.util.Locale;

public class Conversation {

    public enum ConversationType {
        PRIVATE, CUSTOMER_SERVICE;

        /** The lower-case name used in conversation URIs. */
        public String getName() {
            return name().toLowerCase(Locale.US);
        }
    }
}
