package zentetro.proxy.vpnmaster.utils;

import android.content.Context;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import zentetro.proxy.vpnmaster.YeVPNAppGlobal;

import java.util.UUID;

/**
 * Device id and country codes sent with each request.
 */
public class YeVPNDeviceCuidUtil {

    /**
     * A random UUID made on the first call and kept in the preferences afterwards.
     */
    public static String getDeviceUuid(Context context) {
        String uuid = (String) YeVPNSPUtil.getPreferences().get(context, YeVPNAppGlobal.bluevpn_SP_UUID, "");
        if (TextUtils.isEmpty(uuid)) {
            uuid = UUID.randomUUID().toString();
            YeVPNSPUtil.getPreferences().put(context, YeVPNAppGlobal.bluevpn_SP_UUID, uuid);
        }
        return uuid;
    }

    public static String getNetMcc(Context context) {
        return getMcc(((TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE)).getNetworkOperator());
    }

    public static String getSimMcc(Context context) {
        return getMcc(((TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE)).getSimOperator());
    }

    /**
     * The MCC is the first 3 digits of the operator code; "" when there is none.
     */
    private static String getMcc(String operator) {
        return operator != null && operator.length() >= 3 ? operator.substring(0, 3) : "";
    }
}
