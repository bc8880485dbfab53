/*
 * Drives MainActivity under Robolectric, starting each test from the extras the start screen hands
 * on, and checks its tabs, the screens it opens, its ad slots, the connect circle and a server
 * switch while connected. setUp calls AppHost.reset before showing a fresh activity. Results are
 * read from AppHost's queue of started intents and from Robolectric's shadow of the activity. Some
 * tests set YeVPNLocalVpnService's static flags by hand to put the screen in a running or
 * connected state.
 */
package zentetro.proxy.vpnmaster.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.facebook.ads.AdView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import zentetro.proxy.vpnmaster.AppHost;
import zentetro.proxy.vpnmaster.R;
import zentetro.proxy.vpnmaster.core.YeVPNLocalVpnService;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    private MainActivity main;

    @Before
    public void setUp() {
        AppHost.reset();
        // An hour left (3600 seconds) and is_new_user 0, the same values the start screen tests
        // use for a returning user.
        main = AppHost.show(MainActivity.class, StartActivityTest.welcome(MainActivity.class, 3600, 0));
    }

    @Test
    public void theTabsShowOnePanelEach() {
        // The add-time tab hides the centre panel and shows its own, and the unlimited tab
        // reverses both, so each tab leaves exactly one of the two panels visible.
        main.findViewById(R.id.ll_addtime).performClick();
        assertEquals(View.GONE, main.findViewById(R.id.rl_main_center_0).getVisibility());
        assertEquals(View.VISIBLE, main.findViewById(R.id.ll_tab_addtime).getVisibility());
        main.findViewById(R.id.ll_unlimited_vpn).performClick();
        assertEquals(View.VISIBLE, main.findViewById(R.id.rl_main_center_0).getVisibility());
        assertEquals(View.GONE, main.findViewById(R.id.ll_tab_addtime).getVisibility());
    }

    @Test
    public void opensTheSpinnerInviteAndStartScreens() {
        main.goToSpinActivity(null);
        // Passing null as the View works because these handlers never touch the clicked view;
        // nextIntent gives the activity intent the screen just started.
        assertEquals(SpinnerWheelActivity.class.getName(), AppHost.nextIntent().getComponent().getClassName());

        main.inviteFrd(null);
        // The started intent carries the share intent under EXTRA_INTENT, as a chooser does, and
        // that inner text holds a store link ending in this app's package id.
        Intent share = AppHost.nextIntent().getParcelableExtra(Intent.EXTRA_INTENT);
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).contains("id=" + main.getPackageName()));

        main.onViewBack(null);
        assertEquals(StartActivity.class.getName(), AppHost.nextIntent().getComponent().getClassName());
        // onViewBack both starts StartActivity and finishes the main screen.
        assertTrue(main.isFinishing());
    }

    @Test
    public void adsEndInNoFillAndTheScreenStillWorks() throws Exception {
        ViewGroup banner = main.findViewById(R.id.linear_adview);
        // Waits until the banner slot holds exactly one child, an AdView. After that, watchVideoAd
        // must start no activity and the tabs must still switch.
        assertTrue(AppHost.waitFor(() -> banner.getChildCount() == 1 && banner.getChildAt(0) instanceof AdView));
        main.watchVideoAd(null);
        assertNull(AppHost.nextIntent());
        main.findViewById(R.id.ll_addtime).performClick();
        assertEquals(View.VISIBLE, main.findViewById(R.id.ll_tab_addtime).getVisibility());
    }

    @Test
    public void theCircleAsksForConsentThenStartsTheServiceAndATapStopsIt() {
        main.findViewById(R.id.rl_circle_state).performClick();
        // The first tap asks for VPN consent through an activity for result. Answering RESULT_OK
        // is what makes the screen start YeVPNLocalVpnService.
        shadowOf(main).receiveResult(shadowOf(main).getNextStartedActivityForResult().intent, Activity.RESULT_OK, null);
        assertEquals(YeVPNLocalVpnService.class.getName(), shadowOf(main).getNextStartedService().getComponent().getClassName());

        // With the running flag set and a connecting status reported, the next tap counts as a
        // stop: the toggle text returns to toggale_on and the flag is cleared.
        YeVPNLocalVpnService.bluevpn_IsRunning = true;
        main.onStatusChanged("connecting");
        main.findViewById(R.id.rl_circle_state).performClick();
        assertEquals(main.getString(R.string.toggale_on), ((TextView) main.findViewById(R.id.tv_toggle)).getText().toString());
        assertFalse(YeVPNLocalVpnService.bluevpn_IsRunning);
    }

    @Test
    public void anotherServerPickedWhileConnectedReconnectsAfterTheDisconnect() {
        YeVPNLocalVpnService.bluevpn_IsRunning = true;
        YeVPNLocalVpnService.bluevpn_isConnected = true;
        // The same two extras, ssurl and address_name, that ServerListTest reads from the list's
        // result.
        Intent picked = new Intent().putExtra("ssurl", "c3M6Ly9vdGhlcg==").putExtra("address_name", "Tokyo");
        main.findViewById(R.id.ll_server_connect).performClick();
        shadowOf(main).receiveResult(shadowOf(main).getNextStartedActivityForResult().intent, Activity.RESULT_OK, picked);
        // While connected, a new pick only stops the service: the running flag drops and nothing
        // starts until OnDisconect, which then starts the service again.
        assertFalse(YeVPNLocalVpnService.bluevpn_IsRunning);
        assertNull(shadowOf(main).getNextStartedService());
        main.OnDisconect();
        assertEquals(YeVPNLocalVpnService.class.getName(), shadowOf(main).getNextStartedService().getComponent().getClassName());
    }
}
