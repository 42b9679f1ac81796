/*
 * Stand-in for Tencent map's TencentMap (a renderer; not served): the map's markers, centre and
 * zoom level.
 */
package com.tencent.tencentmap.mapsdk.map;

import com.tencent.mapsdk.raster.model.LatLng;
import com.tencent.mapsdk.raster.model.Marker;
import com.tencent.mapsdk.raster.model.MarkerOptions;

import java.util.ArrayList;
import java.util.List;

public class TencentMap {

    private final List<Marker> markers = new ArrayList<Marker>();
    private LatLng center;
    private int zoom;

    public Marker addMarker(MarkerOptions options) {
        Marker marker = new Marker(options);
        markers.add(marker);
        return marker;
    }

    public void animateTo(LatLng latLng) {
        center = latLng;
    }

    public void setCenter(LatLng latLng) {
        center = latLng;
    }

    public void setZoom(int zoom) {
        this.zoom = zoom;
    }
}
