package com.google.android.gms.maps;

/*
 * Stand-in for the Google Maps Android API, which is a renderer and is not served as a jar: only
 * the members that the app calls, enough for its code to run. No tiles are drawn.
 */

import com.google.android.gms.maps.model.LatLng;

public final class CameraUpdate {
    final LatLng target;
    final float zoom;

    CameraUpdate(LatLng target, float zoom) {
        this.target = target;
        this.zoom = zoom;
    }
}
