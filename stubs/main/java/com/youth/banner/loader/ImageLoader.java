// Stand-in for banner 1.x (com.youth.banner.loader): puts one of the Banner's images into the ImageView
// of its page; subclasses choose how (from a resource id, a file, a URL).
package com.youth.banner.loader;

import android.content.Context;
import android.widget.ImageView;

import java.io.Serializable;

public abstract class ImageLoader implements Serializable {

    public abstract void displayImage(Context context, Object path, ImageView imageView);

    public ImageView createImageView(Context context) {
        return new ImageView(context);
    }
}
