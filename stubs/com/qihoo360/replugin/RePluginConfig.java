/*
 * Stand-in for RePlugin's RePluginConfig (not served), under the names the app calls:
 * a(boolean) turns on the check of plug-in signatures; setEventCallbacks sets the event callbacks.
 */
package com.qihoo360.replugin;

public class RePluginConfig {

    private boolean verifySign;
    private RePluginEventCallbacks eventCallbacks;

    public RePluginConfig a(boolean verifySign) {
        this.verifySign = verifySign;
        return this;
    }

    public RePluginConfig setEventCallbacks(RePluginEventCallbacks eventCallbacks) {
        this.eventCallbacks = eventCallbacks;
        return this;
    }
}
