// Stand-in for banner 1.x (com.youth.banner): the styles and indicator positions a Banner takes.
package com.youth.banner;

public class BannerConfig {
    /** Style: a row of dots, the current page's filled. */
    public static final int CIRCLE_INDICATOR = 1;
    /** Indicator position: centred. */
    public static final int CENTER = 6;
}
