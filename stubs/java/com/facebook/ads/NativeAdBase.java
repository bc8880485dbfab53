// Stand-in for Facebook Audience Network's NativeAdBase (com.facebook.ads.NativeAdBase): never fills.
package com.facebook.ads;

import android.content.Context;

/**
 * What NativeAd and NativeBannerAd share. No ad ever loads, so the getters return null.
 */
public abstract class NativeAdBase implements Ad {
    private NativeAdListener mAdListener;

    public NativeAdBase(Context context, String placementId) {
    }

    public void setAdListener(NativeAdListener adListener) {
        mAdListener = adListener;
    }

    public void loadAd() {
        AdError.noFill(this, mAdListener);
    }

    public void unregisterView() {
    }

    public void destroy() {
        mAdListener = null;
    }

    public String getAdvertiserName() {
        return null;
    }

    public String getAdSocialContext() {
        return null;
    }

    public String getAdCallToAction() {
        return null;
    }

    public String getSponsoredTranslation() {
        return null;
    }

    public boolean hasCallToAction() {
        return false;
    }
}
