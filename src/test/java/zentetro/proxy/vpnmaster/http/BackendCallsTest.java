/*
 * Checks two BlueVPNSSHttpUtil calls end to end. Each one subscribes, puts the response's data
 * into answers and polls the main looper until it arrives. It then reads the backend's per-device
 * record through LaunchTest.state to see what was stored.
 */
package zentetro.proxy.vpnmaster.http;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.google.gson.JsonObject;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import zentetro.proxy.vpnmaster.AppHost;
import zentetro.proxy.vpnmaster.YeVPNAppGlobal;
import zentetro.proxy.vpnmaster.http.api.BlueVPNSSHttpUtil;
import zentetro.proxy.vpnmaster.utils.YeVPNDeviceCuidUtil;
import zentetro.proxy.vpnmaster.utils.YeVPNSPUtil;

import static zentetro.proxy.vpnmaster.ui.LaunchTest.state;

@RunWith(RobolectricTestRunner.class)
public class BackendCallsTest {

    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Filled by the subscribe callbacks; waitFor polls it until it is non-empty.
     */
    private final List<Object> answers = new ArrayList<>();

    @Before
    public void setUp() {
        AppHost.reset();
    }

    // feedback is stored with the device's other state.
    @Test
    public void feedbackIsStored() throws Exception {
        BlueVPNSSHttpUtil.feedback(app, 2, "speed", "too slow", "US", "robolectric").subscribe(r -> answers.add(r.data));
        assertTrue(AppHost.waitFor(() -> !answers.isEmpty()));
        assertEquals("ok", answers.get(0));
        JsonObject stored = state(YeVPNDeviceCuidUtil.getDeviceUuid(app)).getAsJsonArray("feedback").get(0).getAsJsonObject();
        // The stored record has its keys in alphabetical order and type_id as the string "2",
        // though the call passed the int 2.
        assertEquals("{\"country\":\"US\",\"description\":\"too slow\",\"device\":\"robolectric\",\"type\":\"speed\",\"type_id\":\"2\"}", stored.toString());
    }

    // An invite from this device credits the inviter, whose checkInstall (same app, its cuid) collects it as seconds.
    @Test
    public void inviteIsCollectedByInviter() throws Exception {
        String cuid = YeVPNDeviceCuidUtil.getDeviceUuid(app);
        String inviter = UUID.randomUUID().toString();
        // inviteInstallVoid gives no result to subscribe to, so the wait polls the inviter's
        // record until unread is 1.
        BlueVPNSSHttpUtil.inviteInstallVoid(inviter);
        assertTrue(AppHost.waitFor(() -> state(inviter) != null && state(inviter).get("unread").getAsInt() == 1));
        assertEquals(inviter, state(cuid).get("invited_by").getAsString());
        // Overwriting the stored UUID makes checkInstall run as the inviter.
        YeVPNSPUtil.getPreferences().put(app, YeVPNAppGlobal.bluevpn_SP_UUID, inviter);
        BlueVPNSSHttpUtil.checkInstall().subscribe(r -> answers.add(r.data));
        assertTrue(AppHost.waitFor(() -> !answers.isEmpty()));
        assertEquals(1800, answers.get(0));
        assertEquals(0, state(inviter).get("unread").getAsInt());
        // The inviter's record starts at 3600 s and one collected invite adds 1800, giving 5400;
        // unread goes back to 0.
        assertEquals(3600 + 1800, state(inviter).get("left_time").getAsInt());
    }
}
