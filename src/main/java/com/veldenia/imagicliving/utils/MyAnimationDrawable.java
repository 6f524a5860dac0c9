package com.veldenia.imagicliving.utils;

import android.content.Context;
import android.content.res.XmlResourceParser;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Looper;
import android.widget.ImageView;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * Plays an animation-list drawable frame by frame on an ImageView, one frame loaded at a time, so
 * long frame lists do not have to be held in memory as one AnimationDrawable. The frames share
 * the given total duration evenly; the last frame stays on the view.
 */
public class MyAnimationDrawable {

    private static final String ANDROID_NS = "http://schemas.android.com/apk/res/android";

    /**
     * Reads the &lt;item android:drawable=...&gt; entries of the animation-list resource
     * animationResId and shows them on imageView one after another over duration ms. onStart runs
     * before the first frame, onComplete after the last one; either may be null.
     */
    public static void animateManuallyFromRawResource(int animationResId, final ImageView imageView,
                                                      final Runnable onStart, final Runnable onComplete,
                                                      int duration) throws IOException, XmlPullParserException {
        final Context context = imageView.getContext();
        final List<Integer> frames = new ArrayList<>();
        XmlResourceParser parser = context.getResources().getXml(animationResId);
        try {
            int eventType = parser.getEventType();
            while (eventType != XmlPullParser.END_DOCUMENT) {
                if (eventType == XmlPullParser.START_TAG && "item".equals(parser.getName())) {
                    int drawable = parser.getAttributeResourceValue(ANDROID_NS, "drawable", 0);
                    if (drawable != 0) {
                        frames.add(drawable);
                    }
                }
                eventType = parser.next();
            }
        } finally {
            parser.close();
        }
        if (onStart != null) onStart.run();
        if (frames.isEmpty()) {
            if (onComplete != null) onComplete.run();
            return;
        }
        final long frameTime = Math.max(1, duration / frames.size());
        final Handler handler = new Handler(Looper.getMainLooper());
        for (int i = 0; i < frames.size(); i++) {
            final int index = i;
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    Drawable drawable = context.getResources().getDrawable(frames.get(index), null);
                    imageView.setImageDrawable(drawable);
                    if (index == frames.size() - 1 && onComplete != null) {
                        onComplete.run();
                    }
                }
            }, frameTime * i);
        }
    }
}
