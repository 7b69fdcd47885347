package com.google.android.gms.maps.model;

/*
 * Stand-in for the Google Maps Android API, which is a renderer and is not served as a jar: only
 * the members that the app calls, enough for its code to run. No tiles are drawn.
 */

import com.google.android.gms.maps.GoogleMap;

public final class Marker {
    private final GoogleMap map;
    private final String id;
    private final MarkerOptions options;
    private boolean infoWindowShown;

    public Marker(GoogleMap map, String id, MarkerOptions options) {
        this.map = map;
        this.id = id;
        this.options = options;
    }

    public String getId() {
        return id;
    }

    public LatLng getPosition() {
        return options.position;
    }

    public String getTitle() {
        return options.title;
    }

    public boolean isInfoWindowShown() {
        return infoWindowShown;
    }

    /** Builds the window first and marks it shown after, as the adapter's refresh expects. */
    public void showInfoWindow() {
        map.showInfoWindow(this);
        infoWindowShown = true;
    }

    public void hideInfoWindow() {
        map.hideInfoWindow();
        infoWindowShown = false;
    }
}
