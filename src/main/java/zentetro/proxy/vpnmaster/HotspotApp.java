/*
 * Sets up the app process: it installs MultiDex before anything else runs, starts the Facebook
 * Audience Network SDK, and keeps static handles to itself and its context for code that has no
 * Context of its own. It also creates one shared Google Analytics tracker on demand.
 */
package zentetro.proxy.vpnmaster;

import android.content.Context;

import androidx.multidex.MultiDex;
import androidx.multidex.MultiDexApplication;

import com.facebook.ads.AudienceNetworkAds;
import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.Tracker;

public class HotspotApp extends MultiDexApplication {
    private static final String PROPERTY_VPN_ID = "UA-00000000-1";
    private static final String PROPERTY_VPN_ID_PRO = "UA-00000000-2";
    private Tracker mTrackerVpn;
    private static Context mContext;
    private static HotspotApp instance;


    public static HotspotApp getInstance() {
        return instance;
    }

    /**
     * Setting the instance in the constructor as well lets getInstance return it even before
     * onCreate runs.
     */
    public HotspotApp() {
        instance = this;
    }


    @Override
    public void onCreate() {
        super.onCreate();
        AudienceNetworkAds.initialize(this);
        mContext = this;
        instance = this;
        AudienceNetworkAds.initialize(this);

        if (AudienceNetworkAds.isInAdsProcess(this)) {
            return;
        }

    }

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // Done in attachBaseContext because the extra dex files must load before onCreate or any
        // class inside them is used.
        MultiDex.install(this);
    }

    public static Context getContext() {
        return mContext;
    }

    /**
     * Fills mContext only while it is still null, storing the application context rather than the
     * caller's, so a passed activity is not kept. Later calls return the first stored value.
     */
    public static Context getAndSetContext(Context context) {
        if (mContext == null) {
            if (context != null) {
                mContext = context.getApplicationContext();
            }
        }
        return mContext;
    }


    public static HotspotApp getApp() {
        return instance;
    }

    /**
     * Created on the first call and reused afterwards, so every caller shares one tracker for
     * PROPERTY_VPN_ID.
     */
    public Tracker getDefaultTracker() {
        if (mTrackerVpn == null) {
            GoogleAnalytics analytics = GoogleAnalytics.getInstance(this);
            mTrackerVpn = analytics.newTracker(PROPERTY_VPN_ID);
        }
        return mTrackerVpn;
    }

}
