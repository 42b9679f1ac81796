/*
 * Stand-in for RongCloud's RongPushClient (no registry serves it): registering with the phone
 * makers' push services (a device service, absent here) does nothing.
 */
package io.rong.push;

import android.content.Context;

public class RongPushClient {

    public static void registerMiPush(Context context, String appId, String appKey) {
    }

    public static void registerHWPush(Context context) {
    }

    public enum ConversationType {
        NONE
    }
}
