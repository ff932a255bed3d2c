/* Stand-in for the Tencent raster map SDK (an online map service, not rebuilt here): tiles named by URL. */
package com.tencent.mapsdk.raster.model;

import java.net.URL;

/** Tiles loaded from the URL given for each tile position; nothing is fetched in this stand-in. */
public abstract class UrlTileProvider implements TileProvider {
    public abstract URL getTileUrl(int x, int y, int z);

    public abstract int getTileWidth();

    public abstract int getTileHeight();
}
