/*
 * Builds the query maps for BlueVPNSSController calls and runs them through the shared controller
 * from YeVPNApiFactory. Methods that return an Observable subscribe on the io scheduler and
 * deliver on the Android main thread; nothing is sent until the caller subscribes. The ...Void
 * methods subscribe themselves with a nested BlueVPNUnifySubscriber subclass whose visible effect
 * is logging through YeVPNFileUtil. Most requests identify the device by the cuid from
 * YeVPNDeviceCuidUtil. Server ids come from the default_serverid preference, falling back to the
 * string -1.
 */
package zentetro.proxy.vpnmaster.http.api;

import android.content.Context;

import zentetro.proxy.vpnmaster.HotspotApp;
import zentetro.proxy.vpnmaster.core.YeVPNLocalVpnService;
import zentetro.proxy.vpnmaster.http.YeVPNApiFactory;
import zentetro.proxy.vpnmaster.http.YeVPNBaseAppResponse;
import zentetro.proxy.vpnmaster.model.YeVPNBean;
import zentetro.proxy.vpnmaster.model.YeVPNLuckyData;
import zentetro.proxy.vpnmaster.model.YeVPNSsUrl;
import zentetro.proxy.vpnmaster.utils.YeVPNDeviceCuidUtil;
import zentetro.proxy.vpnmaster.utils.YeVPNEnyUtils;
import zentetro.proxy.vpnmaster.utils.YeVPNFileUtil;
import zentetro.proxy.vpnmaster.utils.YeVPNSPUtil;

import java.util.HashMap;
import java.util.Map;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class BlueVPNSSHttpUtil {


    public static Observable<YeVPNBaseAppResponse<Boolean>> reduceTime(Context mContext,float time){

        // The cast truncates toward zero, e.g. 59.9 becomes 59; that same value goes into both
        // time and the secret, so the two agree.
        int mTime = (int)time;

        Map<String, Object> optionsMap = new HashMap<String, Object>();
        optionsMap.put(BlueVPNSSController.CUID, YeVPNDeviceCuidUtil.getDeviceUuid(mContext));
        optionsMap.put(BlueVPNSSController.ADD_TIME,mTime);
        // The secret is derived from the same cuid and truncated time that are sent alongside it.
        optionsMap.put(BlueVPNSSController.ADD_SECRET,YeVPNEnyUtils.getSecretStr(YeVPNDeviceCuidUtil.getDeviceUuid(mContext),mTime));
        return YeVPNApiFactory.getSSController().reduceTime(optionsMap)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }


    public static void reduceTimeVoid(Context mContext){

        // Passes the service's current left time to setLeftTime before the same value is sent to
        // the server.
        YeVPNLocalVpnService.setLeftTime(YeVPNLocalVpnService.bluevpn_leftTime);
        // Results arrive on the main thread because reduceTime adds observeOn.
        BlueVPNSSHttpUtil.reduceTime(mContext,YeVPNLocalVpnService.bluevpn_leftTime)
                .subscribe(new ReduceTimeSubscriber());
    }


    public static Observable<YeVPNBaseAppResponse<YeVPNSsUrl>> getSSUrl(Context context){

        Map<String, Object> optionsMap = new HashMap<String, Object>();
        optionsMap.put(BlueVPNSSController.CUID, YeVPNDeviceCuidUtil.getDeviceUuid(context));
        // Sends whatever string the preference holds, or -1 when none is stored.
        optionsMap.put(BlueVPNSSController.SSURL_SERVER_ID,YeVPNSPUtil.getPreferences().get(context,"default_serverid","-1"));
        optionsMap.put(BlueVPNSSController.SSURL_NETMMC,YeVPNDeviceCuidUtil.getNetMcc(context));
        optionsMap.put(BlueVPNSSController.SSURL_SIMMMC,YeVPNDeviceCuidUtil.getSimMcc(context));

        return YeVPNApiFactory.getSSController().getSSUrl(optionsMap)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());

    }

    public static Observable<YeVPNBaseAppResponse<YeVPNBean>> getServerAddress(Context context){
        Map<String, Object> optionsMap = new HashMap<String, Object>();
        // Uses the indexed key server_id[0], whereas getSSUrl sends plain server_id.
        optionsMap.put(BlueVPNSSController.SERVER_ADDRESS,YeVPNSPUtil.getPreferences().get(context,"default_serverid","-1"));
        optionsMap.put(BlueVPNSSController.CUID, YeVPNDeviceCuidUtil.getDeviceUuid(context));
        return YeVPNApiFactory.getSSController().getServerAddress(optionsMap)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    public static void vpnConnectVoid(Context context){
        Map<String, Object> optionsMap = new HashMap<String, Object>();
        optionsMap.put(BlueVPNSSController.CONNECTED_SERVER_ID,YeVPNSPUtil.getPreferences().get(context,"default_serverid","-1"));
        optionsMap.put(BlueVPNSSController.CUID, YeVPNDeviceCuidUtil.getDeviceUuid(context));
        // Without observeOn, the subscriber's callbacks, and the file logging they do, run on an
        // io thread.
        YeVPNApiFactory.getSSController().vpnConnected(optionsMap)
                .subscribeOn(Schedulers.io())
                .subscribe(new VpnConnectedSubscriber());
    }

    /**
     * string is sent as enjoy_cuid and is also combined with this device's cuid to form the
     * secret.
     */
    public static void inviteInstallVoid(String string){
        Map<String, Object> optionsMap = new HashMap<String, Object>();
        optionsMap.put(BlueVPNSSController.INVITE_ENJOY_CUID,string);
        // No context is passed in, so the application context from HotspotApp is used.
        String mCuid = YeVPNDeviceCuidUtil.getDeviceUuid(HotspotApp.getContext());
        optionsMap.put(BlueVPNSSController.CUID, mCuid);
        optionsMap.put(BlueVPNSSController.INVITE_SECRET, YeVPNEnyUtils.getSecretStr(mCuid,string));

         // As in vpnConnectVoid, there is no observeOn, so callbacks run on an io thread.
         YeVPNApiFactory.getSSController().installInvite(optionsMap)
                .subscribeOn(Schedulers.io())
                .subscribe(new InstallInviteSubscriber());
    }

    public static Observable<YeVPNBaseAppResponse<Integer>> checkInstall(){
        Map<String, Object> optionsMap = new HashMap<String, Object>();
        // Only the cuid is sent; the Integer payload goes back to the caller unchanged.
        optionsMap.put(BlueVPNSSController.CUID, YeVPNDeviceCuidUtil.getDeviceUuid(HotspotApp.getContext()));

       return YeVPNApiFactory.getSSController().checkInvite(optionsMap)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * The caller builds the whole map; no keys, not even cuid, are added here.
     */
    public static Observable<YeVPNBaseAppResponse<YeVPNLuckyData>> getLucky(Map<String, Object> params){
        return YeVPNApiFactory.getSSController().getLucky(params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * All six values are sent as given; a null String argument puts a null into the map, which
     * Retrofit rejects when the request is built.
     */
    public static Observable<YeVPNBaseAppResponse<String>> feedback(Context context,int type_id,String type,String description,String country,String device){

        Map<String, Object> optionsMap = new HashMap<String, Object>();
        optionsMap.put(BlueVPNSSController.CUID, YeVPNDeviceCuidUtil.getDeviceUuid(context));
        optionsMap.put(BlueVPNSSController.FEEDBACK_TYPEID,type_id);
        optionsMap.put(BlueVPNSSController.FEEDBACK_TYPE,type);
        optionsMap.put(BlueVPNSSController.FEEDBACK_DESCRIPTION,description);
        optionsMap.put(BlueVPNSSController.FEEDBACK_COUNTRY,country);
        optionsMap.put(BlueVPNSSController.FEEDBACK_DEVICE,device);
        return YeVPNApiFactory.getSSController().feedback(optionsMap)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }



    /**
     * Only logs; neither errCode nor the payload is inspected.
     */
    static class ReduceTimeSubscriber extends BlueVPNUnifySubscriber<YeVPNBaseAppResponse<Boolean>>{

        @Override
        public void onCompleted() {
        }

        @Override
        public void onError(Throwable e) {
            super.onError(e);
            // The base onError runs first; the left time is appended right after the error text,
            // with no separator.
            YeVPNFileUtil.writeLogAdContent("onreduceError: "+e.getMessage()+ YeVPNLocalVpnService.bluevpn_leftTime);
        }

        @Override
        public void onNext(YeVPNBaseAppResponse<Boolean> objectYeVPNBaseAppResponse) {
            YeVPNFileUtil.writeLogAdContent("onreduceNext: "+YeVPNLocalVpnService.bluevpn_leftTime);
        }
    }

    /**
     * Errors go to the connect log; successful results are ignored.
     */
    static class VpnConnectedSubscriber extends BlueVPNUnifySubscriber<YeVPNBaseAppResponse<Boolean>>{

        @Override
        public void onCompleted() {

        }

        @Override
        public void onError(Throwable e) {
            super.onError(e);
            YeVPNFileUtil.writeLogConnectContent("connectserror: "+e.getMessage());
        }

        @Override
        public void onNext(YeVPNBaseAppResponse<Boolean> booleanYeVPNBaseAppResponse) {

        }
    }



    /**
     * Logs install on completion, which only happens on success; after an error, onCompleted is
     * not called, so only the error line is written.
     */
    static class InstallInviteSubscriber extends BlueVPNUnifySubscriber<YeVPNBaseAppResponse<Boolean>>{

        @Override
        public void onCompleted() {
            YeVPNFileUtil.writeLogSocketContent("install");
        }

        @Override
        public void onError(Throwable e) {
            super.onError(e);
            // Writes to the socket log, using the same connectserror prefix as the connect
            // subscriber.
            YeVPNFileUtil.writeLogSocketContent("connectserror: "+e.getMessage());
        }

        @Override
        public void onNext(YeVPNBaseAppResponse<Boolean> objectYeVPNBaseAppResponse) {
        }

    }



}
