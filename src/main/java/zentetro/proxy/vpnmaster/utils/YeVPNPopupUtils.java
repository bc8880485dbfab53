package zentetro.proxy.vpnmaster.utils;

import zentetro.proxy.vpnmaster.base.YeVPNBasePopups;

/**
 * Holds back one popup asked for before the screen's window had focus.
 */
public class YeVPNPopupUtils {

    /**
     * False from a screen's onCreate until its window has focus.
     */
    public static boolean bluevpn_isUICreated = false;
    private static YeVPNBasePopups bluevpn_popup;

    /**
     * Parks the popup; a later call replaces it.
     */
    public static void setPopupInstance(YeVPNBasePopups popup) {
        bluevpn_popup = popup;
    }

    /**
     * Shows the parked popup, if any, and clears it.
     */
    public static void showPopupInstance() {
        YeVPNBasePopups popup = bluevpn_popup;
        bluevpn_popup = null;
        if (popup != null) {
            popup.showPopup();
        }
    }
}
