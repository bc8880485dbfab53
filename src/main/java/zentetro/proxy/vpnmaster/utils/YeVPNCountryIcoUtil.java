package zentetro.proxy.vpnmaster.utils;

import zentetro.proxy.vpnmaster.R;

import java.util.Locale;

/**
 * Country names and flags for the server list, from ISO country codes.
 */
public class YeVPNCountryIcoUtil {

    public static String getContryName(String iso) {
        return new Locale("", iso).getDisplayCountry(Locale.ENGLISH);
    }

    /**
     * Every country shows the same placeholder flag.
     */
    public static int getRes(String iso) {
        return R.drawable.flag_placeholder;
    }
}
