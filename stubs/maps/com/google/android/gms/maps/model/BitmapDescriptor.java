package com.google.android.gms.maps.model;

/*
 * Stand-in for the Google Maps Android API, which is a renderer and is not served as a jar: only
 * the members that the app calls, enough for its code to run. No tiles are drawn.
 */

/** A default marker icon of the given hue. */
public final class BitmapDescriptor {
    final float hue;

    BitmapDescriptor(float hue) {
        this.hue = hue;
    }
}
