// Stand-in for Google Play services' Projection, written for this project: Web Mercator at the camera's zoom, centred in the map view.
package com.google.android.gms.maps;

import android.graphics.Point;

import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;

public final class Projection {
    static final double TILE_SIZE = 256.0;
    private static final double MAX_LAT = 85.05112877980659;

    private final double worldSize;
    private final double centerX;
    private final double centerY;
    private final int viewWidth;
    private final int viewHeight;

    /**
     * Only the camera's target and zoom shape this projection, with the view centre as the target;
     * the projection from Google Maps itself also follows the camera's bearing and tilt.
     */
    Projection(CameraPosition camera, int viewWidth, int viewHeight) {
        this.worldSize = TILE_SIZE * Math.pow(2.0, camera.zoom);
        this.centerX = worldX(camera.target.longitude) * worldSize;
        this.centerY = worldY(camera.target.latitude) * worldSize;
        this.viewWidth = viewWidth;
        this.viewHeight = viewHeight;
    }

    static double worldX(double longitude) {
        return (longitude + 180.0) / 360.0;
    }

    static double worldY(double latitude) {
        double lat = Math.max(-MAX_LAT, Math.min(MAX_LAT, latitude));
        double sin = Math.sin(Math.toRadians(lat));
        return 0.5 - Math.log((1 + sin) / (1 - sin)) / (4 * Math.PI);
    }

    public Point toScreenLocation(LatLng location) {
        double dx = worldX(location.longitude) * worldSize - centerX;
        if (dx >= worldSize / 2) {
            dx -= worldSize;
        } else if (dx < -worldSize / 2) {
            dx += worldSize;
        }
        double dy = worldY(location.latitude) * worldSize - centerY;
        return new Point((int) Math.round(dx + viewWidth / 2.0), (int) Math.round(dy + viewHeight / 2.0));
    }

    public LatLng fromScreenLocation(Point point) {
        double x = (centerX + point.x - viewWidth / 2.0) / worldSize;
        double y = (centerY + point.y - viewHeight / 2.0) / worldSize;
        double lng = x * 360.0 - 180.0;
        double lat = Math.toDegrees(Math.atan(Math.sinh(Math.PI * (1 - 2 * y))));
        return new LatLng(lat, lng);
    }
}
