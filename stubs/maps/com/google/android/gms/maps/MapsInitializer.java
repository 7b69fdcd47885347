package com.google.android.gms.maps;

/*
 * Stand-in for the Google Maps Android API, which is a renderer and is not served as a jar: only
 * the members that the app calls, enough for its code to run. No tiles are drawn.
 */

import android.content.Context;

public final class MapsInitializer {
    private MapsInitializer() {
    }

    public static int initialize(Context context) {
        return 0;
    }
}
