/*
 * Checks the progress listener of PlaneArcProgress. The listener is set statically, so tearDown
 * clears it to keep it out of other tests. The test records every reported progress value and
 * counts successes while calling start, stop_success, stop_error and stop_success_no_connecting in
 * turn.
 */
package zentetro.proxy.vpnmaster.widgets;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class PlaneArcProgressTest {

    private final List<Integer> progress = new ArrayList<>();
    private int successes;

    @After
    public void tearDown() {
        PlaneArcProgress.setListener(null);
    }

    @Test
    public void reportsEveryChangeAndSuccessOnlyWhenItReachesTheEnd() {
        PlaneArcProgress.setListener(new PlaneArcProgress.onStatusListener() {
            @Override
            public void onProgressChange(int p) {
                progress.add(p);
            }

            @Override
            public void onSuccess() {
                successes++;
            }
        });
        PlaneArcProgress ring = new PlaneArcProgress(RuntimeEnvironment.getApplication());
        ring.start();
        // start sets the time-change flag and runs an animation that, once the looper idles, stops
        // at 90 rather than 100 and reports no success.
        assertTrue(ring.bluevpn_isTimeChange);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(90, (int) progress.get(progress.size() - 1));
        assertEquals(0, successes);

        // stop_success carries the ring on to 100, reports success once and clears the time-change
        // flag.
        ring.stop_success();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(100, (int) progress.get(progress.size() - 1));
        assertEquals(1, successes);
        assertFalse(ring.bluevpn_isTimeChange);

        ring.stop_error();
        // stop_error drops to 0 at once, and stop_success_no_connecting jumps to 100 without
        // idling and without a second success.
        assertEquals(0, (int) progress.get(progress.size() - 1));
        ring.stop_success_no_connecting();
        assertEquals(100, (int) progress.get(progress.size() - 1));
        assertEquals(1, successes);
    }
}
