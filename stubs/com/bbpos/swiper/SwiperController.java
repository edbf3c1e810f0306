/*
 * Stand-in for the BBPOS Swiper SDK (not on Maven Central): only the version of the API, which
 * the G2x reader manager logs.
 */
package com.bbpos.swiper;

public class SwiperController {

    public static String getSwiperAPIVersion() {
        return "stand-in 1.0";
    }
}
