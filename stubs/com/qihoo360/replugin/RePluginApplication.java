/*
 * Stand-in for RePlugin's host RePluginApplication (a plug-in framework; not served): an
 * Application that takes the subclass's config and callbacks once, when its context is attached.
 * No plug-ins exist here, so nothing else is done with them.
 */
package com.qihoo360.replugin;

import android.app.Application;
import android.content.Context;

public class RePluginApplication extends Application {

    private RePluginConfig pluginConfig;
    private RePluginCallbacks pluginCallbacks;

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        pluginConfig = createConfig();
        pluginCallbacks = createCallbacks();
    }

    protected RePluginConfig createConfig() {
        return new RePluginConfig();
    }

    protected RePluginCallbacks createCallbacks() {
        return new RePluginCallbacks(this);
    }
}
