/*
 * Lets the Banner widget load each slide's image through Glide.
 */
package com.veldenia.imagicliving.common;

import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.youth.banner.loader.ImageLoader;

/**
 * Banner 图片加载：path 可以是资源 id、Uri 或网址，交给 Glide 加载。
 */
public class GlideImageLoader extends ImageLoader {
    @Override
    public void displayImage(Context context, Object path, ImageView imageView) {
        // Glide.with(context) ties the request to that context's lifecycle, so loads stop when the
        // host is destroyed.
        Glide.with(context).load(path).into(imageView);
    }
}
