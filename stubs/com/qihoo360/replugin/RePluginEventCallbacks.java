/*
 * Stand-in for RePlugin's RePluginEventCallbacks (not served): plug-in events, each doing nothing
 * unless overridden. No plug-in is ever installed here, so none is sent.
 */
package com.qihoo360.replugin;

import android.content.Context;

import com.qihoo360.replugin.model.PluginInfo;

public class RePluginEventCallbacks {

    private final Context context;

    public RePluginEventCallbacks(Context context) {
        this.context = context;
    }

    public void onInstallPluginFailed(String path, InstallResult result) {
    }

    public void onInstallPluginSucceed(PluginInfo info) {
    }

    public void onStartActivityCompleted(String plugin, String activity, boolean result) {
    }

    public enum InstallResult {
    }
}
