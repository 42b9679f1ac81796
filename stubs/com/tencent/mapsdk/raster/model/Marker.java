/*
 * Stand-in for Tencent map's Marker (not served): a marker kept by the map, with its position,
 * title and whether its info window shows.
 */
package com.tencent.mapsdk.raster.model;

public class Marker {

    private final MarkerOptions options;
    private boolean infoWindowShown;

    public Marker(MarkerOptions options) {
        this.options = options;
    }

    public void setPosition(LatLng position) {
        options.position = position;
    }

    public void setTitle(String title) {
        options.title = title;
    }

    public boolean isInfoWindowShown() {
        return infoWindowShown;
    }

    public void showInfoWindow() {
        infoWindowShown = true;
    }
}
