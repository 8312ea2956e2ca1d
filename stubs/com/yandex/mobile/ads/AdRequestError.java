/*
 * Stand-in for the Yandex Mobile Ads SDK's AdRequestError: why an ad request failed, as AdView
 * reports it to its AdEventListener.
 */
package com.yandex.mobile.ads;

public final class AdRequestError {
    private final String description;

    AdRequestError(String description) {
        this.description = description;
    }

    @Override
    public String toString() {
        return "AdRequestError: " + description;
    }
}
