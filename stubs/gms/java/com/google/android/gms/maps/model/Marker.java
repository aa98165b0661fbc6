// Stand-in for Google Play services' Marker, written for this project: a marker kept in its map's list until removed; rotation and visibility draw nothing here.
package com.google.android.gms.maps.model;

import java.util.List;

public final class Marker {
    private final List<Marker> owner;
    private final String title;
    private final String snippet;
    private LatLng position;

    public Marker(MarkerOptions options, List<Marker> owner) {
        this.owner = owner;
        this.position = options.getPosition();
        this.title = options.getTitle();
        this.snippet = options.getSnippet();
    }

    public LatLng getPosition() {
        return position;
    }

    public void setPosition(LatLng position) {
        this.position = position;
    }

    public void setRotation(float rotation) {
    }

    public void setVisible(boolean visible) {
    }

    public String getTitle() {
        return title;
    }

    public String getSnippet() {
        return snippet;
    }

    /**
     * Only drops it from the constructor's owner list; Google Maps also erases it from the map.
     */
    public void remove() {
        owner.remove(this);
    }
}
