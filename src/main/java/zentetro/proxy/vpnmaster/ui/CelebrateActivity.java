/*
 * Shows a celebration screen: one second after creation it starts an endless confetti rain over
 * the main container, while a native ad is requested at once and inflated into its own container
 * when it arrives. The Handler, confetti manager and ad are kept in fields so onDestroy can cancel
 * the pending start, stop any running confetti and release the ad. Loading and rendering are
 * split: loadNativeAd issues the request, and its listener calls inflateAd only after a successful
 * load or empties the container on failure.
 */
package zentetro.proxy.vpnmaster.ui;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdIconView;
import com.facebook.ads.AdOptionsView;
import com.facebook.ads.MediaView;
import com.facebook.ads.NativeAd;
import com.facebook.ads.NativeAdLayout;
import com.facebook.ads.NativeAdListener;
import com.github.jinatonic.confetti.CommonConfetti;
import com.github.jinatonic.confetti.ConfettiManager;

import zentetro.proxy.vpnmaster.R;

import java.util.ArrayList;
import java.util.List;

public class CelebrateActivity extends AppCompatActivity {

    ViewGroup container;
    private LinearLayout nativeAdContainer;
    private NativeAd nativeAd;
    private Handler handler;
    private ConfettiManager confettiManager;

    protected int goldDark;
    protected int goldLight;
    private int size;
    private int velocityNormal;

    private int velocitySlow;
    private List<Bitmap> confettoBitmaps;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_celebrate);
        container = findViewById(R.id.rl_main_container);

        nativeAdContainer = findViewById(R.id.native_ad_container);
        // The ad request starts before the confetti setup, so it loads during the one-second delay
        // below.
        loadNativeAd();

        Resources res = getResources();
        size = res.getDimensionPixelSize(R.dimen.default_confetti_size);

        velocitySlow = res.getDimensionPixelOffset(R.dimen.default_velocity_slow);
        velocityNormal = res.getDimensionPixelOffset(R.dimen.default_velocity_normal);
        goldDark = res.getColor(R.color.colorAccent);
        goldLight = res.getColor(R.color.color_black);
        // A no-argument Handler binds to the looper of the calling thread, here the main thread,
        // so the delayed runnable may touch the view hierarchy.
        handler = new Handler();
        // Nine colors for the confetti pieces, handed as they are to CommonConfetti.
        final int[] colors = {
                Color.BLACK,
                Color.YELLOW,
                Color.RED,
                Color.GREEN,
                Color.GRAY,
                Color.MAGENTA,
                Color.BLUE,
                Color.CYAN,
                Color.WHITE
        };
        // The confetti starts after 1000 ms; until then confettiManager stays null, which is why
        // onDestroy checks it before terminating.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {

                    // infinite() gives the rain no end of its own; only terminate() in onDestroy
                    // stops it.
                    confettiManager = CommonConfetti.rainingConfetti(container, colors).infinite();


            }
        }, 1000);}

    @Override
    protected void onDestroy() {
        // Stops the confetti, or drops it if the delay has not passed, and releases the ad.
        handler.removeCallbacksAndMessages(null);
        if (confettiManager != null) {
            confettiManager.terminate();
        }
        nativeAd.destroy();
        super.onDestroy();
    }


    private void loadNativeAd()
    {
        // The placement id comes from the facebook_native string resource.
        nativeAd = new NativeAd(this, getString(R.string.facebook_native));

        // Set a listener to get notified on changes or when the native ad is clicked.
        nativeAd.setAdListener(new NativeAdListener() {
            @Override
            public void onError(Ad ad, AdError adError) {
                // Native ad failed to load.
                nativeAdContainer.removeAllViews();
            }

            @Override
            public void onAdLoaded(Ad ad) {
                // Inflate Native Ad into Container
                inflateAd(nativeAd,nativeAdContainer);
            }

            @Override
            public void onAdClicked(Ad ad) {
                // Native ad clicked
            }

            @Override
            public void onLoggingImpression(Ad ad) {
                // Native ad impression
            }

            @Override
            public void onMediaDownloaded(Ad ad) {

                // Native ad finished downloading all assets
            }
        });

        // Request an ad
        nativeAd.loadAd();
    }

    /**
     * Builds the ad view each time a load succeeds; a fresh NativeAdLayout replaces whatever the
     * container held, so repeated calls never stack views.
     */
    private void inflateAd(NativeAd nativeAd, final LinearLayout adContainer) {



        // Add the Ad view into the ad container.
        NativeAdLayout nativeAdLayout = new NativeAdLayout(this);

        adContainer.removeAllViews();
        adContainer.addView(nativeAdLayout);
        // Drops any earlier view registration for this ad before registerViewForInteraction runs
        // again at the end of this method.
        nativeAd.unregisterView();


        // Inflate the Ad view.
        LayoutInflater inflater = LayoutInflater.from(this);
        // attachToRoot is false so the inflated view can be added to nativeAdLayout explicitly on
        // the next line; the cast requires the layout's root to be a LinearLayout.
        LinearLayout adView = (LinearLayout) inflater.inflate(R.layout.native_ad_layout_1, nativeAdLayout, false);
        nativeAdLayout.addView(adView);

        // Add the AdChoices icon
        LinearLayout adChoicesContainer = adView.findViewById(R.id.ad_choices_container);
        // The options view is bound to this ad and layout and inserted at index 0 after the
        // container is cleared, so only one AdChoices icon is shown.
        AdOptionsView adOptionsView = new AdOptionsView(this, nativeAd, nativeAdLayout);
        adChoicesContainer.removeAllViews();
        adChoicesContainer.addView(adOptionsView, 0);

        // Create native UI using the ad metadata.
        AdIconView nativeAdIcon = adView.findViewById(R.id.native_ad_icon);
        TextView nativeAdTitle = adView.findViewById(R.id.native_ad_title);
        MediaView nativeAdMedia = adView.findViewById(R.id.native_ad_media);
        TextView nativeAdSocialContext = adView.findViewById(R.id.native_ad_social_context);
        TextView nativeAdBody = adView.findViewById(R.id.native_ad_body);
        TextView sponsoredLabel = adView.findViewById(R.id.native_ad_sponsored_label);
        Button nativeAdCallToAction = adView.findViewById(R.id.native_ad_call_to_action);

        // Set the Text.
        nativeAdTitle.setText(nativeAd.getAdvertiserName());
        nativeAdBody.setText(nativeAd.getAdBodyText());
        nativeAdSocialContext.setText(nativeAd.getAdSocialContext());
        // INVISIBLE rather than GONE keeps the button's space in the layout when the ad has no
        // call to action.
        nativeAdCallToAction.setVisibility(nativeAd.hasCallToAction() ? View.VISIBLE : View.INVISIBLE);
        nativeAdCallToAction.setText(nativeAd.getAdCallToAction());
        sponsoredLabel.setText(nativeAd.getSponsoredTranslation());

        // Create a list of clickable views
        List<View> clickableViews = new ArrayList<>();
        clickableViews.add(nativeAdTitle);
        clickableViews.add(nativeAdCallToAction);

        // Register the Title and CTA button to listen for clicks.
        nativeAd.registerViewForInteraction(
                adView,
                nativeAdMedia,
                nativeAdIcon,
                clickableViews);
    }

    /**
     * Takes a View so it matches the signature a layout click handler needs, and goes back as the
     * system back button would.
     */
    public void closeView(View v) {
        super.onBackPressed();
    }
}
