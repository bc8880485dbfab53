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
     * The country's flag, drawable flag_ and the lower-case code, or the placeholder flag when
     * there is none.
     */
    public static int getRes(String iso) {
        try {
            return R.drawable.class.getField("flag_" + iso.toLowerCase(Locale.ENGLISH)).getInt(null);
        } catch (Exception e) {
            return R.drawable.flag_placeholder;
        }
    }
}
