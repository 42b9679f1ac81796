/*
 * Stand-in for Tencent map's BitmapDescriptor (not served): a marker's icon.
 */
package com.tencent.mapsdk.raster.model;

public class BitmapDescriptor {

    BitmapDescriptor() {
    }
}
