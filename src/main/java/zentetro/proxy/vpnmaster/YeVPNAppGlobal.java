/*
 * Holds shared static values: two server base URLs (one by host name, one by numeric address), the
 * bare host name, a mutable connected flag that starts true, and fixed string keys used elsewhere.
 */
package zentetro.proxy.vpnmaster;

public class YeVPNAppGlobal {

    /**
     * Ends with a slash, so callers can append relative paths directly.
     */
    public static String bluevpn_SERVER_BASE =  "http://server.example:8080/newapp/";
    public static String bluevpn_SERVER_BASE_IP =  "server.example";

    public static String bluevpn_SERVER_BASE_IP_ADDRESS =  "http://203.0.113.10:8080/newapp/";


    /**
     * Public and non-final, so any class can change it.
     */
    public static boolean bluevpn_isConnected = true;

    public static final String FIREBASE_CONNECTERROR = "connect_error";
    public static final String FIREBASE_NETWORKERROR = "network_error";
    public static final String FIREBASE_UNCONNECTERROR = "unconnect_error";

    public static final String bluevpn_INTENT_WELTOMAIN = "welTomain";

    public static final String bluevpn_SP_UUID= "bluevpn_uuid";
    public static final String bluevpn_SP_LEFTTIME= "lefttime";
    public static final String bluevpn_SP_ADD_TIME="bluevpn_add_time";
    public static final String bluevpn_SP_DEFAULT_SSURL = "default_ssurl";
    public static final String bluevpn_SP_DEFAULT_SERVERID = "default_serverid";
}
