// Stand-in for Google Play services' CameraUpdate, written for this project: computes a new camera from the current one and the view size.
package com.google.android.gms.maps;

import com.google.android.gms.maps.model.CameraPosition;

public abstract class CameraUpdate {
    CameraUpdate() {
    }

    abstract CameraPosition apply(CameraPosition current, int viewWidth, int viewHeight);
}
