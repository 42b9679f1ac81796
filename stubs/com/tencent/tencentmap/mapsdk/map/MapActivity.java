/*
 * Stand-in for Tencent map's MapActivity (a renderer; not served): the Activity a map screen
 * extends. The stand-in map needs no lifecycle of its own, so it is a plain Activity.
 */
package com.tencent.tencentmap.mapsdk.map;

import android.app.Activity;

public class MapActivity extends Activity {
}
