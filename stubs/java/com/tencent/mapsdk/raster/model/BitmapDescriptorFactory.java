/* Stand-in for the Tencent raster map SDK (an online map service, not rebuilt here): makes marker images. */
package com.tencent.mapsdk.raster.model;

/** Makes marker images. */
public class BitmapDescriptorFactory {
    public static BitmapDescriptor fromResource(int resId) {
        return new BitmapDescriptor(resId);
    }
}
