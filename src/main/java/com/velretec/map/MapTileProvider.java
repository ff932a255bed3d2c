/*
 * Supplies the 256-pixel-square tiles for the map fragment's tile overlay by writing the requested
 * x, y and z into a fixed URL; for example, x=3, y=5, z=7 adds "&x=3&y=5&z=7" to it. If the URL
 * cannot be built, the method returns null.
 */
package com.velretec.map;

import com.tencent.mapsdk.raster.model.UrlTileProvider;

import java.net.URL;

/**
 * 地图覆盖
 *
 */
public class MapTileProvider extends UrlTileProvider {
    @Override
    public URL getTileUrl(int x, int y, int z) {
        StringBuilder sb = new StringBuilder();
        sb.append("http://mt2.google.cn/vt/lyrs=s@167000000&hl=zh-CN&gl=cn&x=").append(x).append("&y=").append(y).append
                ("&z=").append(z).append("&s=Galil");
        URL url = null;
        try {
            url = new URL(sb.toString());
        } catch (Exception e) {
        }
        return url;
    }

    @Override
    public int getTileWidth() {
        return 256;
    }

    @Override
    public int getTileHeight() {
        return 256;
    }
}
