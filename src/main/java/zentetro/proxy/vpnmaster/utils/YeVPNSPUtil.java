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
     * Stores by the value's type: Float, Integer, Boolean, Long, else String (null is stored as
     * null).
     */
    public void put(Context context, String key, Object value) {
        SharedPreferences.Editor editor = context.getSharedPreferences(bluevpn_FILE_NAME, Context.MODE_PRIVATE).edit();
        if (value instanceof Float) {
            editor.putFloat(key, (Float) value);
        } else if (value instanceof Integer) {
            editor.putInt(key, (Integer) value);
        } else if (value instanceof Boolean) {
            editor.putBoolean(key, (Boolean) value);
        } else if (value instanceof Long) {
            editor.putLong(key, (Long) value);
        } else {
            editor.putString(key, (String) value);
        }
        editor.apply();
    }

    /**
     * Returns the stored value in the default's type, or the default when nothing is stored. A
     * null default is read as a String.
     */
    public Object get(Context context, String key, Object defaultObject) {
        SharedPreferences sp = context.getSharedPreferences(bluevpn_FILE_NAME, Context.MODE_PRIVATE);
        if (defaultObject instanceof Float) {
            return sp.getFloat(key, (Float) defaultObject);
        } else if (defaultObject instanceof Integer) {
            return sp.getInt(key, (Integer) defaultObject);
        } else if (defaultObject instanceof Boolean) {
            return sp.getBoolean(key, (Boolean) defaultObject);
        } else if (defaultObject instanceof Long) {
            return sp.getLong(key, (Long) defaultObject);
        }
        return sp.getString(key, (String) defaultObject);
    }
}
