/*
 * Stand-in for Tencent map's UiSettings (a renderer; not served): where the scale bar goes and
 * whether zoom gestures are on.
 */
package com.tencent.tencentmap.mapsdk.map;

public class UiSettings {

    private int scaleViewPosition;
    private boolean zoomGesturesEnabled;

    public void setScaleViewPosition(int position) {
        scaleViewPosition = position;
    }

    public void setZoomGesturesEnabled(boolean enabled) {
        zoomGesturesEnabled = enabled;
    }
}
