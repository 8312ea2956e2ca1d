/*
 * Stand-in for the Yandex Mobile Ads SDK's AdRequest: one request for an ad, made by its Builder
 * and passed to AdView.loadAd. The ad service is not rebuilt in this project (see AdView).
 */
package com.yandex.mobile.ads;

public final class AdRequest {
    private AdRequest() {
    }

    public static final class Builder {
        public AdRequest build() {
            return new AdRequest();
        }
    }
}
