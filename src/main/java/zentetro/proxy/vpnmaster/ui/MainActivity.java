/*
 * Main VPN screen. It loads the remaining time and the proxy settings into static fields of
 * YeVPNLocalVpnService, starts or stops that service when the connect circle is tapped, and draws
 * the service state back onto a toggle label, the arc progress widget, a moving plane and a time
 * label. At start, initData loads the saved time and calls getSSUrl. That takes proxy data from
 * the launching intent or from preferences, and initSSurl decodes it with the device id and marks
 * the service as inited, which isInit checks before any action. Interstitial ads come from
 * Facebook, with AdMob as the fallback. When one closes, addTime posts the viewing seconds to
 * getLucky, stores the returned total time and animates the label. A server picked in
 * ServerVPNListActivity comes back through onActivityResult; if the service was connected, a
 * restart flag tells OnDisconect to start it again.
 */
package zentetro.proxy.vpnmaster.ui;

import android.animation.ValueAnimator;
import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.InterstitialAdListener;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.google.gson.Gson;

import zentetro.proxy.vpnmaster.FbNativeBannerAds;
import zentetro.proxy.vpnmaster.R;
import zentetro.proxy.vpnmaster.Tips.CheckPopup;
import zentetro.proxy.vpnmaster.Tips.YeVPNFirstPopup;
import zentetro.proxy.vpnmaster.Tips.YeVPNRunOutPopUp;
import zentetro.proxy.vpnmaster.Tips.YeVPNStarPopUp;
import zentetro.proxy.vpnmaster.base.YeVPNBaseActivity;
import zentetro.proxy.vpnmaster.core.YeVPNLocalVpnService;
import zentetro.proxy.vpnmaster.http.YeVPNBaseAppResponse;
import zentetro.proxy.vpnmaster.http.api.BlueVPNSSHttpUtil;
import zentetro.proxy.vpnmaster.http.api.BlueVPNUnifySubscriber;
import zentetro.proxy.vpnmaster.model.YeVPNLuckyData;
import zentetro.proxy.vpnmaster.model.YeVPNSsUrl;
import zentetro.proxy.vpnmaster.utils.YeVPNDeviceCuidUtil;
import zentetro.proxy.vpnmaster.utils.YeVPNEnyUtils;
import zentetro.proxy.vpnmaster.utils.YeVPNFileUtil;
import zentetro.proxy.vpnmaster.utils.YeVPNNetUtils;
import zentetro.proxy.vpnmaster.utils.YeVPNSPUtil;
import zentetro.proxy.vpnmaster.utils.YeVPNTimeUtils;
import zentetro.proxy.vpnmaster.utils.YeVPNToastUtil;
import zentetro.proxy.vpnmaster.widgets.PlaneArcProgress;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import razerdp.basepopup.BasePopupWindow;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;

/**
 * Gets service callbacks (status, log, toast, time, disconnect) and arc-widget callbacks
 * (progress, speed, success). initListeners registers both through static setters, and onDestroy
 * clears them again so neither calls into a destroyed activity.
 */
public class MainActivity extends YeVPNBaseActivity implements YeVPNLocalVpnService.onStatusChangedListener,
        PlaneArcProgress.onStatusListener {

    /**
     * Request code for the VPN consent screen. onActivityResult tells it apart from code 0, which
     * the server list uses.
     */
    private static final int START_VPN_SERVICE_REQUEST_CODE = 1985;
    /**
     * Static, so it outlives this activity instance. onActivityResult sets it when the server
     * changes while connected; OnDisconect reads it, starts the service again and clears it.
     */
    public static boolean bluevpn_isRestart = false;
    private PlaneArcProgress vpnbulloon_progress;
    private TextView vpnbulloon_text_address;
    private TextView vpnbulloon_text_progress;
    private TextView vpnbulloon_timetext;
    private RelativeLayout vpnbulloon_button_connect;
    private LinearLayout vpnbulloon_server_address;
    private LinearLayout vpnbulloon_con_ads_time, vpnbulloon_con_add_time;
    private ImageView vpnbulloon_menu;
    /**
     * Set in watchVideoAd even when no ad was loaded. Both ad-closed handlers subtract it from the
     * current time to get the seconds watched.
     */
    private long bluevpn_adStartTime = 0;

    /**
     * Once true, addTime also sends the seconds and clicked values; only watchVideoAd sets it.
     */
    private boolean bluevpn_isAd = false;
    private View.OnClickListener vpnbulloon_connectListener = new ConnectClickListener();


    /**
     * Proxy data from the "welTomain" intent extra or from the saved "default_ssurl" JSON; see
     * getSSUrl.
     */
    private YeVPNSsUrl vpnbulloon_data = null;
    /**
     * Formatted remaining time, last written by timeChange and shown both in the widget tips and
     * in the time label.
     */
    private String vpnbulloon_leftTime = "0";

    public void goToSpinActivity(View view) {
       // Opens the wheel only after initSSurl has run. Otherwise isInit has already started
       // SplashActivity and finished this one, and the status redraw runs on the finishing screen.
       if (isInit()) {

            watchAds();
        } else {
            setConnectStatusWithoutSuccess();
        }
    }

    public void watchVideoAd(View view) {
       // The Facebook interstitial wins when both are loaded. The AdMob one exists only after a
       // Facebook load error.
       if (mFbInterstitialAd != null && mFbInterstitialAd.isAdLoaded()) {
            mFbInterstitialAd.show();
        } else if(mAdmobInterstitialAd!=null && mAdmobInterstitialAd.isLoaded()){
            mAdmobInterstitialAd.show();
        }
        // Recorded even when neither ad was shown, so a later close handler measures from this
        // tap.
        bluevpn_isAd = true;
        bluevpn_adStartTime = System.currentTimeMillis();
    }


    public void dailyCheckIn(View view) {
        // The popup gets the current left time plus 7200. On dismiss only the label is refreshed,
        // from whatever left time the service reports then.
        int time = (int) YeVPNLocalVpnService.getLeftTime() + 7200;
        CheckPopup popup = new CheckPopup(this, time);
        popup.showPopupWindow();
        popup.setOnDismissListener(new BasePopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                vpnbulloon_timetext.setText("Time : " + YeVPNTimeUtils.getLeftTime(YeVPNLocalVpnService.getLeftTime()));

            }
        });

    }

    /**
     * Has a side effect: when false, it has already opened SplashActivity and finished this
     * activity, so callers only redraw status afterwards.
     */
    private boolean isInit() {
        if (YeVPNLocalVpnService.bluevpn_isInited) {
            return true;
        } else {
            startActivity(new Intent(this, SplashActivity.class));
            finish();
            return false;
        }


    }

    private void watchAds() {
        startActivity(new Intent(this, SpinnerWheelActivity.class));
    }


    public void onViewBack(View v) {
        onBackPressed();
    }

    public void inviteFrd(View view) {
        try {
            Intent sendIntent = new Intent(Intent.ACTION_SEND);
            sendIntent.setType("text/plain");
            // Share text is a store link built from this app's package name. Failures, such as
            // having no share target, are ignored.
            String stat = "\nLet me recommend you this application\n\nhttps://play.google.com/store/apps/details?id=" +
                    getPackageName() +
                    " \n\n";
            sendIntent.putExtra(Intent.EXTRA_SUBJECT, getString(R.string.app_name));
            sendIntent.putExtra(Intent.EXTRA_TEXT, stat);
            startActivity(Intent.createChooser(sendIntent, "choose one"));
        } catch (Exception e) {
        }

    }

    /**
     * Ad closes always take the star-popup path of addTime.
     */
    private void OnAdClosed(int clicked, int seconds) {
        addTime(clicked, seconds, true);

    }


    /**
     * Steps the label from startTime toward bluevpn_leftTime in 33 equal steps, one every 30 ms.
     * For example, with start 1000 and target 4300, the step is (4300-1000)/33 = 100, so tick 5
     * shows 1500. Integer division makes the step 0 for a gap under 33, and then the label holds
     * at the start value until the tick limit.
     */
    private void animateTimeChange(int startTime) {

        final int changeTime = ((int) YeVPNLocalVpnService.bluevpn_leftTime - startTime) / 33;
        Observable.interval(30, TimeUnit.MILLISECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<Long>() {
                    @Override
                    public void onCompleted() {

                    }


                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onNext(Long aLong) {
                        float curTime = startTime + aLong * changeTime;
                        vpnbulloon_timetext.setText("Time : " + YeVPNTimeUtils.getLeftTime(curTime));
                        // The tick counter goes past 33 at tick 34, about one second in, so this
                        // caps the run even when the step can't reach the target. The final
                        // setText shows the exact target instead of the last step.
                        if (aLong > 33 || curTime >= YeVPNLocalVpnService.bluevpn_leftTime) {
                            this.unsubscribe();
                            vpnbulloon_timetext.setText("Time : " + YeVPNTimeUtils.getLeftTime(YeVPNLocalVpnService.bluevpn_leftTime));
                        }
                    }
                });

    }

    /**
     * Asks the server for more time. It reports left_time as the current time plus 6000, with step
     * 2, and the server's total_time replaces the local left time. Then either the star popup
     * plays and its dismiss animates the label and shows an ad, or the label jumps straight to
     * lastTime.
     */
    private void addTime(int clicked, int seconds, final boolean isStarShow) {
        final int lastTime = (int) YeVPNLocalVpnService.getLeftTime() + 6000;
        // Created before the request so that both onNext and the delayed dismiss action refer to
        // the same popup.
        final YeVPNStarPopUp popUp = new YeVPNStarPopUp(this, 3);
        popUp.setOnDismissListener(new BasePopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                // Animates from the value that was reported up toward whatever setLeftTime stored
                // from the response.
                animateTimeChange(lastTime);
                showAd();
            }
        });
        Map<String, Object> map = new HashMap<>();
        map.put("cuid", YeVPNDeviceCuidUtil.getDeviceUuid(MainActivity.this));
        // Seconds and clicked are added only after watchVideoAd has set bluevpn_isAd. Otherwise
        // the request carries just cuid, left_time, step and secret.
        if (bluevpn_isAd) {
            map.put("seconds", seconds);
            map.put("clicked", clicked);
        }

        map.put("left_time", lastTime);
        map.put("step", 2);
        // Built from the same device id and lastTime values that go into the map as cuid and
        // left_time.
        map.put("secret", YeVPNEnyUtils.getSecretStr(YeVPNDeviceCuidUtil.getDeviceUuid(this), lastTime));
        BlueVPNSSHttpUtil.getLucky(map).subscribe(new BlueVPNUnifySubscriber<YeVPNBaseAppResponse<YeVPNLuckyData>>() {
            @Override
            public void onCompleted() {

            }


            @Override
            public void onError(Throwable e) {
                // On failure no popup is shown and no time is stored; the base subscriber handles
                // the error.
                super.onError(e);

            }

            @Override
            public void onNext(YeVPNBaseAppResponse<YeVPNLuckyData> yeVPNBaseAppResponse) {
                // The server total becomes the service's left time before any popup or label
                // update reads it.
                YeVPNLocalVpnService.setLeftTime(yeVPNBaseAppResponse.data.getTotal_time());
                if (isStarShow) {
                    popUp.showPopupWindow();
                } else {
                    // With no popup there is no animation, so the label shows lastTime directly,
                    // not the server total.
                    timeChange(lastTime);
                }
                // Dismisses the popup 2 seconds later on the main thread. When the star popup was
                // shown, this is what starts animateTimeChange and showAd.
                Observable.timer(2, TimeUnit.SECONDS).observeOn(AndroidSchedulers.mainThread()).subscribe(new DismissPopupAction());
            }

            // Calls dismiss, which fires the popup's dismiss listener, and that listener does the
            // animation and ad work.
            class DismissPopupAction implements Action1<Long> {
                @Override
                public void call(Long aLong) {
                    popUp.dismiss();
                }
            }
        });


    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Called after super.onCreate, so the base class has already done its setup before the
        // status bar is hidden.
        hideStatusBar();
    }

    @Override
    protected void onDestroy() {

        // Both registrations are static, so without clearing them the widget and the service would
        // keep a reference to this finished activity.
        PlaneArcProgress.setListener(null);
        vpnbulloon_server_address.setOnClickListener(null);
        vpnbulloon_con_add_time.setOnClickListener(null);
        vpnbulloon_button_connect.setOnClickListener(null);

        YeVPNLocalVpnService.removeOnStatusChangedListener(this);
        BlueVPNSSHttpUtil.reduceTimeVoid(this);
        // Stops the endless plane animation; without this its update listener would keep calling
        // findViewById on the dead activity.
        animator.cancel();

        destoryAd();
        super.onDestroy();
    }

    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);

    }

    @Override
    @SuppressLint("InlinedApi")
    protected int getLayoutId() {
        return R.layout.activity_main_vpn;
    }

    private ImageView iv_celebrate_ad;
    private Animation bluevpn_slide_down, bluevpn_slide_up, bluevpn_swinging, bluevpn_swinging1;


    private TextView tv_toggle;
    private boolean toggle = true;
    private ValueAnimator animator;

    @Override
    protected void initViews(Bundle savedInstanceState) {
        // Loads the native banner into the linear_adview container.
        FbNativeBannerAds.bannerAds(MainActivity.this, findViewById(R.id.linear_adview));
        bluevpn_slide_down = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.slide_down);
        bluevpn_slide_up = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.slide_up);
        bluevpn_swinging = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.swinging);
        bluevpn_swinging1 = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.swinging1);


        vpnbulloon_button_connect = findViewById(R.id.rl_circle_state);
        tv_toggle = findViewById(R.id.tv_toggle);
        vpnbulloon_server_address = findViewById(R.id.ll_server_connect);
        vpnbulloon_con_ads_time = findViewById(R.id.ll_unlimited_vpn);
        vpnbulloon_con_add_time = findViewById(R.id.ll_addtime);


        vpnbulloon_progress = findViewById(R.id.plane_arc_progress);
        vpnbulloon_timetext = findViewById(R.id.tv_remainning_time);
        vpnbulloon_text_address = findViewById(R.id.tv_server_address);
        vpnbulloon_text_progress = findViewById(R.id.tv_progress_state);
        iv_celebrate_ad = findViewById(R.id.iv_celebrate_ad);
        // The layout must give iv_celebrate_ad an AnimationDrawable background, or this cast
        // throws.
        AnimationDrawable animationDrawable = (AnimationDrawable) iv_celebrate_ad.getBackground();
        animationDrawable.start();

        iv_celebrate_ad.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(MainActivity.this, CelebrateActivity.class));
            }
        });

        DisplayMetrics displayMetrics = new DisplayMetrics();
        this.getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        // Read once here, so the plane's travel stays at the width the screen had when the views
        // were set up.
        final int width = displayMetrics.widthPixels;

        // A fraction from 0 to 1, repeated forever at a steady speed every 2000 ms.
        // setConnectStatus starts it while running, and it is ended on stop, on a denied consent
        // or when no time is left.
        animator = ValueAnimator.ofFloat(0, 1);

        animator.setRepeatCount(ValueAnimator.INFINITE);
        animator.setInterpolator(new LinearInterpolator());
        animator.setDuration(2000);
        // Moves the plane across the screen width while connecting
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {

                float p = (Float) animation.getAnimatedValue();
                // For example, p = 0.5 on a 1080-pixel screen moves the plane 540 pixels right.
                findViewById(R.id.iv_plane).setTranslationX(width * p);
            }
        });


    }

    @Override
    protected void initListeners() {
        // These registrations use the views set in initViews, so that method must run before this
        // one.
        YeVPNLocalVpnService.addOnStatusChangedListener(this);
        PlaneArcProgress.setListener(this);

        vpnbulloon_server_address.setOnClickListener(new ServerAddressClickListener());
        // The two tabs switch the center area. Each tab clears the other's background and shows
        // either rl_main_center_0 or ll_tab_addtime.
        vpnbulloon_con_ads_time.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                vpnbulloon_con_ads_time.setBackgroundResource(R.drawable.btn_bg_tab);
                vpnbulloon_con_add_time.setBackgroundResource(0);
                findViewById(R.id.rl_main_center_0).setVisibility(View.VISIBLE);
                findViewById(R.id.ll_tab_addtime).setVisibility(View.GONE);
            }
        });
        vpnbulloon_con_add_time.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                vpnbulloon_con_ads_time.setBackgroundResource(0);
                vpnbulloon_con_add_time.setBackgroundResource(R.drawable.btn_bg_tab);
                findViewById(R.id.rl_main_center_0).setVisibility(View.GONE);
                findViewById(R.id.ll_tab_addtime).setVisibility(View.VISIBLE);

            }
        });
        vpnbulloon_button_connect.setOnClickListener(vpnbulloon_connectListener);
        setListenerAd();

    }


    @Override
    protected void loadData() {
        // Being offline only triggers the network-error handler; the labels below are still filled
        // from the saved time.
        if (!YeVPNNetUtils.isNetworkReachable(this)) {

            YeVPNNetUtils.onNetworkWrong(this);
        }
        vpnbulloon_progress.setTipsText(YeVPNTimeUtils.getLeftTime((long) YeVPNLocalVpnService.getLeftTime()));
        vpnbulloon_timetext.setText("Time : " + YeVPNTimeUtils.getLeftTime((long) YeVPNLocalVpnService.getLeftTime()));
        // isDefault is true here, so a service that is already connected shows
        // stop_success_no_connecting instead of stop_success.
        setConnectStatusWithoutSuccess();


    }

    @Override
    protected void initData() {
        initAd();

        // Falls back to 3600 when nothing is saved. The cast expects "lefttime" to be stored as a
        // Float.
        YeVPNLocalVpnService.bluevpn_leftTime = (Float) YeVPNSPUtil.getPreferences().get(this, "lefttime", 3600f);


        if (YeVPNNetUtils.isNetworkReachable(this)) {
            YeVPNNetUtils.onNetworkConnected(this);
            // Only when online is proxy data loaded and the service marked as inited. Offline, the
            // running and connected flags are cleared and the UI is drawn as stopped.
            getSSUrl();


        } else {
            YeVPNNetUtils.onNetworkWrong(this);
            toggle = false;
            YeVPNLocalVpnService.setBluevpn_IsRunning(false);
            YeVPNLocalVpnService.setIsConnect(false);
            setConnectStatusWithoutSuccess();

        }


    }

    /**
     * Uses the "welTomain" extra when its URL is non-empty and its left_time isn't negative, and
     * saves it as JSON under "default_ssurl". Otherwise it restores the saved JSON and replaces
     * its left time with the stored "lefttime" value. If nothing was saved, Gson returns null for
     * the empty string, the following call throws, the catch swallows it, and initSSurl is
     * skipped, so this method doesn't set bluevpn_isInited.
     */
    private void getSSUrl() {
        Gson gson = new Gson();
        if (getIntent() != null && getIntent().getSerializableExtra("welTomain") != null) {
            vpnbulloon_data = (YeVPNSsUrl) getIntent().getSerializableExtra("welTomain");
            if (TextUtils.isEmpty(vpnbulloon_data.getSsUrl()) || vpnbulloon_data.getLeft_time() < 0) {

                try {
                    String str = (String) YeVPNSPUtil.getPreferences().get(this, "default_ssurl", "");
                    vpnbulloon_data = gson.fromJson(str, YeVPNSsUrl.class);
                    // intValue truncates; for example, a saved 3599.7 becomes 3599.
                    vpnbulloon_data.setLeft_time(((Float) YeVPNSPUtil.getPreferences().get(this, "lefttime", 3600f)).intValue());
                    initSSurl(vpnbulloon_data);
                } catch (Throwable t) {
                }
            } else {
                initSSurl(vpnbulloon_data);
                YeVPNSPUtil.getPreferences().put(this, "default_ssurl", gson.toJson(vpnbulloon_data));

            }
        } else {
            try {
                String str = (String) YeVPNSPUtil.getPreferences().get(this, "default_ssurl", "");
                vpnbulloon_data = gson.fromJson(str, YeVPNSsUrl.class);
                vpnbulloon_data.setLeft_time(((Float) YeVPNSPUtil.getPreferences().get(this, "lefttime", 3600f)).intValue());
                initSSurl(vpnbulloon_data);
            } catch (Throwable t) {
            }

        }


    }

    /**
     * The defaults apply when a getter throws. Fields read before the failure keep their new
     * values, and later ones keep the defaults.
     */
    private void initSSurl(YeVPNSsUrl data) {
        String ssurl = "";
        int lefttime = -1;
        String addressName = "America";
        int is_new_user = 0;
        try {
            ssurl = data.getSsUrl();
            // The stored URL is encoded with the device id and is decoded here with the same id
            // before the service gets it.
            ssurl = YeVPNEnyUtils.xorPass(YeVPNDeviceCuidUtil.getDeviceUuid(this), ssurl);
            lefttime = data.getLeft_time();
            addressName = data.getAddress_name();
            is_new_user = data.getIs_new_user();
        } catch (Exception e) {

        }

        YeVPNLocalVpnService.bluevpn_ProxyUrl = ssurl;
        // -1 stands for "not supplied", so the service keeps its current left time.
        if (lefttime >= 0) {
            YeVPNLocalVpnService.setLeftTime(lefttime);
        }
        if (vpnbulloon_text_address != null) {
            vpnbulloon_text_address.setText(addressName);
        }
        // A value of 1 shows the welcome popup; any other value skips it.
        if (is_new_user == 1) {
            YeVPNFirstPopup popup = new YeVPNFirstPopup(this);
            popup.showPopupWindow();
        }
        YeVPNSPUtil.getPreferences().put(this, "default_serverid", data.getServer_id());
        // Redraws the time through onTimeChange, which skips the update while the widget's
        // bluevpn_isTimeChange flag is set.
        onTimeChange(YeVPNLocalVpnService.bluevpn_leftTime);
        // Set last. isInit checks this flag before any action on the screen is allowed.
        YeVPNLocalVpnService.bluevpn_isInited = true;


    }


    @Override
    protected int getMenuId() {
        return 0;
    }


    private void setConnectStatusOnSuccess() {
        setConnectStatus(false);
    }

    private void setConnectStatusWithoutSuccess() {
        setConnectStatus(true);
    }

    /**
     * The toggle is reset from the service's running flag. tv_toggle shows toggale_on when the
     * service isn't running and toggale_off when it is. isDefault only picks which success state
     * the widget ends in once the service is connected.
     */
    private void setConnectStatus(boolean isDefault) {
        boolean isRunning = toggle = YeVPNLocalVpnService.bluevpn_IsRunning;
        if (!toggle) {
            tv_toggle.setText(R.string.toggale_on);
            toggle = false;
        } else {
            tv_toggle.setText(R.string.toggale_off);
            toggle = true;
        }
        // While running but not yet connected, the widget and plane keep animating without a stop
        // call.
        if (isRunning) {
            vpnbulloon_progress.start();
            animator.start();
            if (YeVPNLocalVpnService.bluevpn_isConnected) {
                if (isDefault) {
                    vpnbulloon_progress.stop_success_no_connecting();

                } else {
                    vpnbulloon_progress.stop_success();

                }
            }
        } else {
            animator.end();
            vpnbulloon_progress.stop_error();
        }
    }


    @Override
    public void onStatusChanged(String status) {
        // Every status change redraws with isDefault false, so a connected service shows
        // stop_success.
        if (YeVPNLocalVpnService.bluevpn_isConnected) {
            setConnectStatusOnSuccess();
        } else {
            setConnectStatusOnSuccess();

        }
    }

    @Override
    public void onLogReceived(String logString) {
        // Service log lines go to the connection log file through YeVPNFileUtil.
        YeVPNFileUtil.writeLogConnectContent(logString);
    }

    @Override
    public void onToast(String message) {
        YeVPNToastUtil.showLong(message);
    }

    /**
     * Skipped while the progress widget has bluevpn_isTimeChange set, so service ticks don't
     * overwrite the widget during that time.
     */
    @Override
    public void onTimeChange(float time) {
        if (!vpnbulloon_progress.bluevpn_isTimeChange) {
            timeChange(time);
        }

    }

    public void timeChange(float time) {
        // Zero or negative time shows the run-out popup, and closing it opens the spin wheel. The
        // text is formatted from 0, so negative values never show.
        if (time <= 0) {
            YeVPNRunOutPopUp popup = new YeVPNRunOutPopUp(this);
            popup.showPopupWindow();
            popup.setOnDismissListener(new RunOutDismissListener());
            vpnbulloon_leftTime = YeVPNTimeUtils.getLeftTime(0.0F);
        } else {
            vpnbulloon_leftTime = YeVPNTimeUtils.getLeftTime((long) time);
        }

        vpnbulloon_progress.setTipsText(vpnbulloon_leftTime);
        vpnbulloon_timetext.setText("Time : " + vpnbulloon_leftTime);
    }

    @Override
    public void OnDisconect() {

        // When the restart flag is set, the service is started again and the flag cleared.
        BlueVPNSSHttpUtil.reduceTimeVoid(this);
        if (bluevpn_isRestart) {
            startVPNService();
            bluevpn_isRestart = false;
        }
    }

    @Override
    public void onProgressChange(int progress) {
        // Callbacks can arrive before initViews has found the view.
        if (vpnbulloon_text_progress == null) {
            return;
        }
        // Only the two ends, 0 and 100, show the tap prompt; in between, onNetworkSpeed owns the
        // text.
        if (progress == 100 || progress == 0) {
            vpnbulloon_text_progress.setText(getString(R.string.text_tap_go));
        }
    }

    @Override
    public void onNetworkSpeed(String status) {
        if (vpnbulloon_text_progress != null) {
            vpnbulloon_text_progress.setText(status);

        }
    }


    /**
     * Also reached from onActivityResult and OnDisconect. Callers must already have consent,
     * either because prepare returned null or because the consent screen returned RESULT_OK.
     */
    private void startVPNService() {

        onLogReceived("starting...");

        Intent intent = new Intent(this, YeVPNLocalVpnService.class);
        startService(intent);
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A denied consent leaves the service untouched but draws the stopped state and stops the
        // plane.
        if (requestCode == START_VPN_SERVICE_REQUEST_CODE) {
            if (resultCode == RESULT_OK) {
                startVPNService();
            } else {
                vpnbulloon_progress.stop_error();
                toggle = false;
                animator.end();
                onLogReceived("canceled.");
            }
        }
        //ServerURL Configuration
        if (requestCode == 0 && resultCode == RESULT_OK) {
            // Code 0 comes from the server list, which returns "ssurl", encoded the same way as in
            // initSSurl, and "address_name".
            Bundle b = data.getExtras();
            String sstempurl = b.getString("ssurl", "");
            sstempurl = YeVPNEnyUtils.xorPass(YeVPNDeviceCuidUtil.getDeviceUuid(this), sstempurl);
            String lastServer = YeVPNLocalVpnService.bluevpn_ProxyUrl;
            YeVPNLocalVpnService.bluevpn_ProxyUrl = sstempurl;
            // Changes apply only when the decoded URL differs. A connected service is flagged for
            // restart and its running flag cleared, so OnDisconect brings it back on the new URL.
            if (!YeVPNLocalVpnService.bluevpn_ProxyUrl.equals(lastServer)) {
                if (YeVPNLocalVpnService.bluevpn_isConnected) {
                    bluevpn_isRestart = true;
                }

                YeVPNLocalVpnService.setBluevpn_IsRunning(false);

                setConnectStatusOnSuccess();
            }

            vpnbulloon_text_address.setText(b.getString("address_name"));

        }
        super.onActivityResult(requestCode, resultCode, data);


    }

    @Override
    public void onSuccess() {
        // The arc widget reports success, and the shared interstitial helper shows an ad.
        showAd();
    }

    private void showAd() {
        FbNativeBannerAds.showInterstialAds();
    }

    private void initAd() {
        // Loads two interstitials: one through the shared helper, which showAd uses, and this
        // activity's own, which watchVideoAd uses.
        FbNativeBannerAds.fbInterstitialAds(this);

        fbInterstitialAds();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Looked up again and refreshed whenever the screen returns, for example from the spin
        // wheel, where the time may have changed.
        vpnbulloon_timetext = findViewById(R.id.tv_remainning_time);
        vpnbulloon_timetext.setText("Time : " + YeVPNTimeUtils.getLeftTime(YeVPNLocalVpnService.getLeftTime()));

    }

    @Override
    public void onBackPressed() {

        // Back always opens StartActivity and finishes this screen, instead of returning to the
        // previous activity.
        startActivity(new Intent(this, StartActivity.class));
        finish();
    }

    private InterstitialAd mAdmobInterstitialAd;
    private com.facebook.ads.InterstitialAd mFbInterstitialAd;


    /**
     * Failure to load switches to AdMob. A successful load waits for watchVideoAd to show it.
     */
    public void fbInterstitialAds() {
        mFbInterstitialAd = new com.facebook.ads.InterstitialAd(MainActivity.this, getResources().getString(R.string.facebook_interstitialadid));
        mFbInterstitialAd.setAdListener(new InterstitialAdListener() {

            @Override
            public void onInterstitialDisplayed(Ad ad) {
            }

            @Override
            public void onInterstitialDismissed(Ad ad) {
                // Whole seconds since watchVideoAd set bluevpn_adStartTime; for example, 15400 ms
                // gives 15 seconds.
                OnAdClosed(0, (int) ((System.currentTimeMillis() - bluevpn_adStartTime) / 1000));
            }

            @Override
            public void onError(Ad ad, AdError adError) {
                // AdMob is only created after a Facebook error, so mAdmobInterstitialAd stays null
                // until then.
                admobInterstitialAds();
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

    public void admobInterstitialAds(){

        mAdmobInterstitialAd=new InterstitialAd(MainActivity.this);
        mAdmobInterstitialAd.setAdUnitId(getResources().getString(R.string.admob_interstital));
        AdRequest adRequest = new AdRequest.Builder().build();
        mAdmobInterstitialAd.loadAd(adRequest);

        mAdmobInterstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdFailedToLoad(int i) {
            }
            @Override
            public void onAdLoaded() {
            }

            @Override
            public void onAdOpened() {
            }
            @Override
            public void onAdLeftApplication() {
            }
            @Override
            public void onAdClosed() {

                // Same elapsed-seconds credit as the Facebook path. A new request follows so that
                // a later watchVideoAd finds a loaded ad.
                OnAdClosed(0, (int) ((System.currentTimeMillis() - bluevpn_adStartTime) / 1000));
                AdRequest adRequest = new AdRequest.Builder().build();
                mAdmobInterstitialAd.loadAd(adRequest);
            }
        });


    }

    private void destoryAd() {
    }

    private void setListenerAd() {
    }

    /**
     * After the run-out popup closes, the user is sent to the spin wheel.
     */
    class RunOutDismissListener extends BasePopupWindow.OnDismissListener {
        @Override
        public void onDismiss() {
            watchAds();
        }
    }

    class ConnectClickListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {

            // Offline, it doesn't start anything and resets the toggle, the animation and both
            // service flags.
            if (!YeVPNNetUtils.isNetworkReachable(MainActivity.this)) {

                YeVPNNetUtils.onNetworkWrong(MainActivity.this);
                toggle = false;
                animator.end();
                YeVPNLocalVpnService.setBluevpn_IsRunning(false);
                YeVPNLocalVpnService.setIsConnect(false);
                setConnectStatusWithoutSuccess();
            } else {
                if (isInit()) {
                    if (YeVPNLocalVpnService.bluevpn_leftTime > 0) {
                        // The toggle first flips to the state the user asked for. The service is
                        // touched only when that differs from its running flag.
                        if (toggle) {
                            tv_toggle.setText(R.string.toggale_on);
                            toggle = false;
                        } else {
                            tv_toggle.setText(R.string.toggale_off);
                            toggle = true;
                        }


                        if (YeVPNLocalVpnService.bluevpn_IsRunning != toggle) {
                            if (toggle) {
                                // A null intent means no consent screen is needed, so the service
                                // starts now. Otherwise the consent result comes back under
                                // START_VPN_SERVICE_REQUEST_CODE.
                                Intent intent = YeVPNLocalVpnService.prepare(MainActivity.this);
                                if (intent == null) {
                                    startVPNService();
                                } else {
                                    startActivityForResult(intent, START_VPN_SERVICE_REQUEST_CODE);
                                }
                            } else {

                                YeVPNLocalVpnService.setBluevpn_IsRunning(false);
                            }
                        }

                    } else {
                        // With no time left, this shows the run-out popup unless the widget's time
                        // flag blocks it.
                        onTimeChange(YeVPNLocalVpnService.bluevpn_leftTime);
                        toggle = false;

                        animator.end();
                    }
                    // Resets toggle and the label from the service's actual running flag,
                    // overwriting the flip made above.
                    setConnectStatusOnSuccess();
                } else {
                    setConnectStatusWithoutSuccess();
                }
            }


            // Runs on every tap, whichever branch ran, even after isInit has finished the
            // activity.
            showAd();

        }
    }

    class ServerAddressClickListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            startSelectOneServerOriginalPage();
            showAd();
        }

        private void startSelectOneServerOriginalPage() {
            Intent intent = new Intent(MainActivity.this, ServerVPNListActivity.class);
            // Request code 0 routes the picked server to onActivityResult. The ad is shown right
            // after this screen is launched.
            startActivityForResult(intent, 0);
        }
    }

}
