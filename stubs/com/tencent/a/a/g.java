/*
 * Stand-in for Tencent's location SDK TencentLocationRequest, under the obfuscated name the app
 * calls: a() creates one, a(long) sets the interval, a(int) the level of detail.
 */
package com.tencent.a.a;

public class g {

    private long interval;
    private int requestLevel;

    public static g a() {
        return new g();
    }

    public g a(long interval) {
        this.interval = interval;
        return this;
    }

    public g a(int requestLevel) {
        this.requestLevel = requestLevel;
        return this;
    }
}
