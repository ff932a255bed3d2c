/*
 * Converts coordinates between Chinese map datums. bd092GCJ removes the BD-09 offset to get
 * GCJ-02, and wgs2GCJ adds the GCJ-02 offset to WGS-84 positions. wgs2GCJ computes two
 * polynomial-plus-sine offsets relative to (105, 35), then scales them into degree shifts using
 * the ellipsoid's meridian and parallel radii built from A and EE.
 */
package com.velretec.map;

/**
 * 坐标转换（百度 BD-09、GPS WGS-84 转国测局 GCJ-02），结果为 {纬度, 经度}
 */
public class Coordinate {
    /**
     * Equals π × 3000 / 180 and serves as the angular factor in the small BD-09 correction terms.
     */
    private static final double X_PI = Math.PI * 3000.0 / 180.0;
    // 克拉索夫斯基椭球
    private static final double A = 6378245.0;
    private static final double EE = 0.00669342162296594323;

    /**
     * BD-09 转 GCJ-02
     */
    public double[] bd092GCJ(double lon, double lat) {
        double x = lon - 0.0065;
        double y = lat - 0.006;
        double z = Math.sqrt(x * x + y * y) - 0.00002 * Math.sin(y * X_PI);
        double theta = Math.atan2(y, x) - 0.000003 * Math.cos(x * X_PI);
        // Index 0 is latitude and index 1 longitude, the reverse of the argument order.
        return new double[]{z * Math.sin(theta), z * Math.cos(theta)};
    }

    /**
     * WGS-84 转 GCJ-02
     */
    public static double[] wgs2GCJ(double lon, double lat) {
        double dLat = transformLat(lon - 105.0, lat - 35.0);
        double dLon = transformLon(lon - 105.0, lat - 35.0);
        double radLat = lat / 180.0 * Math.PI;
        double magic = Math.sin(radLat);
        magic = 1 - EE * magic * magic;
        double sqrtMagic = Math.sqrt(magic);
        // A·(1−EE)/(1−EE·sin²φ)^1.5 is the meridian radius; dividing by it and multiplying by
        // 180/π turns the offset into degrees of latitude.
        dLat = (dLat * 180.0) / ((A * (1 - EE)) / (magic * sqrtMagic) * Math.PI);
        // A/sqrt(1−EE·sin²φ)·cos φ is the parallel radius, so the same offset gives a larger
        // longitude shift at higher latitudes.
        dLon = (dLon * 180.0) / (A / sqrtMagic * Math.cos(radLat) * Math.PI);
        return new double[]{lat + dLat, lon + dLon};
    }

    private static double transformLat(double x, double y) {
        double ret = -100.0 + 2.0 * x + 3.0 * y + 0.2 * y * y + 0.1 * x * y
                + 0.2 * Math.sqrt(Math.abs(x));
        ret += (20.0 * Math.sin(6.0 * x * Math.PI) + 20.0 * Math.sin(2.0 * x * Math.PI)) * 2.0 / 3.0;
        ret += (20.0 * Math.sin(y * Math.PI) + 40.0 * Math.sin(y / 3.0 * Math.PI)) * 2.0 / 3.0;
        ret += (160.0 * Math.sin(y / 12.0 * Math.PI) + 320.0 * Math.sin(y * Math.PI / 30.0)) * 2.0 / 3.0;
        return ret;
    }

    private static double transformLon(double x, double y) {
        double ret = 300.0 + x + 2.0 * y + 0.1 * x * x + 0.1 * x * y
                + 0.1 * Math.sqrt(Math.abs(x));
        ret += (20.0 * Math.sin(6.0 * x * Math.PI) + 20.0 * Math.sin(2.0 * x * Math.PI)) * 2.0 / 3.0;
        ret += (20.0 * Math.sin(x * Math.PI) + 40.0 * Math.sin(x / 3.0 * Math.PI)) * 2.0 / 3.0;
        ret += (150.0 * Math.sin(x / 12.0 * Math.PI) + 300.0 * Math.sin(x / 30.0 * Math.PI)) * 2.0 / 3.0;
        return ret;
    }
}
