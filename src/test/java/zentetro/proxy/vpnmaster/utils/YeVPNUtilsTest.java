/*
 * Unit checks for three helpers: the remaining-time label, the typed preferences wrapper, and the
 * decoding of server URLs together with secret hashing.
 */
package zentetro.proxy.vpnmaster.utils;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.util.Base64;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.nio.charset.StandardCharsets;

@RunWith(RobolectricTestRunner.class)
public class YeVPNUtilsTest {

    @Test
    public void timeLabelIsHoursMinutesSecondsAndNeverNegative() {
        // 3725.9 is truncated to 3725 seconds, which is 1 h 2 min 5 s. Hours are not capped at 24
        // (90000 gives 25:00:00), and negative input clamps to 00:00:00.
        assertEquals("01:02:05", YeVPNTimeUtils.getLeftTime(3725.9f));
        assertEquals("25:00:00", YeVPNTimeUtils.getLeftTime(90000));
        assertEquals("00:00:00", YeVPNTimeUtils.getLeftTime(-5));
    }

    @Test
    public void preferencesComeBackInTheDefaultsType() {
        Context context = RuntimeEnvironment.getApplication();
        YeVPNSPUtil preferences = YeVPNSPUtil.getPreferences();
        // get returns the default when the key is unset and the stored value after put. A float
        // default gives back a Float and a String default a String.
        assertEquals(3600f, preferences.get(context, "lefttime", 3600f));
        preferences.put(context, "lefttime", 12.5f);
        preferences.put(context, "default_serverid", "3");
        assertEquals(12.5f, preferences.get(context, "lefttime", 3600f));
        assertEquals("3", preferences.get(context, "default_serverid", "-1"));
    }

    @Test
    public void xorPassUndoesTheBackendsEncodingAndSecretsAreMd5OfCuidAndValue() {
        String cuid = "0f8e7d6c-device";
        // Encodes the way the server would: each byte is XORed with the id's bytes repeated
        // cyclically, then Base64 without line wrapping. xorPass must undo both steps.
        byte[] plain = "ss://aes-256-cfb:us-ny-secret@127.0.0.1:8488".getBytes(StandardCharsets.UTF_8);
        byte[] key = cuid.getBytes(StandardCharsets.UTF_8);
        for (int i = 0; i < plain.length; i++) {
            plain[i] ^= key[i % key.length];
        }
        String sent = Base64.encodeToString(plain, Base64.NO_WRAP);
        assertEquals("ss://aes-256-cfb:us-ny-secret@127.0.0.1:8488", YeVPNEnyUtils.xorPass(cuid, sent));
        assertEquals("e9a5b934db6905019371cfe0d9a9ede8", YeVPNEnyUtils.getSecretStr("abc", 123));
        // The int and the String form of the same value must hash to the same fixed 32-hex-digit
        // string.
        assertEquals(YeVPNEnyUtils.getSecretStr("abc", 123), YeVPNEnyUtils.getSecretStr("abc", "123"));
    }
}
