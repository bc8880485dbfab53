/*
 * Loads ads into app screens, falling back from one ad network to another when a load fails. For
 * an inline slot, bannerAds first requests a Facebook native banner and renders it with inflateAd.
 * If that fails, it puts a Facebook standard banner into the same container, and if that also
 * fails it calls AdmobnativeAdavance for an AdMob native ad. For full-screen ads,
 * fbInterstitialAds loads a Facebook interstitial and on error starts admobInterstitialAds.
 * showInterstialAds later shows whichever of the two is loaded, preferring Facebook. Loaded ads
 * live in static fields shared by all callers, so each new request replaces the previous one.
 */
package zentetro.proxy.vpnmaster;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.facebook.ads.Ad;
import com.facebook.ads.AdChoicesView;
import com.facebook.ads.AdError;
import com.facebook.ads.AdIconView;
import com.facebook.ads.AdSize;
import com.facebook.ads.AdView;
import com.facebook.ads.InterstitialAdListener;
import com.facebook.ads.NativeAdListener;
import com.facebook.ads.NativeBannerAd;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.formats.NativeAdOptions;
import com.google.android.gms.ads.formats.UnifiedNativeAd;
import com.google.android.gms.ads.formats.UnifiedNativeAdView;

import java.util.ArrayList;
import java.util.List;

public class FbNativeBannerAds {
    /**
     * The latest native banner request. onAdLoaded compares the loaded ad against this field, so
     * only the newest request is rendered.
     */
    private static NativeBannerAd nativeBannerAd;
    /**
     * Held statically so that showInterstialAds, which can be called later from anywhere, reaches
     * the ad that fbInterstitialAds loaded.
     */
    private static com.facebook.ads.InterstitialAd mFbInterstitialAd;
    /**
     * Set by admobInterstitialAds and reloaded after each close, so it can serve as the fallback
     * in showInterstialAds.
     */
    private static InterstitialAd mAdmobInterstitialAd;

    /**
     * Returns at once; linearLayout is filled later from the listener callbacks. A second call
     * overwrites nativeBannerAd, so an earlier request that finishes late fails the onAdLoaded
     * check and is dropped.
     */
    public static void bannerAds(final Context context, final LinearLayout linearLayout) {
        nativeBannerAd = new NativeBannerAd(context, context.getString(R.string.facebook_native_banner));
        nativeBannerAd.setAdListener(new NativeAdListener() {
            @Override
            public void onMediaDownloaded(Ad ad) {

            }

            @Override
            public void onError(Ad ad, AdError adError) {
                // Fall back to a Facebook banner, then to an AdMob native ad
                AdView adView = new AdView(context, context.getString(R.string.facebook_banner), AdSize.BANNER_HEIGHT_50);
                // Clears the container before adding the banner, so the slot never shows a
                // leftover view beside it. The banner is attached before loading and fills itself
                // once its load completes.
                linearLayout.removeAllViews();
                linearLayout.addView(adView);
                // Only onError acts here: a failed banner passes the same container to the AdMob
                // native loader as the last step.
                adView.setAdListener(new NativeAdListener() {
                    @Override
                    public void onMediaDownloaded(Ad ad) {

                    }

                    @Override
                    public void onError(Ad ad, AdError adError) {
                        AdmobnativeAdavance(context, linearLayout);
                    }

                    @Override
                    public void onAdLoaded(Ad ad) {

                    }

                    @Override
                    public void onAdClicked(Ad ad) {

                    }

                    @Override
                    public void onLoggingImpression(Ad ad) {

                    }
                });
                adView.loadAd();

            }

            @Override
            public void onAdLoaded(Ad ad) {
                if (nativeBannerAd == null || nativeBannerAd != ad) {
                    // Race condition, load() called again before last ad was displayed
                    return;
                }
                // Inflate Native Banner Ad into Container
                inflateAd(nativeBannerAd, context, linearLayout);
            }

            @Override
            public void onAdClicked(Ad ad) {

            }

            @Override
            public void onLoggingImpression(Ad ad) {

            }
        });
        // Loading is asynchronous, and nothing is shown until one of the callbacks above runs.
        nativeBannerAd.loadAd();
    }


    /**
     * The last step of the fallback, and it can also be called directly. On success it copies the
     * headline, body, icon and call-to-action into the native_advance layout, registers each view
     * with the ad, and replaces the container's contents. A load failure is ignored, so the
     * container keeps whatever it already held.
     */
    public static void AdmobnativeAdavance(final Context context, final LinearLayout linearLayout) {


        try {
            new AdLoader.Builder(context, context.getString(R.string.admob_native_advance))
                    .forUnifiedNativeAd(new UnifiedNativeAd.OnUnifiedNativeAdLoadedListener() {
                        @Override
                        public void onUnifiedNativeAdLoaded(UnifiedNativeAd unifiedNativeAd) {


                            // Inflated without a parent because the view is added to the container
                            // only after it has been filled.
                            UnifiedNativeAdView unifiedNativeAdView = (UnifiedNativeAdView) LayoutInflater.from(context).inflate(R.layout.native_advance, null);
                            TextView headLine = unifiedNativeAdView.findViewById(R.id.native_ad_title);
                            headLine.setText(unifiedNativeAd.getHeadline());
                            unifiedNativeAdView.setHeadlineView(headLine);
                            TextView body = unifiedNativeAdView.findViewById(R.id.native_ad_text);
                            body.setText(unifiedNativeAd.getBody());
                            unifiedNativeAdView.setBodyView(body);

                            ImageView nativeAdIcon = unifiedNativeAdView.findViewById(R.id.native_ad_icon_image);
                            // If the ad has no icon, or fetching its drawable throws, the image
                            // stays empty and the rest of the ad still shows.
                            try {
                                nativeAdIcon.setImageDrawable(unifiedNativeAd.getIcon().getDrawable());
                            } catch (Exception e) {
                            }
                            unifiedNativeAdView.setIconView(nativeAdIcon);

                            Button call_to_action_button = unifiedNativeAdView.findViewById(R.id.native_call_to_action);
                            call_to_action_button.setText(unifiedNativeAd.getCallToAction());
                            unifiedNativeAdView.setCallToActionView(call_to_action_button);
                            // Called after every asset view has been set, so the ad is bound to
                            // those views.
                            unifiedNativeAdView.setNativeAd(unifiedNativeAd);
                            // A null container simply drops the loaded ad; otherwise the
                            // container's previous contents are replaced.
                            if (linearLayout != null) {
                                linearLayout.removeAllViews();
                                linearLayout.addView(unifiedNativeAdView);
                            }
                        }
                    })
                    .withAdListener(new AdListener() {
                        @Override
                        public void onAdFailedToLoad(int errorCode) {
                        }
                    })
                    .withNativeAdOptions(new NativeAdOptions.Builder().build())
                    .build()
                    .loadAd(new AdRequest.Builder().build());
        } catch (Exception e) {
            e.getMessage();
        }
    }





    /**
     * Renders a loaded native banner: it unregisters the ad's previous views, clears the
     * container, inflates native_banner_ad_layout, adds the AdChoices icon, fills the text fields
     * and registers the ad for clicks and impressions.
     */
    private static void inflateAd(NativeBannerAd nativeBannerAd, Context context, LinearLayout adContainer) {

        // Unregister last ad
        nativeBannerAd.unregisterView();

        LayoutInflater inflater = LayoutInflater.from(context);
        // Inflate the Ad view into the ad container.
        if (adContainer != null) {
            adContainer.removeAllViews();
        }
        // Passing the container with attachToRoot false gives the view layout params from the
        // container without attaching it; the next line attaches it.
        LinearLayout adView = (LinearLayout) inflater.inflate(R.layout.native_banner_ad_layout, adContainer, false);
        adContainer.addView(adView);

        // Add the AdChoices icon
        RelativeLayout adChoicesContainer = adView.findViewById(R.id.ad_choices_container);
        AdChoicesView adChoicesView = new AdChoicesView(context, nativeBannerAd, true);
        // Index 0 places the AdChoices icon before any children the layout already put in that
        // container.
        adChoicesContainer.addView(adChoicesView, 0);

        // Create native UI using the ad metadata.
        TextView nativeAdTitle = adView.findViewById(R.id.native_ad_title);
        TextView nativeAdSocialContext = adView.findViewById(R.id.native_ad_social_context);
        TextView sponsoredLabel = adView.findViewById(R.id.native_ad_sponsored_label);
        AdIconView nativeAdIconView = adView.findViewById(R.id.native_icon_view);
        Button nativeAdCallToAction = adView.findViewById(R.id.native_ad_call_to_action);


        // Set the Text.
        nativeAdCallToAction.setText(nativeBannerAd.getAdCallToAction());
        // INVISIBLE rather than GONE keeps the button's space, so the row does not shift when an
        // ad has no call to action.
        nativeAdCallToAction.setVisibility(
                nativeBannerAd.hasCallToAction() ? View.VISIBLE : View.INVISIBLE);
        nativeAdTitle.setText(nativeBannerAd.getAdvertiserName());
        nativeAdSocialContext.setText(nativeBannerAd.getAdSocialContext());
        sponsoredLabel.setText(nativeBannerAd.getSponsoredTranslation());

        // Register the Title and CTA button to listen for clicks.
        List<View> clickableViews = new ArrayList<>();
        // Only the title and the button are registered as clickable; the rest of the layout
        // displays the ad without opening it.
        clickableViews.add(nativeAdTitle);
        clickableViews.add(nativeAdCallToAction);
        // The icon view is passed to the SDK to fill, so this code never sets the icon itself.
        nativeBannerAd.registerViewForInteraction(
                adView, nativeAdIconView, clickableViews);

    }

    /**
     * Loads a Facebook interstitial without showing it; showInterstialAds shows it later. On error
     * it starts admobInterstitialAds, so at most one network's ad ends up loaded per attempt.
     */
    public static void fbInterstitialAds(final Context context) {
        mFbInterstitialAd = new com.facebook.ads.InterstitialAd(context, context.getResources().getString(R.string.facebook_interstitialadid));
        mFbInterstitialAd.setAdListener(new InterstitialAdListener() {
            @Override
            public void onInterstitialDisplayed(Ad ad) {

            }

            @Override
            public void onInterstitialDismissed(Ad ad) {

            }

            @Override
            public void onError(Ad ad, AdError adError) {
                admobInterstitialAds(context);
            }

            @Override
            public void onAdLoaded(Ad ad) {

            }

            @Override
            public void onAdClicked(Ad ad) {

            }

            @Override
            public void onLoggingImpression(Ad ad) {

            }
        });
        mFbInterstitialAd.loadAd();

    }

    /**
     * Initializes AdMob with the app id, then requests an interstitial into mAdmobInterstitialAd.
     * After a shown ad is closed, the listener requests a fresh one so that a later
     * showInterstialAds call finds a loaded ad again.
     */
    public static void admobInterstitialAds(Context context) {
        MobileAds.initialize(context,
                context.getResources().getString(R.string.admob_appid));
        mAdmobInterstitialAd = new InterstitialAd(context);
        mAdmobInterstitialAd.setAdUnitId(context.getResources().getString(R.string.admob_interstital));
        AdRequest adRequest = new AdRequest.Builder().build();
        mAdmobInterstitialAd.loadAd(adRequest);
        mAdmobInterstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
            }

            @Override
            public void onAdFailedToLoad(int errorCode) {
            }

            @Override
            public void onAdOpened() {
            }

            @Override
            public void onAdLeftApplication() {
            }

            @Override
            public void onAdClosed() {
                AdRequest adRequest = new AdRequest.Builder().build();
                // Reloads the same InterstitialAd object, since one that has been shown must load
                // again before it can show again.
                mAdmobInterstitialAd.loadAd(adRequest);
            }
        });
    }

    /**
     * Shows at most one ad: Facebook if it is loaded, otherwise AdMob if it is loaded, otherwise
     * nothing. For example, if the Facebook load failed and AdMob succeeded, mFbInterstitialAd is
     * non-null but not loaded, so the AdMob branch runs.
     */
    public static void showInterstialAds() {
        if (mFbInterstitialAd != null && mFbInterstitialAd.isAdLoaded()) {
            mFbInterstitialAd.show();
        } else if (mAdmobInterstitialAd != null && mAdmobInterstitialAd.isLoaded()) {
            mAdmobInterstitialAd.show();

        }

    }

}
