/*
 * Stand-in for RePlugin's RePluginCallbacks (not served), under the name the app calls:
 * a(context, plugin, intent, process) is asked when an Activity of a missing plug-in is started;
 * false leaves it unhandled.
 */
package com.qihoo360.replugin;

import android.content.Context;
import android.content.Intent;

public class RePluginCallbacks {

    private final Context context;

    public RePluginCallbacks(Context context) {
        this.context = context;
    }

    public boolean a(Context context, String plugin, Intent intent, int process) {
        return false;
    }
}
