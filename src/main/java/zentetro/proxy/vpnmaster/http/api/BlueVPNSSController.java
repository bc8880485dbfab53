/*
 * Declares the server's HTTP endpoints for Retrofit. Every method is a GET whose query string
 * comes entirely from the supplied map, and each returns an rx Observable of a
 * YeVPNBaseAppResponse carrying the listed payload type. The constants are the query parameter
 * names callers use as map keys. Several share a value, such as the plain server_id keys, the two
 * secret keys and the two time keys, so they refer to the same parameter.
 */
package zentetro.proxy.vpnmaster.http.api;

import zentetro.proxy.vpnmaster.http.YeVPNBaseAppResponse;
import zentetro.proxy.vpnmaster.model.YeVPNBean;
import zentetro.proxy.vpnmaster.model.YeVPNLeftTime;
import zentetro.proxy.vpnmaster.model.YeVPNLuckyData;
import zentetro.proxy.vpnmaster.model.YeVPNShareContent;
import zentetro.proxy.vpnmaster.model.YeVPNSsUrl;

import java.util.Map;

import retrofit2.http.GET;
import retrofit2.http.QueryMap;

import rx.Observable;

public interface BlueVPNSSController {

    String CUID = "cuid";
    String ADD_SECRET = "secret";
    String CONNECTED_SERVER_ID = "server_id";
    String ADD_TIME = "time";
    String INIT_SERVER_ID = "server_id";
    /**
     * Unlike the other server_id keys, this one carries an index suffix; getServerAddress sends
     * the server id under it.
     */
    String SERVER_ADDRESS = "server_id[0]";
    String SSURL_SERVER_ID = "server_id";
    String SSURL_NETMMC = "net_mmc";
    String SSURL_SIMMMC = "sim_mmc";
    String LUCKY_CLICKED = "clicked";
    String LUCKY_SECONDS = "seconds";
    String LUCKY_LEFT_TIME = "left_time";
    String LUCKY_STEP = "step";
    String LUCKY_TIME = "time";
    String INVITE_SECRET = "secret";
    String INVITE_ENJOY_CUID = "enjoy_cuid";
    String APP_TYPE = "type";
    String APP_ADV_TYPE = "adv_type";
    String APP_IS_INSTALL = "is_install";
    String FEEDBACK_TYPEID = "type_id";
    String FEEDBACK_TYPE = "type";
    String FEEDBACK_DEVICE = "device";
    String FEEDBACK_COUNTRY = "country";
    String FEEDBACK_DESCRIPTION = "description";

    /**
     * Paths have no leading slash, so they resolve under the base URL's path. Map values are
     * turned into strings, and a null key or value makes Retrofit throw when building the request.
     */
    @GET("GetRandomTime")
    Observable<YeVPNBaseAppResponse<YeVPNLuckyData>> getLucky(@QueryMap Map<String, Object> params);

    /**
     * Feedback text travels in the query string, not in a request body.
     */
    @GET("feedback")
    Observable<YeVPNBaseAppResponse<String>> feedback(@QueryMap Map<String, Object> params);

    @GET("addNewConnectSuccessTimes")
    Observable<YeVPNBaseAppResponse<Boolean>> vpnConnected(@QueryMap Map<String, Object> params);

    @GET("newAddConnectTimes")
    Observable<YeVPNBaseAppResponse<Boolean>> vpnInit(@QueryMap Map<String, Object> params);


    @GET("getenjoyurl")
    Observable<YeVPNBaseAppResponse<YeVPNShareContent>> getShareContent(@QueryMap Map<String, Object> params);

    /**
     * The path is setunreadtimestotime; BlueVPNSSHttpUtil.checkInstall sends only cuid and gets
     * back an Integer.
     */
    @GET("setunreadtimestotime")
    Observable<YeVPNBaseAppResponse<Integer>> checkInvite(@QueryMap Map<String, Object> params);

    @GET("getServerAddress")
    Observable<YeVPNBaseAppResponse<YeVPNBean>> getServerAddress(@QueryMap Map<String, Object> params);

    @GET("getssUrl")
    Observable<YeVPNBaseAppResponse<YeVPNSsUrl>> getSSUrl(@QueryMap Map<String, Object> params);

    @GET("reduceTime")
    Observable<YeVPNBaseAppResponse<Boolean>> reduceTime(@QueryMap Map<String, Object> params);

    /**
     * The only path here with a subdirectory.
     */
    @GET("newapp/getlefttime")
    Observable<YeVPNBaseAppResponse<YeVPNLeftTime>> ggetLeftTime(@QueryMap Map<String, Object> params);

    @GET("newsetlefttime")
    Observable<YeVPNBaseAppResponse<YeVPNLeftTime>> setLeftTime(@QueryMap Map<String, Object> params);

    @GET("setenjoytime")
    Observable<YeVPNBaseAppResponse<Boolean>> installInvite(@QueryMap Map<String, Object> params);

}
