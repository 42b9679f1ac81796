/*
 * Stand-in for Tencent's location SDK listener (TencentLocationListener), under the obfuscated name
 * the app calls: a(location, error, reason) reports a fix (error 0 when there is one);
 * a(name, status, desc) reports a status change.
 */
package com.tencent.a.a;

public interface d {

    void a(c location, int error, String reason);

    void a(String name, int status, String desc);
}
