/*
 * Tests the launch path. SplashActivity waits, asks the backend for a server, and starts
 * StartActivity with a YeVPNSsUrl extra under "welTomain". splash() runs that shared part and
 * keeps the started intent, so a test can then show StartActivity with it. state() reads the
 * backend's per-device record, so tests check both the screens and what was saved under this
 * device's cuid.
 */
package zentetro.proxy.vpnmaster.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.telephony.TelephonyManager;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.io.FileReader;
import java.io.Reader;
import java.time.Duration;

import zentetro.proxy.vpnmaster.AppHost;
import zentetro.proxy.vpnmaster.R;
import zentetro.proxy.vpnmaster.YeVPNAppGlobal;
import zentetro.proxy.vpnmaster.core.YeVPNLocalVpnService;
import zentetro.proxy.vpnmaster.http.YeVPNApiFactory;
import zentetro.proxy.vpnmaster.model.YeVPNSsUrl;
import zentetro.proxy.vpnmaster.utils.YeVPNDeviceCuidUtil;
import zentetro.proxy.vpnmaster.utils.YeVPNEnyUtils;
import zentetro.proxy.vpnmaster.widgets.PlaneArcProgress;

@RunWith(RobolectricTestRunner.class)
public class LaunchTest {

    /**
     * The server URL expected once xorPass with the cuid is applied to the extra.
     */
    private static final String NY = "ss://aes-256-cfb:us-ny-secret@127.0.0.1:8488";
    private final Application app = RuntimeEnvironment.getApplication();
    private String cuid;
    /**
     * Filled by splash()'s wait and reused to show StartActivity.
     */
    private Intent started;

    @Before
    public void setUp() {
        AppHost.reset();
        cuid = YeVPNDeviceCuidUtil.getDeviceUuid(app);
    }

    public static JsonObject state(String cuid) throws Exception {
        // The file is read again on every call, so each check sees the latest saved state.
        try (Reader r = new FileReader("target/stub-state.json")) {
            JsonElement e = new Gson().fromJson(r, JsonObject.class).get(cuid);
            // Null when this cuid has no record yet, which tests use to show the backend was not
            // asked.
            return e == null ? null : e.getAsJsonObject();
        }
    }

    private YeVPNSsUrl splash() throws Exception {
        AppHost.show(SplashActivity.class, new Intent());
        // The short circuit stops nextIntent once an intent has been taken, so the started intent
        // is taken only once.
        assertTrue(AppHost.waitFor(() -> started != null || (started = AppHost.nextIntent()) != null));
        assertEquals(StartActivity.class.getName(), started.getComponent().getClassName());
        YeVPNSsUrl data = (YeVPNSsUrl) started.getSerializableExtra("welTomain");
        assertEquals(NY, YeVPNEnyUtils.xorPass(cuid, data.getSsUrl()));
        return data;
    }

    // Splash waits 5 s, asks getssUrl and opens the start screen with the server, time and first-run popup.
    @Test
    public void launchHandsServerTimeAndFirstRunToStart() throws Exception {
        AppHost.show(SplashActivity.class, new Intent());
        // 4900 ms is just short of the 5 s delay, so no record exists yet.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(4900));
        assertNull(state(cuid));
        YeVPNSsUrl data = splash();
        assertEquals(3600, data.getLeft_time());
        assertEquals(1, data.getIs_new_user());
        // After the request the backend marks the device as seen.
        assertTrue(state(cuid).get("seen").getAsBoolean());
        StartActivity start = AppHost.show(StartActivity.class, started);
        assertEquals(NY, YeVPNLocalVpnService.bluevpn_ProxyUrl);
        // 3600 s shows on the progress widget as "01:00:00".
        assertEquals("01:00:00", ((PlaneArcProgress) start.findViewById(R.id.plane_arc_progress)).getTipsText());
        ViewGroup box = AppHost.popup().getContentView().findViewById(R.id.ll_dailog_animation);
        // The popup's first child holds the welcome text, in line with is_new_user 1.
        assertEquals(app.getString(R.string.welcome), ((TextView) box.getChildAt(0)).getText().toString());
    }

    // A backend that cannot be reached is retried on the IP base, and the app goes on.
    // Leaving the splash screen during its delay asks the backend nothing and opens nothing.
    @Test
    public void leavingDuringTheDelayOpensNothing() throws Exception {
        // setup() creates, starts and resumes the activity.
        ActivityController<SplashActivity> splash = Robolectric.buildActivity(SplashActivity.class, new Intent()).setup();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000));
        // It is destroyed 1 s in, well before the delay ends.
        splash.pause().stop().destroy();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(5000));
        // The clock moves past the delay, the real sleep gives background threads time, and the
        // final idle runs anything they posted.
        Thread.sleep(1000);
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(state(cuid));
        assertNull(AppHost.nextIntent());
    }

    @Test
    public void failingBackendIsRetriedOnIpBase() throws Exception {
        YeVPNAppGlobal.bluevpn_SERVER_BASE = "http://127.0.0.1:9/newapp/";
        // The factory is reset after the base changes, so its clients use the new base.
        YeVPNApiFactory.reset();
        splash();
        // After the retry, the main base itself now holds the IP base.
        assertEquals(YeVPNAppGlobal.bluevpn_SERVER_BASE_IP_ADDRESS, YeVPNAppGlobal.bluevpn_SERVER_BASE);
    }

    // A denied device sees the deny notice (kept open: closing it exits) and never reaches the start screen.
    @Test
    public void deniedDeviceSeesNotice() throws Exception {
        // The network operator is set before the splash shows; with it, the test expects the deny
        // notice.
        shadowOf((TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE)).setNetworkOperator("46000");
        AppHost.show(SplashActivity.class, new Intent());
        assertTrue(AppHost.waitFor(() -> AppHost.popup() != null));
        PopupWindow notice = AppHost.popup();
        // Clearing the dismiss listener keeps the popup's later dismissal from closing the app
        // during the test.
        notice.setOnDismissListener(null);
        assertEquals(app.getString(R.string.deny_tip), AppHost.text(notice, R.id.tv_dialog_msg));
        assertNull(AppHost.nextIntent());
    }

    // The start screen's grid shows the catalog's apps; an icon tap opens the store chooser.
    @Test
    public void startGridShowsCatalogApps() throws Exception {
        // Shown with an empty intent, so no server extra is present.
        StartActivity start = AppHost.show(StartActivity.class, new Intent());
        RecyclerView grid = start.findViewById(R.id.recycler_apps_list);
        assertTrue(AppHost.waitFor(() -> grid.getAdapter() != null && grid.getChildCount() > 0));
        assertEquals(6, grid.getAdapter().getItemCount());
        assertEquals("Notes Pad", ((TextView) grid.getChildAt(0).findViewById(R.id.tvname)).getText().toString());
        grid.getChildAt(0).findViewById(R.id.ivapp).performClick();
        // The tap opens a chooser whose wrapped intent carries the store URI for the first app.
        Intent store = AppHost.nextIntent().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("market://details?id=org.example.notespad", store.getDataString());
    }

    // Disconnecting reports the time left to the backend (reduceTime).
    @Test
    public void disconnectReportsTimeLeft() throws Exception {
        splash();
        StartActivity start = AppHost.show(StartActivity.class, started);
        // Showing StartActivity with the splash intent sets the service's inited flag.
        assertTrue(YeVPNLocalVpnService.bluevpn_isInited);
        YeVPNLocalVpnService.bluevpn_leftTime = 1234;
        start.OnDisconect();
        // The value set on the service is what the backend record holds after OnDisconect.
        assertTrue(AppHost.waitFor(() -> state(cuid).get("left_time").getAsInt() == 1234));
    }
}
