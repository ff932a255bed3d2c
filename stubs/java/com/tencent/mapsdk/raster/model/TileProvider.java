/* Stand-in for the Tencent raster map SDK (an online map service, not rebuilt here): a source of map tiles. */
package com.tencent.mapsdk.raster.model;

/** A source of map tiles. */
public interface TileProvider {
}
