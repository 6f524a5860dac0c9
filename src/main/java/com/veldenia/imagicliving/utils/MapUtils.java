/*
 * Converts a map view's centre pixel into coordinates, and starts navigation to a point in Google
 * Maps or, failing that, any app handling geo links.
 */
package com.veldenia.imagicliving.utils;

import android.content.Context;
import android.content.Intent;
import android.graphics.Point;
import android.net.Uri;
import android.view.View;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.LatLng;

/**
 * Google 地图相关
 */
public class MapUtils {
    /**
     * 地图中心点（按 view 的中心像素换算）的经纬度
     */
    public static LatLng getMapCenterLocation(GoogleMap map, View view) {
        // Halves of the view size; before layout the size is zero and this gives the top-left
        // corner's position.
        Point center = new Point(view.getWidth() / 2, view.getHeight() / 2);
        return map.getProjection().fromScreenLocation(center);
    }

    /**
     * 用 Google 地图导航到该位置；没有装 Google 地图时交给任意能打开 geo 链接的应用
     */
    public static void goNaviByGoogleMap(Context context, String latitude, String longitude) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("google.navigation:q=" + latitude + "," + longitude));
        intent.setPackage("com.google.android.apps.maps");
        // No Google Maps activity handles the navigation link, so a geo link without a package is
        // tried instead.
        if (intent.resolveActivity(context.getPackageManager()) == null) {
            intent = new Intent(Intent.ACTION_VIEW, Uri.parse("geo:" + latitude + "," + longitude + "?q=" + latitude + "," + longitude));
        }
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            context.startActivity(intent);
        } catch (android.content.ActivityNotFoundException e) {
            e.printStackTrace();
        }
    }
}
