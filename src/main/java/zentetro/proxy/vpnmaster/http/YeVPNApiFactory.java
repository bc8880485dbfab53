/*
 * Caches one Retrofit-generated BlueVPNSSController built from the shared YeVPNRetrofitManager;
 * reset drops both caches so the next getSSController builds them again.
 */
package zentetro.proxy.vpnmaster.http;

import zentetro.proxy.vpnmaster.http.api.BlueVPNSSController;

public class YeVPNApiFactory {

    private static BlueVPNSSController bluevpn_ssController;

    protected static final Object monitor = new Object();

    public static BlueVPNSSController getSSController(){
        if(bluevpn_ssController == null){
            synchronized (monitor){
                bluevpn_ssController = YeVPNRetrofitManager.getInstance().create(BlueVPNSSController.class);
            }
        }
        return bluevpn_ssController;
    }

    public static void reset() {
        // Clearing only the manager would keep handing out a controller bound to the previous
        // Retrofit.
        bluevpn_ssController = null;
        YeVPNRetrofitManager.reset();
    }

}
