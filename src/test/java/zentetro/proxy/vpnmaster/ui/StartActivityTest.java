/*
 * Exercises StartActivity and the screens it reaches: celebrate and main, the drawer's share and
 * store links, the first-run popup, the out-of-time popup, the exit dialog and a full connect and
 * disconnect. welcome builds the splash screen's extras and is reused by MainActivityTest. Tests
 * read outcomes through AppHost (next started activity, latest popup) and Robolectric shadows. The
 * connect test installs ShadowVpnDevice so the service can establish an interface, then sends a
 * real HTTP request through the proxy that interface was given.
 */
package zentetro.proxy.vpnmaster.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.Gravity;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.ToggleButton;

import androidx.appcompat.app.AlertDialog;
import androidx.drawerlayout.widget.DrawerLayout;

import com.google.gson.Gson;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.InetSocketAddress;
import java.net.Proxy;
import java.net.URL;
import java.time.Duration;
import java.util.Scanner;

import stubs.vpn.ShadowVpnDevice;
import zentetro.proxy.vpnmaster.AppHost;
import zentetro.proxy.vpnmaster.R;
import zentetro.proxy.vpnmaster.core.YeVPNLocalVpnService;
import zentetro.proxy.vpnmaster.widgets.PlaneArcProgress;
import zentetro.proxy.vpnmaster.model.YeVPNSsUrl;

@RunWith(RobolectricTestRunner.class)
public class StartActivityTest {

    @Before
    public void setUp() {
        AppHost.reset();
    }

    /**
     * What the splash screen hands on: a server (any encoded URL), the time and the first-run flag.
     */
    static Intent welcome(Class<?> screen, int leftTime, int isNewUser) {
        // Gson parses this lenient JSON (unquoted names, single quotes) into YeVPNSsUrl. leftTime
        // is in seconds: 3600 shows up as 01:00:00 below, and 0 triggers the run-out popup.
        YeVPNSsUrl data = new Gson().fromJson("{ssUrl:'c3M6Ly8=',left_time:" + leftTime
                + ",is_new_user:" + isNewUser + ",server_id:'1',address_name:'New York'}", YeVPNSsUrl.class);
        return new Intent(RuntimeEnvironment.getApplication(), screen).putExtra("welTomain", data);
    }

    @Test
    public void opensTheCelebrateAndMainScreens() {
        StartActivity start = AppHost.show(StartActivity.class, welcome(StartActivity.class, 3600, 0));
        start.findViewById(R.id.iv_celebrate_ad).performClick();
        CelebrateActivity celebrate = AppHost.next(CelebrateActivity.class);
        celebrate.closeView(null);
        assertTrue(celebrate.isFinishing());

        start.findViewById(R.id.btn_taptoconnect).performClick();
        MainActivity main = AppHost.next(MainActivity.class);
        // The 3600 seconds from welcome reach the main screen as one hour, in the HH:MM:SS format
        // checked in YeVPNUtilsTest.
        assertEquals("Time : 01:00:00", ((TextView) main.findViewById(R.id.tv_remainning_time)).getText().toString());
        // Tap-to-connect hands over to the main screen and finishes the start screen.
        assertTrue(start.isFinishing());
    }

    // Closed before its confetti starts, the celebrate screen leaves nothing to run.
    @Test
    public void celebrateClosedEarlyLeavesNothingToRun() {
        ActivityController<CelebrateActivity> celebrate = Robolectric.buildActivity(CelebrateActivity.class).setup();
        // The first idle lets the screen post what it schedules at start. After destroy and a
        // second idle, a next-task time of zero means nothing is left queued on the main looper.
        shadowOf(Looper.getMainLooper()).idle();
        celebrate.pause().stop().destroy();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Duration.ZERO, shadowOf(Looper.getMainLooper()).getNextScheduledTaskTime());
    }

    @Test
    public void theDrawerSharesAndOpensTheStore() {
        StartActivity start = AppHost.show(StartActivity.class, welcome(StartActivity.class, 3600, 0));
        ((DrawerLayout) start.findViewById(R.id.drawer_layout)).openDrawer(Gravity.LEFT, false);
        start.findViewById(R.id.btn_drawer_sug).performClick();
        Intent share = AppHost.nextIntent().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).contains("id=" + start.getPackageName()));
        start.findViewById(R.id.btn_drawer_moreapp).performClick();
        // More-apps searches the store by publisher_name. Update and like both open this app's own
        // store page, and like first shows the rate_five_stars toast.
        assertEquals("market://search?q=pub:" + start.getString(R.string.publisher_name), AppHost.nextIntent().getDataString());
        start.findViewById(R.id.btn_drawer_update).performClick();
        assertEquals("market://details?id=" + start.getPackageName(), AppHost.nextIntent().getDataString());
        start.findViewById(R.id.btn_drawer_like).performClick();
        assertEquals(start.getString(R.string.rate_five_stars), ShadowToast.getTextOfLatestToast());
        assertEquals("market://details?id=" + start.getPackageName(), AppHost.nextIntent().getDataString());
    }

    @Test
    public void aPopupAskedForBeforeTheWindowHasFocusShowsOnceItHas() {
        // After setup() alone the window has no focus. The first-run popup (is_new_user 1) is held
        // back until windowFocusChanged(true) arrives.
        ActivityController<StartActivity> controller =
                Robolectric.buildActivity(StartActivity.class, welcome(StartActivity.class, 3600, 1)).setup();
        assertNull(AppHost.popup());
        controller.windowFocusChanged(true);
        assertNotNull(AppHost.popup().getContentView().findViewById(R.id.ll_dailog_animation));
    }

    @Test
    public void connectingWithNoTimeLeftShowsTheRunOutPopupWhoseCloseOpensTheSpinner() {
        // With zero seconds left, the toggle stays off, shows the run_out popup and starts
        // nothing. Only the popup's OK button goes on, and it opens the spinner wheel.
        StartActivity start = AppHost.show(StartActivity.class, welcome(StartActivity.class, 0, 0));
        ToggleButton toggle = start.findViewById(R.id.btn_fast_connect);
        toggle.performClick();
        assertFalse(toggle.isChecked());
        PopupWindow runOut = AppHost.popup();
        assertEquals(start.getString(R.string.run_out), AppHost.text(runOut, R.id.tv_dialog_msg));
        assertNull(AppHost.nextIntent());
        runOut.getContentView().findViewById(R.id.btn_dialog_ok).performClick();
        assertEquals(SpinnerWheelActivity.class.getName(), AppHost.nextIntent().getComponent().getClassName());
    }

    @Test
    public void backAsksBeforeLeaving() {
        StartActivity start = AppHost.show(StartActivity.class, welcome(StartActivity.class, 3600, 0));
        // The first back press is cancelled to show the dialog closes without leaving the screen.
        // A second press confirmed with yes finishes it.
        start.onBackPressed();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals(start.getString(R.string.dlg_exit_msg), ((TextView) dialog.findViewById(R.id.text_one)).getText().toString());
        dialog.findViewById(R.id.cancelButton).performClick();
        assertFalse(dialog.isShowing());
        assertFalse(start.isFinishing());
        start.onBackPressed();
        ShadowDialog.getLatestDialog().findViewById(R.id.yesButton).performClick();
        assertTrue(start.isFinishing());
    }

    @Test
    @Config(shadows = ShadowVpnDevice.class)
    public void theToggleConnectsThroughTheServerCountsDownAndDisconnects() throws Exception {
        StartActivity start = AppHost.show(StartActivity.class, welcome(StartActivity.class, 3600, 0));
        // Written straight into the service's static field before the toggle is tapped, so this is
        // the address the service connects through.
        YeVPNLocalVpnService.bluevpn_ProxyUrl = "ss://aes-256-cfb:us-ny-secret@127.0.0.1:8488";
        ToggleButton toggle = start.findViewById(R.id.btn_fast_connect);
        toggle.performClick();
        // The consent screen, answered yes; then the system starts the service the app asked for.
        shadowOf(start).receiveResult(shadowOf(start).getNextStartedActivityForResult().intent, Activity.RESULT_OK, null);
        // Robolectric only records a service start. The test builds the service from the recorded
        // intent and runs create and one startCommand itself.
        Robolectric.buildService(YeVPNLocalVpnService.class, shadowOf(start).getNextStartedService()).create().startCommand(0, 1);
        PlaneArcProgress ring = start.findViewById(R.id.plane_arc_progress);
        // Waits for a connection and for the ring's countdown to pass at least two seconds. String
        // comparison works because the label is fixed-width, so any later time such as 00:59:57
        // sorts lower.
        assertTrue(AppHost.waitFor(() -> YeVPNLocalVpnService.bluevpn_isConnected && ring.getTipsText().compareTo("00:59:58") <= 0));

        URL page = new URL("http://127.0.0.1:8080/newapp/getServerAddress?cuid=probe");
        // Requests the server-address page through the HTTP proxy the service configured. A reply
        // naming Frankfurt shows traffic really flows through the running service.
        HttpURLConnection connection = (HttpURLConnection) page.openConnection(new Proxy(Proxy.Type.HTTP,
                new InetSocketAddress("127.0.0.1", ShadowVpnDevice.proxy.getPort())));
        try (InputStream in = connection.getInputStream()) {
            assertTrue(new Scanner(in, "UTF-8").useDelimiter("\\A").next().contains("Frankfurt"));
        }

        // A second tap turns the toggle off, and both static service flags must then clear.
        toggle.performClick();
        assertFalse(toggle.isChecked());
        assertTrue(AppHost.waitFor(() -> !YeVPNLocalVpnService.bluevpn_isConnected && !YeVPNLocalVpnService.bluevpn_IsRunning));
    }
}
