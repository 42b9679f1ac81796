/*
 * Stand-in for Tencent map's BitmapDescriptorFactory (not served): gives the default marker icon.
 */
package com.tencent.mapsdk.raster.model;

public class BitmapDescriptorFactory {

    public static BitmapDescriptor defaultMarker() {
        return new BitmapDescriptor();
    }
}
