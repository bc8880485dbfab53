package zentetro.proxy.vpnmaster;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.PopupWindow;
import android.widget.TextView;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.concurrent.Callable;

import zentetro.proxy.vpnmaster.core.YeVPNLocalVpnService;
import zentetro.proxy.vpnmaster.http.YeVPNApiFactory;

/**
 * Plays the system's part in the tests: runs the main looper and starts the screens the app asks
 * for, created, shown and focused.
 */
public final class AppHost {

    private static final String SERVER_BASE = YeVPNAppGlobal.bluevpn_SERVER_BASE;

    private AppHost() {
    }

    /**
     * Puts the process-wide state back as a fresh start has it; the IP base points at this
     * machine's stand-in backend.
     */
    public static void reset() {
        YeVPNAppGlobal.bluevpn_SERVER_BASE = SERVER_BASE;
        YeVPNAppGlobal.bluevpn_SERVER_BASE_IP_ADDRESS = "http://127.0.0.1:8080/newapp/";
        YeVPNApiFactory.reset();
        YeVPNLocalVpnService.bluevpn_isInited = false;
        YeVPNLocalVpnService.bluevpn_IsRunning = false;
        YeVPNLocalVpnService.bluevpn_isConnected = false;
        YeVPNLocalVpnService.bluevpn_ProxyUrl = "";
    }

    /**
     * Idles the main looper, its clock moving on, until the condition holds (20 s at most).
     */
    public static boolean waitFor(Callable<Boolean> condition) throws Exception {
        for (int i = 0; i < 400; i++) {
            if (condition.call()) {
                return true;
            }
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Thread.sleep(20);
        }
        return false;
    }

    public static <T extends Activity> T show(Class<T> type, Intent intent) {
        return Robolectric.buildActivity(type, intent).setup().windowFocusChanged(true).get();
    }

    /**
     * Shows the activity the app started last; it must be of the given type.
     */
    public static <T extends Activity> T next(Class<T> type) {
        Intent intent = nextIntent();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return show(type, intent);
    }

    public static Intent nextIntent() {
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    /**
     * The popup on screen, or null.
     */
    public static PopupWindow popup() {
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        return popup != null && popup.isShowing() ? popup : null;
    }

    public static String text(PopupWindow popup, int id) {
        return ((TextView) popup.getContentView().findViewById(id)).getText().toString();
    }
}
