/*
 * Stand-in for RongCloud's PushMessageReceiver (no registry serves it): the receiver of the push
 * service's broadcasts. No push service runs here, so nothing arrives.
 */
package io.rong.push.notification;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public abstract class PushMessageReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
    }
}
