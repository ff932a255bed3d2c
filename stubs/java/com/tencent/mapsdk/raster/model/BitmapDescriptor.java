/* Stand-in for the Tencent raster map SDK (an online map service, not rebuilt here): a marker image. */
package com.tencent.mapsdk.raster.model;

/** A marker image, given as a drawable resource id. */
public class BitmapDescriptor {
    final int resId;

    BitmapDescriptor(int resId) {
        this.resId = resId;
    }
}
