package zentetro.proxy.vpnmaster.utils;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import zentetro.proxy.vpnmaster.YeVPNAppGlobal;
import zentetro.proxy.vpnmaster.Tips.YeVPNErrorPopUp;

/**
 * Network state checks and the shared connection flag in YeVPNAppGlobal.
 */
public class YeVPNNetUtils {

    public static boolean isNetworkReachable(Context context) {
        NetworkInfo info = ((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    /**
     * Clears the connection flag and, on a screen, shows the network error popup.
     */
    public static void onNetworkWrong(Context context) {
        YeVPNAppGlobal.bluevpn_isConnected = false;
        if (context instanceof Activity) {
            new YeVPNErrorPopUp((Activity) context).showPopupWindow();
        }
    }

    public static void onNetworkConnected(Context context) {
        YeVPNAppGlobal.bluevpn_isConnected = true;
    }
}
