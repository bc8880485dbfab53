// Stands in for the system's VPN device: Robolectric's VpnService.Builder.establish() returns null.
package stubs.vpn;

import android.net.ProxyInfo;
import android.net.VpnService;
import android.os.ParcelFileDescriptor;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;

import java.lang.reflect.Field;

/**
 * establish() hands back one end of a pipe as the interface, and keeps the proxy the Builder was
 * given.
 */
@Implements(VpnService.Builder.class)
public class ShadowVpnDevice {

    /**
     * The HTTP proxy of the last established interface.
     */
    public static ProxyInfo proxy;

    @RealObject
    private VpnService.Builder builder;

    @Implementation
    protected ParcelFileDescriptor establish() throws Exception {
        Field field = VpnService.Builder.class.getDeclaredField("mConfig");
        field.setAccessible(true);
        Object config = field.get(builder);
        proxy = (ProxyInfo) config.getClass().getField("proxyInfo").get(config);
        return ParcelFileDescriptor.createPipe()[0];
    }
}
