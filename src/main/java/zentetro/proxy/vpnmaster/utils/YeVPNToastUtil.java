/*
 * Shows a long toast through the HotspotApp context, so it needs no screen.
 */
package zentetro.proxy.vpnmaster.utils;

import android.widget.Toast;

import zentetro.proxy.vpnmaster.HotspotApp;

public class YeVPNToastUtil {

    public static void showLong(String message) {
        Toast.makeText(HotspotApp.getContext(), message, Toast.LENGTH_LONG).show();
    }
}
