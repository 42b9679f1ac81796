/*
 * Stand-in for RongCloud IMKit's AndroidEmoji (no registry serves it): the kit has no emoji images,
 * so a text is shown as it is.
 */
package io.rong.imkit.emoticon;

public class AndroidEmoji {

    public static CharSequence ensure(String input) {
        return input;
    }
}
