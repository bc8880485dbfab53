/*
 * Holds a server list: the outer object wraps a list of VpnDetail entries. Each entry carries a
 * country, address name, ss URL, server id and ping, and is a section entity, so one list can mix
 * header rows and server rows.
 */
package zentetro.proxy.vpnmaster.model;

import com.chad.library.adapter.base.entity.SectionEntity;

import java.util.List;

/**
 * The server list from getServerAddress.
 */
public class YeVPNBean {
    private List<VpnDetail> list;

    public List<VpnDetail> getList() {
        return list;
    }

    /**
     * One server, or a country header row when made with isHeader true.
     */
    public static class VpnDetail extends SectionEntity<VpnDetail> {
        private String country;
        private String address_name;
        private String ssurl;
        private String server_id;
        private int ping;

        /**
         * Sets only the section fields. The server fields keep their defaults, null strings and a
         * ping of 0, until they are filled.
         */
        public VpnDetail(boolean isHeader, String header) {
            super(isHeader, header);
        }

        public String getCountry() {
            return country;
        }

        public void setCountry(String country) {
            this.country = country;
        }

        public String getAddress_name() {
            return address_name;
        }

        public String getSsurl() {
            return ssurl;
        }

        public String getServer_id() {
            return server_id;
        }

        public int getPing() {
            return ping;
        }
    }
}
