// Stand-in for Facebook Audience Network's InterstitialAd (com.facebook.ads.InterstitialAd): never fills.
package com.facebook.ads;

import android.content.Context;

/**
 * Every load reports no fill, and show shows nothing.
 */
public class InterstitialAd implements Ad {
    private InterstitialAdListener mAdListener;

    public InterstitialAd(Context context, String placementId) {
    }

    public void setAdListener(InterstitialAdListener adListener) {
        mAdListener = adListener;
    }

    public void loadAd() {
        AdError.noFill(this, mAdListener);
    }

    public boolean isAdLoaded() {
        return false;
    }

    public boolean show() {
        return false;
    }
}
