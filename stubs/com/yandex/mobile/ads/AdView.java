/*
 * Stand-in for the Yandex Mobile Ads SDK's AdView, the banner view that the launcher layout
 * inflates. No ad server is reachable here and none is rebuilt, so the view stays empty and
 * loadAd reports onAdFailedToLoad to its listener, on the main thread, as the SDK's asynchronous
 * load does when a request fails.
 */
package com.yandex.mobile.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class AdView extends FrameLayout {
    private String mBlockId;
    private AdSize mAdSize;
    private AdEventListener mAdEventListener;

    public AdView(Context context) {
        super(context);
    }

    public AdView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setBlockId(String blockId) {
        mBlockId = blockId;
    }

    public void setAdSize(AdSize adSize) {
        mAdSize = adSize;
    }

    public void setAdEventListener(AdEventListener listener) {
        mAdEventListener = listener;
    }

    public void loadAd(AdRequest request) {
        final AdEventListener listener = mAdEventListener;
        final AdRequestError error = new AdRequestError("no ad server is reachable here (block "
                + mBlockId + ", size " + mAdSize + ")");
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (listener != null)
                    listener.onAdFailedToLoad(error);
            }
        });
    }
}
