/*
 * Runs the main VPN screen: it works out the proxy server settings, starts or stops the local VPN
 * service from the fast-connect toggle, and shows the service state on a PlaneArcProgress arc.
 * initViews binds the views into fields, two of them static, that initListeners, initData,
 * loadData and the static setConnectStatus then use, so the views must be bound before those steps
 * run. Server data comes from the launching intent or, if that is missing, from JSON saved in
 * preferences. initSSurl decodes it into the service's static fields and sets the inited flag that
 * allows a connect. Service status callbacks and the results of the consent and server-picker
 * screens feed back into setConnectStatus, while ads, a fetched app catalog and drawer links fill
 * the rest of the screen.
 */
package zentetro.proxy.vpnmaster.ui;

import android.animation.ValueAnimator;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.LinearInterpolator;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ToggleButton;

import androidx.appcompat.app.AlertDialog;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdIconView;
import com.facebook.ads.AdOptionsView;
import com.facebook.ads.MediaView;
import com.facebook.ads.NativeAd;
import com.facebook.ads.NativeAdLayout;
import com.facebook.ads.NativeAdListener;
import com.google.gson.Gson;

import zentetro.proxy.vpnmaster.Apps_list.PackageAdapter;
import zentetro.proxy.vpnmaster.Apps_list.package_model;
import zentetro.proxy.vpnmaster.FbNativeBannerAds;
import zentetro.proxy.vpnmaster.R;
import zentetro.proxy.vpnmaster.Tips.YeVPNFirstPopup;
import zentetro.proxy.vpnmaster.Tips.YeVPNRunOutPopUp;
import zentetro.proxy.vpnmaster.base.YeVPNBaseActivity;
import zentetro.proxy.vpnmaster.core.YeVPNLocalVpnService;
import zentetro.proxy.vpnmaster.http.api.BlueVPNSSHttpUtil;
import zentetro.proxy.vpnmaster.model.YeVPNSsUrl;
import zentetro.proxy.vpnmaster.utils.YeVPNDeviceCuidUtil;
import zentetro.proxy.vpnmaster.utils.YeVPNEnyUtils;
import zentetro.proxy.vpnmaster.utils.YeVPNFileUtil;
import zentetro.proxy.vpnmaster.utils.YeVPNNetUtils;
import zentetro.proxy.vpnmaster.utils.YeVPNPackageUtils;
import zentetro.proxy.vpnmaster.utils.YeVPNRatingGuideToast;
import zentetro.proxy.vpnmaster.utils.YeVPNSPUtil;
import zentetro.proxy.vpnmaster.utils.YeVPNTimeUtils;
import zentetro.proxy.vpnmaster.widgets.PlaneArcProgress;
import zentetro.servervpnsecond.activity.LoaderSuperVpnActivity;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import razerdp.basepopup.BasePopupWindow;

/**
 * Listens to the local VPN service for status changes and to PlaneArcProgress for its status, and
 * handles clicks for every button wired in initListeners.
 */
public class StartActivity extends YeVPNBaseActivity implements View.OnClickListener, YeVPNLocalVpnService.onStatusChangedListener, PlaneArcProgress.onStatusListener {


    /**
     * Static, so the toggle stays reachable after the activity that bound it is gone; initViews
     * rebinds it on each new instance.
     */
    static ToggleButton bluevpn_fastconnectbtn;
    Button bluevpn_moreappimg;
    LinearLayout bluevpn_shareimg, bluevpn_updateimg, bluevpn_rateimg;
    /**
     * Set to true on every fast-connect tap; setConnectStatus only reads it to write a log line
     * when the arc reaches a connected state.
     */
    static boolean bluevpn_success;
    /**
     * Request code for the VPN consent screen; onActivityResult matches on it to start the service
     * or roll the UI back.
     */
    private static final int START_VPN_SERVICE_REQUEST_CODE = 1985;
    YeVPNSsUrl bluevpn_data;
    private DrawerLayout mDrawerLayout;
    private ImageView iv_drawer_menu;
    /**
     * Static because the static setConnectStatus drives it; it stays null until initViews runs,
     * and setConnectStatus's catch absorbs the failure if it is called before then.
     */
    private static PlaneArcProgress bluevpn_progress;
    Button bluevpn_taptoconnectbtn;
    /**
     * Set in onActivityResult when the server changes while connected, and consumed and cleared in
     * OnDisconect so the service comes back up with the new URL.
     */
    public static boolean bluevpn_isRestart;
    /**
     * Formatted remaining-time text last pushed to the arc's tips text by timeChange.
     */
    private String bluevpn_leftTime = "0";
    Button select_server;
    String URL = "https://apps-catalog.example/PackageBook/getimages.php";
    RecyclerView recycler_apps_list;
    ArrayList<package_model> package_models = new ArrayList<>();
    private ImageView iv_start_logo;
    private ImageView iv_celebrate_ad;
    /**
     * Holds the ad passed to onAdLoaded; showDialog renders the native ad only when this matches
     * nativeAd, meaning the load finished.
     */
    private Ad add;
    private ValueAnimator logoAnimator;
    /**
     * Created in Apps_packages and stopped in onDestroy, so Apps_packages must have run before the
     * activity is destroyed.
     */
    private RequestQueue requestQueue;

    @Override
    public void OnDisconect() {
        // Runs on every disconnect, before the restart check, so it is not skipped when a restart
        // follows.
        BlueVPNSSHttpUtil.reduceTimeVoid(this);
        if (bluevpn_isRestart) {
            // Starts the service straight away, without another consent check, because a restart
            // is only flagged when the service was already connected.
            startVPNService();
            bluevpn_isRestart = false;
            return;
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_start;
    }

    @Override
    protected int getMenuId() {
        return 0;
    }

    private void initAd() {
        // Loads the interstitial ad early so showAd can display it when the user taps to connect.
        FbNativeBannerAds.fbInterstitialAds(this);


    }

    private void showAd() {
        FbNativeBannerAds.showInterstialAds();
    }

    @Override
    protected void initData() {
        initAd();
        // Restores the remaining seconds from preferences, with 3600 seconds when nothing is
        // stored, before any server data can overwrite it in initSSurl.
        YeVPNLocalVpnService.bluevpn_leftTime = (float)YeVPNSPUtil.getPreferences().get(this, "lefttime",3600f);
        // Offline start: the toggle is unchecked and the service is marked as not running and not
        // connected, so the arc shows the error state. Server data is not resolved in this case,
        // so the inited flag stays as it was.
        if (!YeVPNNetUtils.isNetworkReachable(this)) {
            YeVPNNetUtils.onNetworkWrong(this);
            bluevpn_fastconnectbtn.setChecked(false);
            YeVPNLocalVpnService.setBluevpn_IsRunning(false);
            YeVPNLocalVpnService.setIsConnect(false);
            setConnectStatusWithoutSuccess();
        } else {
            YeVPNNetUtils.onNetworkConnected(this);
            // Only on a reachable network does the activity resolve and decode server settings,
            // which is what later lets isInit pass.
            getSSUrl();


        }

    }

    @Override
    protected void initListeners() {
        YeVPNLocalVpnService.addOnStatusChangedListener(this);
        // PlaneArcProgress keeps a single static listener, cleared again in onDestroy so that it
        // does not keep this activity reachable.
        PlaneArcProgress.setListener(this);
        iv_drawer_menu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mDrawerLayout.openDrawer(Gravity.LEFT);
            }
        });
        bluevpn_shareimg.setOnClickListener(this);
        bluevpn_moreappimg.setOnClickListener(this);
        bluevpn_updateimg.setOnClickListener(this);
        bluevpn_rateimg.setOnClickListener(this);
        bluevpn_taptoconnectbtn.setOnClickListener(this);
        bluevpn_fastconnectbtn.setOnClickListener(this);
        // Loads the font from assets on each call; both connect buttons share the same Typeface
        // instance.
        Typeface tf = Typeface.createFromAsset(getAssets(), "font2.ttf");
        bluevpn_fastconnectbtn.setTypeface(tf);
        bluevpn_taptoconnectbtn.setTypeface(tf);
        select_server.setOnClickListener(this);

        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        final int width = dm.widthPixels;


        // Endlessly slides the logo across the screen width
        logoAnimator = ValueAnimator.ofFloat(0, 1f);
        logoAnimator.setRepeatCount(ValueAnimator.INFINITE);
        logoAnimator.setInterpolator(new LinearInterpolator());
        logoAnimator.setDuration(2000);
        logoAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float f = (float) animation.getAnimatedValue();
                // Turns the 0..1 fraction into pixels; for example, on a 1080-pixel-wide screen a
                // fraction of 0.5 moves the logo 540 pixels right. Each 2000 ms cycle restarts
                // from 0.
                f = width * f;
                iv_start_logo.setTranslationX(f);
            }

        });
        logoAnimator.start();

        // Three columns, scrolling vertically, for the catalog apps that Apps_packages loads.
        GridLayoutManager layoutManager = new GridLayoutManager(StartActivity.this, 3, RecyclerView.VERTICAL, false);
        recycler_apps_list.setLayoutManager(layoutManager);
        // Starts with a fresh list so that the response handler in Apps_packages appends only to
        // this activity's list.
        package_models = new ArrayList<>();
        // Starts the asynchronous catalog request; the adapter is attached only when the response
        // arrives.
        Apps_packages();
    }

    @Override
    protected void loadData() {
        if (!YeVPNNetUtils.isNetworkReachable(this)) {
            YeVPNNetUtils.onNetworkWrong(this);
        }
        // Shows the service's remaining time straight away; the float is cut to a whole number of
        // seconds before formatting, so 59.9 shows as 59.
        bluevpn_progress.setTipsText(YeVPNTimeUtils.getLeftTime((long) YeVPNLocalVpnService.getLeftTime()));

        // Refreshes the arc with noConnecting set to true, so an already connected service is
        // shown without the connecting step.
        setConnectStatusWithoutSuccess();
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        // Attaches a banner ad to the container before the other views are bound.
        FbNativeBannerAds.bannerAds(this, findViewById(R.id.linear_adview));
        // Starts the native ad load that the exit dialog may show later.
        loadNativeAd();
        mDrawerLayout = findViewById(R.id.drawer_layout);
        iv_drawer_menu = findViewById(R.id.iv_drawer_menu);
        // Initial server data from the launching intent; getSSUrl may later replace it with the
        // copy stored in preferences.
        bluevpn_data = (YeVPNSsUrl) getIntent().getSerializableExtra("welTomain");
        bluevpn_shareimg = findViewById(R.id.btn_drawer_sug);
        bluevpn_moreappimg = findViewById(R.id.btn_drawer_moreapp);
        bluevpn_updateimg = findViewById(R.id.btn_drawer_update);
        bluevpn_rateimg = findViewById(R.id.btn_drawer_like);
        bluevpn_fastconnectbtn = findViewById(R.id.btn_fast_connect);
        bluevpn_taptoconnectbtn = findViewById(R.id.btn_taptoconnect);
        select_server = findViewById(R.id.btn_select_server);
        // Assigns the static arc that setConnectStatus and the time methods rely on, so this must
        // run before them.
        bluevpn_progress = findViewById(R.id.plane_arc_progress);
        recycler_apps_list = findViewById(R.id.recycler_apps_list);
        iv_start_logo = findViewById(R.id.iv_start_logo);
        iv_celebrate_ad = findViewById(R.id.iv_celebrate_ad);
        ((AnimationDrawable) iv_celebrate_ad.getBackground()).start();

        iv_celebrate_ad.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(StartActivity.this, CelebrateActivity.class));
            }
        });

    }

    private void setConnectStatusWithoutSuccess() {
        setConnectStatus(true);
    }

    /**
     * Maps the service's static flags onto the arc. If the service is running, the arc starts, and
     * once it is connected it stops in a success state, either without or with the connecting
     * step, depending on noConnecting. If it is running but not connected, the arc just keeps
     * going. If it is not running, the arc shows the error state. Any exception, for example an
     * unbound arc, is only logged.
     */
    public static void setConnectStatus(boolean noConnecting) {
        try {
            if (YeVPNLocalVpnService.bluevpn_IsRunning) {
                bluevpn_progress.start();
                if (YeVPNLocalVpnService.bluevpn_isConnected) {
                    if (noConnecting) {
                        bluevpn_progress.stop_success_no_connecting();
                    } else {
                        bluevpn_progress.stop_success();
                    }
                    if (bluevpn_success) {
                        Log.e("Success", "call");
                    }

                }
            } else {
                bluevpn_progress.stop_error();
            }
        } catch (Exception e) {
            Log.e("Success", "" + e);
        }

    }

    /**
     * Both branches call setConnectStatus(false), so every status change refreshes the arc the
     * same way whatever the connected flag is.
     */
    public void onStatusChanged(String status) {
        if (YeVPNLocalVpnService.bluevpn_isConnected) {
            setConnectStatusOnSuccess();
        } else {
            setConnectStatusOnSuccess();
        }
    }

    /**
     * Decoded server data is a precondition for connecting. Without it, the activity hands over to
     * SplashActivity and finishes itself, and the caller gets false.
     */
    private boolean isInit() {

        if (YeVPNLocalVpnService.bluevpn_isInited) {
            return true;
        }

        startActivity(new Intent(this, SplashActivity.class));
        finish();

        return false;
    }

    private void startVPNService() {
        // Writes a line to the connection log file before the service is started.
        onLogReceived("starting...");
        Intent intent = new Intent(this, YeVPNLocalVpnService.class);
        startService(intent);
    }

    public void onLogReceived(String logString) {
        YeVPNFileUtil.writeLogConnectContent(logString);
    }

    public void onToast(String message) {
    }

    private void setConnectStatusOnSuccess() {
        setConnectStatus(false);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        // Result of the VPN consent screen started from onClick: approval starts the service, and
        // any other result puts the arc in the error state and unchecks the toggle.
        if (requestCode == START_VPN_SERVICE_REQUEST_CODE) {
            if (resultCode == RESULT_OK) {
                startVPNService();
            } else {
                bluevpn_progress.stop_error();
                bluevpn_fastconnectbtn.setChecked(false);
                onLogReceived("canceled.");
            }
        }
        // Request code 0 with RESULT_OK carries a new server in the "ssurl" extra,
        // decoded with the device UUID the same way as in initSSurl. Only a changed URL stops the
        // service. If it was connected, the restart flag makes OnDisconect start it again with the
        // new URL.
        if (requestCode == 0 && resultCode == RESULT_OK) {
            // Assumes the picker returns a data intent with extras whenever it reports RESULT_OK.
            Bundle bluevpn_extras = data.getExtras();
            String newUrl = YeVPNEnyUtils.xorPass(YeVPNDeviceCuidUtil.getDeviceUuid(this),
                    bluevpn_extras.getString("ssurl", ""));
            String bluevpn_oldUrl = YeVPNLocalVpnService.bluevpn_ProxyUrl;
            YeVPNLocalVpnService.bluevpn_ProxyUrl = newUrl;
            // Nothing happens when the picker returns the same URL: for example, old "x" and new
            // "x" leave the service running untouched.
            if (!YeVPNLocalVpnService.bluevpn_ProxyUrl.equals(bluevpn_oldUrl)) {
                if (YeVPNLocalVpnService.bluevpn_isConnected) {
                    bluevpn_isRestart = true;
                }
                // Marks the service as stopped so it picks up the new URL; OnDisconect then
                // restarts it if bluevpn_isRestart was set.
                YeVPNLocalVpnService.setBluevpn_IsRunning(false);
                setConnectStatusOnSuccess();
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }


    @Override
    public void onClick(View view) {
        switch (view.getId()) { //Drawer buttons to open link like more app button.
            case R.id.btn_drawer_like:
                // Opens the rating flow with an empty extra argument.
                YeVPNRatingGuideToast.fiveStarsGuideClick(this, "");

                break;
            case R.id.btn_drawer_moreapp:
                String pub_name = getString(R.string.publisher_name);
                try {
//pub: for open all applications with same publisher name
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://search?q=pub:"+ pub_name)));
                } catch (ActivityNotFoundException e) {
                    // Falls back to the web store search when no app handles the market scheme.
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/search?q=pub:"+pub_name)));
                }
                break;
            case R.id.btn_drawer_sug:
                try {
                    // Shares a plain-text recommendation with a store link built from this app's
                    // package name; any failure, such as no app to share to, is ignored.
                    Intent sendIntent = new Intent("android.intent.action.SEND");
                    sendIntent.setType("text/plain");
                    sendIntent.putExtra(Intent.EXTRA_SUBJECT, getString(R.string.app_name));
                    String link = "\nLet me recommend you this application\n\n";
                    link = link + "https://play.google.com/store/apps/details?id=" + getPackageName() + " \n\n";
                    sendIntent.putExtra(Intent.EXTRA_TEXT, link);
                    startActivity(Intent.createChooser(sendIntent, "choose one"));
                } catch (Exception e) {
                }
                break;
            case R.id.btn_drawer_update:
                YeVPNPackageUtils.goToGooogleStore(this);
                break;

            case R.id.btn_fast_connect:
                // Flags the tap before any checks, so even a tap that fails the network check sets
                // it.
                bluevpn_success = true;
                if (!YeVPNNetUtils.isNetworkReachable(this)) {
                    YeVPNNetUtils.onNetworkWrong(this);
                    bluevpn_fastconnectbtn.setChecked(false);
                    YeVPNLocalVpnService.setBluevpn_IsRunning(false);
                    YeVPNLocalVpnService.setIsConnect(false);
                    setConnectStatusWithoutSuccess();
                } else {
                    // If isInit fails, it has already launched the splash screen and finished this
                    // activity; the arc is still refreshed before the activity goes away.
                    if (isInit()) {
                        // A connection is allowed only while seconds remain; at zero or below,
                        // timeChange shows the run-out popup and the toggle is forced off.
                        if (YeVPNLocalVpnService.bluevpn_leftTime > 0) {
                            boolean checked = bluevpn_fastconnectbtn.isChecked();
                            // Acts only when the toggle and the service disagree. For example,
                            // checked = true with the service not running begins a start, and
                            // checked = false with the service running stops it.
                            if (YeVPNLocalVpnService.bluevpn_IsRunning != checked) {
                                if (checked) {
                                    // A null intent means no consent screen is needed, so the
                                    // service starts at once; otherwise the consent screen is
                                    // launched with request code 1985 and onActivityResult
                                    // completes the start.
                                    Intent intent = YeVPNLocalVpnService.prepare(this);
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
                            onTimeChange(YeVPNLocalVpnService.bluevpn_leftTime);
                            bluevpn_fastconnectbtn.setChecked(false);
                        }
                        // Refreshes the arc after every branch, using the connecting-step variant.
                        setConnectStatusOnSuccess();


                    } else {
                        setConnectStatusWithoutSuccess();
                    }
                }
                break;
            case R.id.btn_taptoconnect:
                Intent mIntent = new Intent(this, MainActivity.class);
                // Passes the current server data on to MainActivity, then finishes this screen and
                // shows the interstitial ad loaded in initAd.
                mIntent.putExtra("welTomain", bluevpn_data);
                startActivity(mIntent);
                finish();
                showAd();
                break;
            case R.id.btn_select_server:
                // Request code 0 routes the picked server back to the ssurl branch of
                // onActivityResult.
                startActivityForResult(new Intent(this, LoaderSuperVpnActivity.class), 0);
                break;

        }
    }

    private void getSSUrl() {
        Gson gson = new Gson();

        // The intent's data is used only when it exists, has a non-empty ssUrl and a left time
        // that is not negative; otherwise the last saved copy is used.
        if (getIntent() == null || getIntent().getSerializableExtra("welTomain") == null ||
                TextUtils.isEmpty(((YeVPNSsUrl) getIntent().getSerializableExtra("welTomain")).getSsUrl()) ||
                ((YeVPNSsUrl) getIntent().getSerializableExtra("welTomain")).getLeft_time() < 0)  {
            try {
                // Rebuilds the saved server data from its JSON and replaces its left time with the
                // stored seconds, cut to an int. Any failure, including a parse that yields
                // nothing, is swallowed, so initSSurl is not called and the service is not marked
                // as inited.
                bluevpn_data = gson.fromJson(((String) YeVPNSPUtil.getPreferences().get(this, "default_ssurl", "")), YeVPNSsUrl.class);
                bluevpn_data.setLeft_time((int) ((float) YeVPNSPUtil.getPreferences().get(this, "lefttime", 3600f)));
                initSSurl(bluevpn_data);

            } catch (Throwable e) {
            }

        } else {
            bluevpn_data = (YeVPNSsUrl) getIntent().getSerializableExtra("welTomain");
            initSSurl(bluevpn_data);
            // Saves the intent's data as JSON so a later launch without an extra can fall back to
            // it.
            YeVPNSPUtil.getPreferences().put(this, "default_ssurl", gson.toJson(bluevpn_data));

        }
    }

    private void initSSurl(YeVPNSsUrl data) {

        // Defaults are used when decoding fails: an empty proxy URL, no left-time update (-1) and
        // no new-user popup (0).
        String bluevpn_ssurl = "";
        int bluevpn_lefttime = -1;
        int bluevpn_isNewUser = 0;
        try {
            // Decodes the stored ssUrl with the device UUID as the xorPass key, the same way
            // onActivityResult decodes a picked server.
            bluevpn_ssurl = YeVPNEnyUtils.xorPass(YeVPNDeviceCuidUtil.getDeviceUuid(this), data.getSsUrl());
            bluevpn_lefttime = data.getLeft_time();
            data.getAddress_name();
            bluevpn_isNewUser = data.getIs_new_user();
        } catch (Exception e) {

        }

        // The proxy URL is set even when decoding failed and left it empty.
        YeVPNLocalVpnService.bluevpn_ProxyUrl = bluevpn_ssurl;

        // A negative left time means "keep the current value", so the service time from
        // preferences stays in place.
        if (bluevpn_lefttime >= 0) {
            YeVPNLocalVpnService.setLeftTime(bluevpn_lefttime);
        }

        if (bluevpn_isNewUser == 1) {
            YeVPNFirstPopup bluevpn_firstPopup = new YeVPNFirstPopup(this);
            bluevpn_firstPopup.showPopupWindow();
        }
        YeVPNSPUtil.getPreferences().put(this, "default_serverid", data.getServer_id());
        // Pushes the service's time, now possibly updated, to the arc, and shows the run-out popup
        // if no time is left.
        onTimeChange(YeVPNLocalVpnService.bluevpn_leftTime);
        // Setting this last means isInit passes only after the URL, time and server id have been
        // stored.
        YeVPNLocalVpnService.bluevpn_isInited = true;
    }

    public void onNetworkSpeed(String speed) {
    }

    public void onTimeChange(float timeLeft) {
        // Skipped while the arc reports its own time change, so the tips text is only set from
        // here when the arc is not already handling it.
        if (!bluevpn_progress.bluevpn_isTimeChange)
            timeChange(timeLeft);
    }

    public void timeChange(float timeLeft) {

        // Zero or negative time shows the run-out popup; closing it opens SpinnerWheelActivity
        // through watchAds, and the label is formatted from 0.
        if (timeLeft <= 0) {
            YeVPNRunOutPopUp bluevpn_runOutPopUp = new YeVPNRunOutPopUp(this);
            bluevpn_runOutPopUp.showPopupWindow();
            bluevpn_runOutPopUp.setOnDismissListener(new BasePopupWindow.OnDismissListener() {
                @Override
                public void onDismiss() {
                    watchAds();
                }
            });
            bluevpn_leftTime = YeVPNTimeUtils.getLeftTime(0f);

        } else {
            // Cuts the float to whole seconds before formatting; for example, 3600.7 is formatted
            // as 3600.
            bluevpn_leftTime = YeVPNTimeUtils.getLeftTime((long) timeLeft);
        }
        bluevpn_progress.setTipsText(bluevpn_leftTime);
    }

    @Override
    public void onProgressChange(int progress) {

    }

    public void onSuccess() {
    }


    @Override
    protected void onDestroy() {
        // Detaches the static listeners and the click listener so the static PlaneArcProgress and
        // toggle no longer point back at this activity.
        PlaneArcProgress.setListener(null);
        bluevpn_fastconnectbtn.setOnClickListener(null);
        YeVPNLocalVpnService.removeOnStatusChangedListener(this);
        // Runs the same time reduction as OnDisconect when the screen closes.
        BlueVPNSSHttpUtil.reduceTimeVoid(this);
        logoAnimator.cancel();
        // Stops the catalog queue created in Apps_packages; this assumes initListeners has already
        // run.
        requestQueue.stop();
        super.onDestroy();
    }

    private void watchAds() {
        Intent mIntent = new Intent(this, SpinnerWheelActivity.class);
        startActivity(mIntent);


    }

    @Override
    public void onBackPressed() {
        // Replaces the default back behaviour: the activity closes only through the dialog's yes
        // button.
        showDialog();
    }

    void showDialog() {
        final AlertDialog.Builder builder = new AlertDialog.Builder(this);

        View mView = View.inflate(StartActivity.this, R.layout.dialog_exit, null);

        // The dialog cannot be cancelled, so only the yes and cancel buttons close it.
        builder.setCancelable(false);
        builder.setView(mView);

        Button yesButton = mView.findViewById(R.id.yesButton);

        FrameLayout adContainer = mView.findViewById(R.id.native_ad_container);
        adContainer.removeAllViews();
        // The native ad is inflated only after onAdLoaded has stored this same ad; otherwise the
        // container stays empty.
        if (nativeAd != null && nativeAd == add) {
            inflateAd(nativeAd, adContainer);
        } else {
            adContainer.removeAllViews();
        }


        TextView tvMsg = mView.findViewById(R.id.text_one);
        tvMsg.setText(getString(R.string.dlg_exit_msg));
        Button cancelButton = mView.findViewById(R.id.cancelButton);
        final AlertDialog dialog = builder.create();
        View.OnClickListener clickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                switch (v.getId()) {
                    case R.id.yesButton:
                        finish();
                        break;
                    case R.id.cancelButton:
                        dialog.dismiss();
                        break;
                }
            }
        };
        cancelButton.setOnClickListener(clickListener);
        yesButton.setOnClickListener(clickListener);
        // A transparent window background lets the custom dialog_exit layout set its own shape;
        // this needs the dialog's window, which requireNonNull asserts.
        Objects.requireNonNull(dialog.getWindow()).setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.show();
    }

    private NativeAd nativeAd;

    private void loadNativeAd() {
        // Loads a native ad with the placement id from resources; its only effect is to record the
        // loaded ad in add for showDialog.
        nativeAd = new NativeAd(this, getString(R.string.facebook_native));
        nativeAd.setAdListener(new NativeAdListener() {
            @Override
            public void onMediaDownloaded(Ad ad) {

            }

            @Override
            public void onError(Ad ad, AdError adError) {

            }

            @Override
            public void onAdLoaded(Ad ad) {
                add = ad;

            }

            @Override
            public void onAdClicked(Ad ad) {

            }

            @Override
            public void onLoggingImpression(Ad ad) {

            }
        });

        nativeAd.loadAd();

    }

    private void inflateAd(NativeAd nativeAd, FrameLayout adContainer) {

        // Builds the ad view again on every call, because showDialog inflates a new dialog layout
        // each time the back button is pressed.
        NativeAdLayout nativeAdLayout = new NativeAdLayout(StartActivity.this);
        adContainer.removeAllViews();
        // Add the native ad view to your activity layout
        adContainer.addView(nativeAdLayout);

        // Unregister last ad
        nativeAd.unregisterView();

        // Add the Ad view into the ad container.
        LayoutInflater inflater = LayoutInflater.from(StartActivity.this);
             /*
             Inflate a layout and add it to the parent ViewGroup. This layout is basically the view of what
             your ad assets will be inserted. You can create this layout in the xml layout editor.
             */
        LinearLayout adView = (LinearLayout) inflater.inflate(R.layout.native_ad_layout_1, nativeAdLayout, false);
        nativeAdLayout.addView(adView);

        // Add the AdOptionsView
        LinearLayout adChoicesContainer = adView.findViewById(R.id.ad_choices_container);
        AdOptionsView adOptionsView = new AdOptionsView(StartActivity.this, nativeAd, nativeAdLayout);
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
        // The call-to-action button keeps its space with INVISIBLE when the ad has no call to
        // action, so the layout does not shift.
        nativeAdCallToAction.setVisibility(nativeAd.hasCallToAction() ? View.VISIBLE : View.INVISIBLE);
        nativeAdCallToAction.setText(nativeAd.getAdCallToAction());
        sponsoredLabel.setText(nativeAd.getSponsoredTranslation());

        // Create a list of clickable views
        List<View> clickableViews = new ArrayList<>();
        // Only the title and the call-to-action button are registered as clickable; the media,
        // icon and body text are not.
        clickableViews.add(nativeAdTitle);

        clickableViews.add(nativeAdCallToAction);

        // Register the Title and CTA button to listen for clicks.
        nativeAd.registerViewForInteraction(
                adView,
                nativeAdMedia,
                nativeAdIcon,
                clickableViews);
    }

    private void Apps_packages() {
        // we are connecting to the website
        StringRequest stringRequest = new StringRequest(Request.Method.GET, URL, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                //on getting success we are fetching the response from the server
                try {

                    //we are getting an array from the response from the server as it is in json array
                    JSONArray array = new JSONArray(response);

                    //we are getting data from the array one by one using a for loop
                    for (int i = 0; i < array.length(); i++) {
                        //we are getting json object from the array
                        JSONObject object = array.getJSONObject(i);

                        //we are getting the id form the json object
                        int id = object.getInt("id");
                        String name = object.getString("name");
                        // Reads each entry's package name under the key packege exactly as the
                        // response spells it.
                        String pkge = object.getString("packege");
                        String icon = object.getString("icon");
                        package_model package_model = new package_model(id, name, pkge, icon);
                        // Appends to the list that initListeners reset just before this request.
                        package_models.add(package_model);

                    }


                } catch (JSONException e) {
                    e.printStackTrace();
                    // A malformed entry stops the loop; entries parsed before it are kept.
                    Log.e("", "1" + e.toString());
                }
                // The adapter is attached even after a parse error, with whatever entries were
                // read, so the grid may be partly filled or empty.
                PackageAdapter packageAdapter = new PackageAdapter(StartActivity.this, package_models);
                recycler_apps_list.setAdapter(packageAdapter);
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                //displaying the error in toast if occurd
                Toast.makeText(StartActivity.this, error.getMessage(), Toast.LENGTH_LONG).show();
            }
        });

        // creating a request queue
        requestQueue = Volley.newRequestQueue(this);

        // adding the string request to request queue
        requestQueue.add(stringRequest);
    }
}
