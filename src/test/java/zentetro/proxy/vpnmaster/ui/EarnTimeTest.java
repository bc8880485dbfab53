/*
 * Tests the two ways to earn time on real activities shown through AppHost: the spinner wheel and
 * the daily check-in. Each test drives the views and polls until YeVPNLocalVpnService's left time
 * reaches the expected seconds. Check-in also compares the backend's stored total and the popup's
 * disabled state on a second open.
 */
package zentetro.proxy.vpnmaster.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.ContentResolver;
import android.content.Intent;
import android.provider.Settings;
import android.view.MotionEvent;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import zentetro.proxy.vpnmaster.AppHost;
import zentetro.proxy.vpnmaster.R;
import zentetro.proxy.vpnmaster.Tips.CheckPopup;
import zentetro.proxy.vpnmaster.core.YeVPNLocalVpnService;
import zentetro.proxy.vpnmaster.utils.YeVPNDeviceCuidUtil;
import zentetro.proxy.vpnmaster.utils.YeVPNTimeUtils;

@RunWith(RobolectricTestRunner.class)
public class EarnTimeTest {

    @Before
    public void setUp() {
        AppHost.reset();
    }

    // Hold and release spins the wheel; closing the prize popup adds its minutes.
    @Test
    public void spinnerPrizeAddsMinutes() throws Exception {
        // Starting from 600 s, the prize is checked as an exact addition.
        YeVPNLocalVpnService.setLeftTime(600);
        SpinnerWheelActivity spinner = AppHost.show(SpinnerWheelActivity.class, new Intent());
        View button = spinner.findViewById(R.id.iv_spinner_start_btn);
        // A down then an up on the button are what start the spin.
        button.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 0, 0));
        button.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 0, 0, 0));
        assertTrue(AppHost.waitFor(() -> AppHost.popup() != null));
        PopupWindow prize = AppHost.popup();
        // The digits of the OK button's text are the prize in minutes; a prize of 30 would give
        // 600 + 1800 = 2400 s.
        int expected = 600 + 60 * Integer.parseInt(AppHost.text(prize, R.id.btn_dialog_ok).replaceAll("\\D", ""));
        prize.getContentView().findViewById(R.id.iv_close_dailog).performClick();
        assertTrue(AppHost.waitFor(() -> YeVPNLocalVpnService.getLeftTime() == expected));
        // The screen label must show the new total in YeVPNTimeUtils.getLeftTime's format.
        assertEquals(YeVPNTimeUtils.getLeftTime(expected), ((TextView) spinner.findViewById(R.id.tv_remainning_time)).getText().toString());
    }

    // Check-in claims once a day: the backend's total becomes the time, the streak shows 1, a second popup cannot claim.
    @Test
    public void checkInClaimsOncePerDay() throws Exception {
        ContentResolver resolver = RuntimeEnvironment.getApplication().getContentResolver();
        // Automatic time and time zone are both switched on before the popup opens.
        Settings.Global.putInt(resolver, Settings.Global.AUTO_TIME, 1);
        Settings.Global.putInt(resolver, Settings.Global.AUTO_TIME_ZONE, 1);
        CheckPopup.checked = true;
        MainActivity main = AppHost.show(MainActivity.class, new Intent());
        // dailyCheckIn is called directly, as a click handler would call it, with a null view.
        main.dailyCheckIn(null);
        PopupWindow check = AppHost.popup();
        // The streak shows 0 before the first claim.
        assertEquals("0", AppHost.text(check, R.id.tv_daily_check_txt_day_count));
        View get = check.getContentView().findViewById(R.id.btn_dialycheck_get);
        get.performClick();
        // 3600 s at start plus a claim of 7200 gives 10800, which the backend record must also
        // hold.
        assertTrue(AppHost.waitFor(() -> YeVPNLocalVpnService.getLeftTime() == 3600 + 7200));
        String cuid = YeVPNDeviceCuidUtil.getDeviceUuid(main);
        assertEquals(10800, LaunchTest.state(cuid).get("left_time").getAsInt());
        assertEquals("1", AppHost.text(check, R.id.tv_daily_check_txt_day_count));
        // After a claim the same popup disables its button, and a fresh popup opens with it
        // already disabled.
        assertFalse(get.isEnabled());
        main.dailyCheckIn(null);
        PopupWindow again = AppHost.popup();
        assertEquals("1", AppHost.text(again, R.id.tv_daily_check_txt_day_count));
        assertFalse(again.getContentView().findViewById(R.id.btn_dialycheck_get).isEnabled());
    }
}
