package zentetro.proxy.vpnmaster.model;

import java.io.Serializable;

/**
 * The server handed out by getssUrl: the encoded ss URL, the time left in seconds, the server's
 * name and id, and whether the device is new (1).
 */
public class YeVPNSsUrl implements Serializable {
    private String ssUrl;
    private int left_time;
    private String address_name;
    private int is_new_user;
    private String server_id;

    public String getSsUrl() {
        return ssUrl;
    }

    public int getLeft_time() {
        return left_time;
    }

    public void setLeft_time(int left_time) {
        this.left_time = left_time;
    }

    public String getAddress_name() {
        return address_name;
    }

    public int getIs_new_user() {
        return is_new_user;
    }

    public String getServer_id() {
        return server_id;
    }
}
