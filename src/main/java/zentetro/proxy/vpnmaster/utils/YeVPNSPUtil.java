package zentetro.proxy.vpnmaster.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Reads and writes the app's one preferences file, typed by the value passed in.
 */
public class YeVPNSPUtil {

    private static final String bluevpn_FILE_NAME = "bluevpn_config";
    private static final YeVPNSPUtil bluevpn_instance = new YeVPNSPUtil();

    public static YeVPNSPUtil getPreferences() {
        return bluevpn_instance;
    }

    /**
     * Stores a Float as a float, anything else as a String (null is stored as null).
     */
    public void put(Context context, String key, Object value) {
        SharedPreferences.Editor editor = context.getSharedPreferences(bluevpn_FILE_NAME, Context.MODE_PRIVATE).edit();
        if (value instanceof Float) {
            editor.putFloat(key, (Float) value);
        } else {
            editor.putString(key, (String) value);
        }
        editor.apply();
    }

    /**
     * Returns the stored value as a Float for a Float default, else as a String, or the default
     * when nothing is stored.
     */
    public Object get(Context context, String key, Object defaultObject) {
        SharedPreferences sp = context.getSharedPreferences(bluevpn_FILE_NAME, Context.MODE_PRIVATE);
        if (defaultObject instanceof Float) {
            return sp.getFloat(key, (Float) defaultObject);
        }
        return sp.getString(key, (String) defaultObject);
    }
}
