package zentetro.proxy.vpnmaster.utils;

import java.util.Locale;

/**
 * Formats a time budget for display.
 */
public class YeVPNTimeUtils {

    /**
     * Seconds as HH:mm:ss; negative values show as 00:00:00 and hours may pass 24.
     */
    public static String getLeftTime(float seconds) {
        long time = Math.max(0, (long) seconds);
        return String.format(Locale.US, "%02d:%02d:%02d", time / 3600, time % 3600 / 60, time % 60);
    }
}
