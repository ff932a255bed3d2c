/* Stand-in for the Tencent raster map SDK (an online map service, not rebuilt here): how to build a tile overlay. */
package com.tencent.mapsdk.raster.model;

/** Builder of a tile overlay. */
public class TileOverlayOptions {
    boolean diskCacheEnabled;
    TileProvider tileProvider;
    boolean visible = true;

    public TileOverlayOptions diskCacheEnabled(boolean enabled) {
        diskCacheEnabled = enabled;
        return this;
    }

    public TileOverlayOptions tileProvider(TileProvider provider) {
        tileProvider = provider;
        return this;
    }

    public TileOverlayOptions visible(boolean visible) {
        this.visible = visible;
        return this;
    }
}
