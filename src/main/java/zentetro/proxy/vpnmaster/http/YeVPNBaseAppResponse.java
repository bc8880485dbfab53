/*
 * Envelope for every endpoint in BlueVPNSSController: error code, error message and a typed
 * payload.
 */
package zentetro.proxy.vpnmaster.http;

public class YeVPNBaseAppResponse<T> {
    public String errCode;
    public String errMsg;
    public T data;

}
