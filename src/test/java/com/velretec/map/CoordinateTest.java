package com.velretec.map;

import org.junit.Test;

import static org.junit.Assert.assertArrayEquals;

/**
 * Reference pairs for (lon 116.404, lat 39.915) from wandergis/coordtransform (test/app.js),
 * which gives [lon, lat]; Coordinate takes lon first and answers lat first.
 */
public class CoordinateTest {

    @Test
    public void wgs84ToGcj02() {
        assertArrayEquals(new double[]{39.91640428150164, 116.41024449916938},
                Coordinate.wgs2GCJ(116.404, 39.915), 1e-9);
    }

    @Test
    public void bd09ToGcj02() {
        assertArrayEquals(new double[]{39.90865673957631, 116.39762729119315},
                new Coordinate().bd092GCJ(116.404, 39.915), 1e-9);
    }
}
