/*
 * Stand-in for Tencent's location SDK TencentLocationManager (a device service), under the
 * obfuscated name the app calls: a(Context) gives the manager, a(request, listener) starts updates,
 * a(listener) stops them. The device here has no fix, so a started listener is told so once, on
 * the main thread, with a non-zero error.
 */
package com.tencent.a.a;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import cn.pelderix.meetoftuhao.StringDecryptor;

import java.util.HashSet;
import java.util.Set;

public class e {

    /** The error of a request that got no fix. */
    private static final int ERROR_NO_FIX = 1;

    private static e instance;

    private final Set<d> listeners = new HashSet<d>();

    public static synchronized e a(Context context) {
        if (instance == null) {
            instance = new e();
        }
        return instance;
    }

    public int a(g request, final d listener) {
        listeners.add(listener);
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (listeners.contains(listener)) {
                    listener.a(new c(), ERROR_NO_FIX, StringDecryptor.decrypt(""));
                }
            }
        });
        return 0;
    }

    public void a(d listener) {
        listeners.remove(listener);
    }
}
