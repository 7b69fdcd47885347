package com.google.android.gms.maps;

/*
 * Stand-in for the Google Maps Android API, which is a renderer and is not served as a jar: only
 * the members that the app calls, enough for its code to run. No tiles are drawn.
 */

import android.content.Context;
import android.os.Bundle;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/** The map's view: it holds the info window that a marker shows. */
public class MapView extends FrameLayout {
    private final GoogleMap map = new GoogleMap(this);

    public MapView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void onCreate(Bundle savedInstanceState) {
    }

    public void onResume() {
    }

    public GoogleMap getMap() {
        return map;
    }
}
