/*
 * Base for the app's rx subscribers, providing a default onError. It fills a Bundle with the API
 * base address and, while the VPN is connected, the proxy URL, catching any Throwable so that
 * error handling itself never throws.
 */
package zentetro.proxy.vpnmaster.http.api;

import android.os.Bundle;

import zentetro.proxy.vpnmaster.YeVPNAppGlobal;
import zentetro.proxy.vpnmaster.core.YeVPNLocalVpnService;

import rx.Subscriber;

public abstract class BlueVPNUnifySubscriber<T> extends Subscriber<T> {

    @Override
    public void onError(Throwable e) {
        try {
            Bundle httpServer = new Bundle();
            httpServer.putString("server_address", YeVPNAppGlobal.bluevpn_SERVER_BASE);
            if(YeVPNLocalVpnService.bluevpn_isConnected){
                httpServer.putString("connect_url", YeVPNLocalVpnService.bluevpn_ProxyUrl);
            }
        }catch (Throwable tr){
        }


    }

}
