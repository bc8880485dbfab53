/*
 * Runs a prize wheel that adds time to the VPN's remaining time. Holding the start button counts
 * up on a background thread; releasing it calls StartSpinner, which picks a random angle, maps it
 * to one of eight prizes and spins longer for longer presses. When the spin ends a popup shows the
 * prize, and dismissing it sends a step-2 request whose success adds the prize, in seconds, to the
 * remaining time. After that request an interstitial is shown, from Facebook if loaded, else from
 * AdMob. initData first loads the interstitial and sends the step-1 request.
 */
package zentetro.proxy.vpnmaster.ui;

import android.os.Bundle;
import android.os.Message;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.InterstitialAdListener;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

import zentetro.proxy.vpnmaster.FbNativeBannerAds;
import zentetro.proxy.vpnmaster.R;
import zentetro.proxy.vpnmaster.Tips.YeVPNGetTimePopUp;
import zentetro.proxy.vpnmaster.base.YeVPNBaseActivity;
import zentetro.proxy.vpnmaster.core.YeVPNLocalVpnService;
import zentetro.proxy.vpnmaster.http.YeVPNBaseAppResponse;
import zentetro.proxy.vpnmaster.http.api.BlueVPNSSHttpUtil;
import zentetro.proxy.vpnmaster.http.api.BlueVPNUnifySubscriber;
import zentetro.proxy.vpnmaster.model.YeVPNLuckyData;
import zentetro.proxy.vpnmaster.utils.YeVPNDeviceCuidUtil;
import zentetro.proxy.vpnmaster.utils.YeVPNEnyUtils;
import zentetro.proxy.vpnmaster.utils.YeVPNTimeUtils;

import java.util.HashMap;
import java.util.Map;

import razerdp.basepopup.BasePopupWindow;

public class SpinnerWheelActivity extends YeVPNBaseActivity implements Animation.AnimationListener {
    ImageView wheelImageView;
    TextView  infoText;
    /**
     * Shared with the counting thread: true while the button is held, and cleared on release to
     * end the loop.
     */
    private volatile boolean flag;
    ImageView buttonImage;
    private ImageView powerButton;
    private LinearLayout container;
    private long spinDuration;
    private float spinRevolutions;
    private ImageView btnBack;
    public TextView bluevpn_timetxt;
    private InterstitialAd mAdmobInterstitialAd;
    private com.facebook.ads.InterstitialAd mFbInterstitialAd;
    /**
     * Set by showAd; the popup's dismiss handler measures elapsed seconds from it.
     */
    private long adStartTime = 0;
    /**
     * Becomes true at the first showAd, and from then on addTime includes seconds and clicked in
     * its request.
     */
    private boolean isAd = false;
    private int isAdClick = 0;
    private boolean isFirst = true;
    private int luckyIndex = 0;
    /**
     * Eight prize values in minutes; StartSpinner picks one by the angle segment the spin lands
     * on.
     */
    final int prizes[] = {10, 15, 20, 25, 30, 35,40,5};
    int prizeText = 0;
    int minute = 0;
    /**
     * Written by the counting thread and read on the UI thread by StartSpinner, hence volatile; it
     * ranges from 0 to 100.
     */
    private volatile int count = 0;
    int timeTotal = 0;
    @Override
    protected int getLayoutId() {
        return R.layout.activity_spinner_wheel;
    }

    @Override
    protected int getMenuId() {
        return 0;
    }
    @Override
    public void onAnimationStart(Animation animation) {
        infoText.setText("Spinning...");
    }

    @Override
    public void onAnimationEnd(Animation animation) {


        // Converts the prize minutes to milliseconds, e.g. 25 gives 1,500,000.
        timeTotal = minute * 60 * 1000;
        YeVPNGetTimePopUp commonAdRewardDialog = new YeVPNGetTimePopUp(this, prizeText);
        // Dismissing the prize popup triggers the time award and, after it, the ad.
        commonAdRewardDialog.setOnDismissListener(new BasePopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                // Passes the click flag and the whole seconds elapsed since showAd last set
                // adStartTime.
                OnAdClosed(isAdClick,(int)(System.currentTimeMillis() - adStartTime)/1000);
            }
        });
        commonAdRewardDialog.showPopup();

    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Views are looked up only after super.onCreate, which must have set the content view for
        // these lookups to succeed.
        super.onCreate(savedInstanceState);
        powerButton = findViewById(R.id.iv_spinner_start_btn);
        powerButton.setOnTouchListener(new PowerTouchListener());
        initSpinner();
    }

    private void initSpinner() {
        wheelImageView = findViewById(R.id.imageWheel);

        infoText  = findViewById(R.id.tv_info);

    }
    // Counts how long the button is held; a longer press gives a longer spin
    private class PowerTouchListener implements  View.OnTouchListener{

        @Override
        public boolean onTouch(View view, MotionEvent motionEvent) {

            // Returning true for ACTION_DOWN consumes the gesture, which is needed for ACTION_UP
            // to reach this listener; other actions return false.
            switch (motionEvent.getAction()) {


                case MotionEvent.ACTION_DOWN:

                    flag = true;
                    // Each press restarts the count at 0 before a new counting thread starts.
                    count=0;
                    new Thread(new Runnable() {
                        public void run() {

                            // Adds one about every 10 ms while the button is held, so count
                            // reaches 30 after about 0.3 s and 60 after about 0.6 s; at 100 the
                            // thread sleeps 100 ms and stops, capping the count.
                            while (flag) {

                                count++;
                                if (count == 100){
                                    try {
                                        Thread.sleep(100);
                                    } catch (InterruptedException e) {
                                        e.printStackTrace();
                                    }
                                    break;

                                }

                                Message msg = new Message();
                                msg.arg1 = count;
                                try {
                                    Thread.sleep(10);
                                } catch (InterruptedException e) {
                                    e.printStackTrace();
                                }
                            }}
                    }).start();

                    return true;
                case MotionEvent.ACTION_UP:
                    // Clearing flag ends the counting loop; the spin uses whatever value count has
                    // reached at this moment.
                    flag = false;
                    StartSpinner();
                    return true;
            }
            return false;

        }

    }
    /**
     * Press length picks the spin: below 30 it lasts 5 s with 10 turns, from 30 it lasts 10 s with
     * 20 turns, and from 60 it lasts 15 s with 30 turns; the later check overrides the earlier
     * one.
     */
    public void StartSpinner() {
        spinRevolutions = 10 * 360;
        spinDuration = 5000;
        if (count >= 30){
            spinDuration = 10000;
            spinRevolutions = 20 * 360;
        }
        if (count >= 60){
            spinDuration = 15000;
            spinRevolutions = 30 * 360;
        }
        // A random extra angle of 0 to 359 degrees decides the prize.
        int r = (int) Math.floor(Math.random()*360);
        // With eight prizes each segment spans 45 degrees; e.g. r = 200 gives segment 4 and a
        // prize of 30, and r = 359 gives segment 7 and a prize of 5. The modulo keeps the index
        // within 0 to 7.
        int segmentSize = 360/prizes.length;
        int segment= 0;

        segment = segment + r/segmentSize;
        segment = segment % prizes.length;
        prizeText = prizes[segment];
        minute  = prizes[segment];
        // Turns from 0 to the full turns plus r around the view's middle (0.5, 0.5); since
        // fromDegrees is 0, every spin begins from the unrotated position.
        RotateAnimation rotate = new RotateAnimation(0,spinRevolutions+r ,
                Animation.RESTART, 0.5f,Animation.RESTART, 0.5f);


        // Decelerates so the wheel slows to a stop.
        rotate.setInterpolator(new DecelerateInterpolator());







        rotate.setRepeatCount(0);
        rotate.setDuration(spinDuration);
        rotate.setAnimationListener(this);
        // fillAfter keeps the wheel at its final angle after the animation ends.
        rotate.setFillAfter(true);

        wheelImageView.startAnimation(rotate);
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {

        container = findViewById(R.id.linear_adview);
        // Loads a banner into the linear_adview container.
        FbNativeBannerAds.bannerAds(this, findViewById(R.id.linear_adview));

        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }
        btnBack=findViewById(R.id.iv_ico_back);


        bluevpn_timetxt = findViewById(R.id.tv_remainning_time);
    }

    @Override
    protected void initData() {

        // 获取拉霸数据
        initAd();
        Map<String, Object> opt = new HashMap<>();
        opt.put("cuid", YeVPNDeviceCuidUtil.getDeviceUuid(this));
        // Remaining time truncated to int; the same value is sent and used to build the secret, so
        // the two match.
        int leftTime =  (int)YeVPNLocalVpnService.getLeftTime();
        opt.put("left_time", leftTime);

        opt.put("secret", YeVPNEnyUtils.getSecretStr(YeVPNDeviceCuidUtil.getDeviceUuid(this),leftTime));
        // Step 1 is the first request, and at this step seconds and clicked are sent as -1.
        opt.put("step", 1);
        opt.put("seconds", -1);
        opt.put("clicked", -1);
        // LuckyDataSubscriber stores the reply's index in luckyIndex.
        BlueVPNSSHttpUtil.getLucky(opt).subscribe(new LuckyDataSubscriber());

    }

    @Override
    protected void initListeners() {
        btnBack.setOnClickListener(new BackClickListener());
    }

    @Override
    protected void loadData() {

    }
    //显示广告
    private void showAd() {
        // Prefers the Facebook interstitial; AdMob is tried only when the Facebook ad is not
        // loaded and AdMob has finished loading. If neither is ready nothing is shown, but the
        // fields below are still updated.
        if (mFbInterstitialAd.isAdLoaded() && mFbInterstitialAd != null) {
            mFbInterstitialAd.show();
        } else {
            if (mAdmobInterstitialAd != null && mAdmobInterstitialAd.isLoaded()) {
                mAdmobInterstitialAd.show();
            }
        }
        // Marks that an ad cycle started and resets the click flag and the timer used by the next
        // dismiss.
        isAd = true;
        adStartTime = System.currentTimeMillis();
        isAdClick = 0;
    }

//初始化广告
    private void initAd() {
        fbInterstitialAds();
    }
    //广告关闭后回调
    private void OnAdClosed(int adClick, int adTime) {

        // Maps the prize in minutes to seconds: 5 to 300, 10 to 600 and so on up to 40 to 2400, in
        // each case the prize times 60; any other value leaves 0.
        int minute = 0;
        if (this.minute == 5) {
            minute = 300;

        } else if (this.minute == 10) {
            minute = 600;

        } else if (this.minute == 15) {
            minute = 900;

        } else if (this.minute == 20) {
            minute = 1200;

        } else if (this.minute == 25) {
            minute = 1500;

        } else if (this.minute == 30) {
            minute = 1800;

        } else if (this.minute == 35) {
            minute = 2100;

        } else if (this.minute ==40) {
            minute = 2400;

        }

        // The seconds go to addTime as its adTime argument.
        addTime(adClick, minute, true);
    }
//更新剩余时长
    private void addTime(int adClick, int adTime, final boolean isLogin) {

        //再次调用拉霸接口
        final Map<String, Object> opt = new HashMap<>();
        opt.put("cuid", YeVPNDeviceCuidUtil.getDeviceUuid(this));
        // seconds and clicked are sent only after showAd has run at least once.
        if (isAd) {
            opt.put("seconds", adTime);
            opt.put("clicked", adClick);
        }
        int leftTime = (int)YeVPNLocalVpnService.getLeftTime();
         opt.put("left_time", leftTime );
        // Step 2 is the award request; left_time and secret are built from the same truncated
        // value.
        opt.put("step", 2);
         opt.put("secret", YeVPNEnyUtils.getSecretStr(YeVPNDeviceCuidUtil.getDeviceUuid(this), leftTime));


        // showAd runs both on completion and on error, so the interstitial follows the request
        // either way.
        BlueVPNSSHttpUtil.getLucky(opt).subscribe(new BlueVPNUnifySubscriber<YeVPNBaseAppResponse<YeVPNLuckyData>>() {
            @Override
            public void onCompleted() {

        showAd();


            }
            @Override
            public void onError(Throwable e) {
                super.onError(e);

                showAd();

            }


            @Override
            public void onNext(YeVPNBaseAppResponse<YeVPNLuckyData> responseData) {


                // Reads the current remaining time, truncated to int, and adds the awarded
                // seconds; e.g. 100 left plus a prize of 30 gives 100 + 1800 = 1900.
                float leftTime = (int)YeVPNLocalVpnService.getLeftTime();

                leftTime += adTime;

               // The sum is written back to the service and then shown in the label.
               YeVPNLocalVpnService.setLeftTime(leftTime);
                opt.put("left_time", leftTime);
                opt.put("step", 2);
                String secretStr = YeVPNEnyUtils.getSecretStr(YeVPNDeviceCuidUtil.getDeviceUuid(getApplicationContext()), (int) leftTime);
                opt.put("secret", secretStr);
                bluevpn_timetxt.setText(YeVPNTimeUtils.getLeftTime(leftTime));

            }
        });


    }

    class LuckyDataSubscriber extends BlueVPNUnifySubscriber<YeVPNBaseAppResponse<YeVPNLuckyData>> {
        @Override
        public void onCompleted() {

        }

        @Override
        public void onError(Throwable e) {
            super.onError(e);

        }

        @Override
        public void onNext(YeVPNBaseAppResponse<YeVPNLuckyData> responseData) {
            luckyIndex = responseData.data.getIndex();
        }
    }


    //返回事件
    class BackClickListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            onBackPressed();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Refreshes the label on each resume, so time changed elsewhere shows here.
        bluevpn_timetxt=findViewById(R.id.tv_remainning_time);
        bluevpn_timetxt.setText(YeVPNTimeUtils.getLeftTime(YeVPNLocalVpnService.getLeftTime()));
    }

    @Override
    protected void onDestroy() {

        super.onDestroy();

    }
//fb广告初始化
    public void fbInterstitialAds() {
        // Placement id from the facebook_interstitialadid string resource; loading starts right
        // away so the ad can be ready by the time showAd runs.
        mFbInterstitialAd = new com.facebook.ads.InterstitialAd(this, getResources().getString(R.string.facebook_interstitialadid));
        InterstitialAdListener listener = new InterstitialAdListener() {
            @Override
            public void onInterstitialDisplayed(Ad ad) {

                // Interstitial displayed callback


            }

            @Override
            public void onInterstitialDismissed(Ad ad) {

            }

            @Override
            public void onError(Ad ad, AdError adError) {
                // Fall back to AdMob when the Facebook ad fails
                admobInterstitialAds();
            }

            @Override
            public void onAdLoaded(Ad ad) {
                // Interstitial ad is loaded and ready to be displayed


            }

            @Override
            public void onAdClicked(Ad ad) {
                // Ad clicked callback

            }

            @Override
            public void onLoggingImpression(Ad ad) {
                // Ad impression logged callback
            }
        };

        mFbInterstitialAd.setAdListener(listener);
        mFbInterstitialAd.loadAd();
    }
//ADMOB初始化广告
    public void admobInterstitialAds() {

        // Created only after the Facebook ad fails to load, so mAdmobInterstitialAd stays null
        // otherwise; showAd checks for null before using it.
        mAdmobInterstitialAd = new InterstitialAd(this);
        mAdmobInterstitialAd.setAdUnitId(getResources().getString(R.string.admob_interstital));
        AdRequest adRequest = new AdRequest.Builder().build();
        mAdmobInterstitialAd.loadAd(adRequest);
        mAdmobInterstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {

            }

            @Override
            public void onAdFailedToLoad(int i) {

            }

            @Override
            public void onAdOpened() {

            }

            @Override
            public void onAdClosed() {

                AdRequest adRequest = new AdRequest.Builder().build();
                // Requests a fresh ad after each close, so a later showAd has one ready to
                // display.
                mAdmobInterstitialAd.loadAd(adRequest);
            }

            @Override
            public void onAdLeftApplication() {

            }
        });


    }

}
