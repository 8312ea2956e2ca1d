/*
 * Stand-in for the Yandex Mobile Ads SDK's AdEventListener: what an AdView reports about its
 * ad requests.
 */
package com.yandex.mobile.ads;

public interface AdEventListener {
    void onAdLoaded();

    void onAdFailedToLoad(AdRequestError error);

    /** Ignores every report; callers override the ones they need. */
    class SimpleAdEventListener implements AdEventListener {
        @Override
        public void onAdLoaded() {
        }

        @Override
        public void onAdFailedToLoad(AdRequestError error) {
        }
    }
}
