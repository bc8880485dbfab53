/*
 * Shows a splash screen that starts loading an interstitial ad, waits five seconds, then requests
 * a server-config record and hands it to StartActivity. A failed request resets the API factory,
 * switches the base to its IP-address form and retries, up to two times, before moving on with the
 * default record. Error code "1001" shows a popup instead, and dismissing it ends the process. The
 * handler is shared with onDestroy so that a pending request can be cancelled.
 */
package zentetro.proxy.vpnmaster.ui;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;

import zentetro.proxy.vpnmaster.FbNativeBannerAds;
import zentetro.proxy.vpnmaster.R;
import zentetro.proxy.vpnmaster.Tips.YeVPNCommonPopup;
import zentetro.proxy.vpnmaster.YeVPNAppGlobal;
import zentetro.proxy.vpnmaster.base.YeVPNBaseActivity;
import zentetro.proxy.vpnmaster.http.YeVPNApiFactory;
import zentetro.proxy.vpnmaster.http.YeVPNBaseAppResponse;
import zentetro.proxy.vpnmaster.http.api.BlueVPNSSHttpUtil;
import zentetro.proxy.vpnmaster.http.api.BlueVPNUnifySubscriber;
import zentetro.proxy.vpnmaster.model.YeVPNSsUrl;

import razerdp.basepopup.BasePopupWindow;

public class SplashActivity extends YeVPNBaseActivity {


    /**
     * Retry counter. Error one sees 0 and error two sees 1, so both retry. Error three sees 2 and
     * proceeds, so at most three requests are made.
     */
    private int bluevpn_count = 0;
    /**
     * Starts as an empty default instance, so after exhausted retries StartActivity receives this
     * object instead of server data.
     */
    private YeVPNSsUrl bluevpn_data = new YeVPNSsUrl();
    private final Handler bluevpn_handler = new Handler();

    @Override
    protected int getLayoutId() {
        return R.layout.activity_splash;
    }

    @Override
    protected int getMenuId() {
        return 0;
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        hideStatusBar();
    }

    @Override
    protected void initListeners() {

    }

    private void getSSUrl() {
        BlueVPNSSHttpUtil.getSSUrl(SplashActivity.this).subscribe(new SsUrlSubscriber());
    }

    class SsUrlSubscriber extends BlueVPNUnifySubscriber<YeVPNBaseAppResponse<YeVPNSsUrl>> {

        @Override
        public void onError(Throwable e) {
            super.onError(e);
            if (bluevpn_count < 2) {
                // Before each retry the factory is reset and the base is switched, so the new
                // request is built after the address change.
                YeVPNApiFactory.reset();
                YeVPNAppGlobal.bluevpn_SERVER_BASE = YeVPNAppGlobal.bluevpn_SERVER_BASE_IP_ADDRESS;
                getSSUrl();
                bluevpn_count++;
            } else {
                startMainActivity();
            }
        }

        @Override
        public void onNext(YeVPNBaseAppResponse<YeVPNSsUrl> response) {
            if ("1001".equals(response.errCode)) {// access denied: show notice, exit when dismissed
                YeVPNCommonPopup popup = new YeVPNCommonPopup(SplashActivity.this, getString(R.string.deny_tip), getString(R.string.deny_tip_button));
                popup.setOnDismissListener(new PopupDismissListener());
                popup.showPopupWindow();
            } else {
                // Any other errCode, including null, counts as success and its data is forwarded
                // unchecked.
                bluevpn_data = response.data;
                startMainActivity();
            }
        }

        @Override
        public void onCompleted() {
        }

        class PopupDismissListener extends BasePopupWindow.OnDismissListener {

            @Override
            public void onDismiss() {
                System.exit(0);
            }
        }
    }

    @Override
    protected void initData() {
        initAd();
        // Ad loading starts first, and the config request follows five seconds later.
        bluevpn_handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                getSSUrl();
            }
        }, 5000);
    }

    private void initAd() {
        FbNativeBannerAds.fbInterstitialAds(this);
    }

    @Override
    protected void loadData() {

    }

    @Override
    protected void onDestroy() {
        // Leaving during the delay drops the pending request.
        bluevpn_handler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    private void startMainActivity() {
        Intent intent = new Intent(SplashActivity.this, StartActivity.class);
        // An object extra must be Serializable or Parcelable to travel in the Intent.
        intent.putExtra("welTomain", bluevpn_data);
        startActivity(intent);
        // The ad is shown after launching the next screen and before this one finishes.
        FbNativeBannerAds.showInterstialAds();
        finish();
    }

}
