/*
 * Stand-in for Tencent's location SDK TencentLocation, under the obfuscated name the app calls:
 * b() latitude, c() longitude, e() address, f() province, g() city, h() district. The stand-in
 * device never has a fix, so a location holds nothing.
 */
package com.tencent.a.a;

public class c {

    private double latitude;
    private double longitude;
    private String address;
    private String province;
    private String city;
    private String district;

    c() {
    }

    public double b() {
        return latitude;
    }

    public double c() {
        return longitude;
    }

    public String e() {
        return address;
    }

    public String f() {
        return province;
    }

    public String g() {
        return city;
    }

    public String h() {
        return district;
    }
}
