package com.veldenia.imagicliving.utils;

/**
 * 地图距离计算
 */
public class MapHelper {
    /**
     * 地球平均半径，单位米
     */
    private static final double EARTH_RADIUS = 6371000;

    /**
     * Great-circle (haversine) distance in metres between two points given in degrees. Silent
     * zones keep their radius in metres, the same unit the map circle is drawn with.
     */
    public static double distance(double lat1, double lng1, double lat2, double lng2) {
        double radLat1 = Math.toRadians(lat1);
        double radLat2 = Math.toRadians(lat2);
        double dLat = radLat2 - radLat1;
        double dLng = Math.toRadians(lng2) - Math.toRadians(lng1);
        double a = Math.sin(dLat / 2) * Math.sin(dLat / 2)
                + Math.cos(radLat1) * Math.cos(radLat2) * Math.sin(dLng / 2) * Math.sin(dLng / 2);
        return 2 * EARTH_RADIUS * Math.asin(Math.min(1, Math.sqrt(a)));
    }
}
