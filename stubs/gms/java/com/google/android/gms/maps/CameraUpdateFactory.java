// Stand-in for Google Play services' CameraUpdateFactory, written for this project: the camera updates the app asks for.
package com.google.android.gms.maps;

import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;

public final class CameraUpdateFactory {
    private static final float MAX_ZOOM = 21f;

    private CameraUpdateFactory() {
    }

    public static CameraUpdate newLatLngZoom(final LatLng latLng, final float zoom) {
        return new CameraUpdate() {
            @Override
            CameraPosition apply(CameraPosition current, int w, int h) {
                return new CameraPosition(latLng, zoom);
            }
        };
    }

    public static CameraUpdate newCameraPosition(final CameraPosition position) {
        return new CameraUpdate() {
            @Override
            CameraPosition apply(CameraPosition current, int w, int h) {
                return position;
            }
        };
    }

    public static CameraUpdate zoomTo(final float zoom) {
        return new CameraUpdate() {
            @Override
            CameraPosition apply(CameraPosition current, int w, int h) {
                return new CameraPosition(current.target, zoom);
            }
        };
    }

    public static CameraUpdate newLatLngBounds(final LatLngBounds bounds, final int padding) {
        return new CameraUpdate() {
            @Override
            CameraPosition apply(CameraPosition current, int w, int h) {
                float zoom = current.zoom;
                int availW = w - 2 * padding;
                int availH = h - 2 * padding;
                // Before layout, or when the padding leaves no room, only the centre moves and the
                // zoom stays the same; the real newLatLngBounds throws IllegalStateException on a
                // map of size 0.
                if (w > 0 && h > 0 && availW > 0 && availH > 0) {
                    double lngSpan = bounds.northeast.longitude - bounds.southwest.longitude;
                    if (lngSpan < 0) {
                        lngSpan += 360.0;
                    }
                    double xFraction = lngSpan / 360.0;
                    double yFraction = Projection.worldY(bounds.southwest.latitude)
                            - Projection.worldY(bounds.northeast.latitude);
                    double scale = Double.POSITIVE_INFINITY;
                    if (xFraction > 0) {
                        scale = Math.min(scale, availW / (xFraction * Projection.TILE_SIZE));
                    }
                    if (yFraction > 0) {
                        scale = Math.min(scale, availH / (yFraction * Projection.TILE_SIZE));
                    }
                    zoom = (float) Math.min(MAX_ZOOM, Math.log(scale) / Math.log(2.0));
                }
                return new CameraPosition(bounds.getCenter(), zoom);
            }
        };
    }
}
