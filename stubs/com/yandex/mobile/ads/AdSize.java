/*
 * Stand-in for the Yandex Mobile Ads SDK's AdSize: the banner size an AdView asks for. The ad
 * service is not rebuilt in this project (see AdView).
 */
package com.yandex.mobile.ads;

public final class AdSize {
    public static final AdSize BANNER_320x50 = new AdSize(320, 50);

    public final int width;
    public final int height;

    private AdSize(int width, int height) {
        this.width = width;
        this.height = height;
    }

    @Override
    public String toString() {
        return width + "x" + height;
    }
}
