// Stands in for com.youth.banner.BannerConfig of youth banner 1.4.x (youth5201314), which no Maven
// registry serves: the indicator position the app passes to Banner.setIndicatorGravity.
package com.youth.banner;

public class BannerConfig {
    /** Indicator dots centred at the bottom. */
    public static final int CENTER = 6;
}
