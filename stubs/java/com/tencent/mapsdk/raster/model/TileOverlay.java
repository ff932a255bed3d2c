/* Stand-in for the Tencent raster map SDK (an online map service, not rebuilt here): a layer of tiles over the map. */
package com.tencent.mapsdk.raster.model;

/** A layer of tiles over the map, shown or hidden. */
public class TileOverlay {
    private boolean visible;

    /** Made by TencentMap.addTileOverlay. */
    public TileOverlay(TileOverlayOptions options) {
        visible = options.visible;
    }

    public void setVisible(boolean visible) {
        this.visible = visible;
    }

    public boolean isVisible() {
        return visible;
    }
}
