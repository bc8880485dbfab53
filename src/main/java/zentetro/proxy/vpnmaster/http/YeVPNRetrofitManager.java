/*
 * Builds the Retrofit client the app's API calls go through, combining the base URL from
 * YeVPNAppGlobal, an OkHttp client with fixed timeouts and YeVPNCommonInterceptor, lenient Gson
 * conversion and RxJava call adapters. All state lives in static fields, so each new instance
 * replaces the shared Retrofit. reset only forgets the instance; the next getInstance constructs a
 * new one, which reads the base URL again.
 */
package zentetro.proxy.vpnmaster.http;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import zentetro.proxy.vpnmaster.YeVPNAppGlobal;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

public class YeVPNRetrofitManager {

    private static YeVPNRetrofitManager bluevpn_instance;
    private static Retrofit bluevpn_retrofit;
    private static Gson bluevpn_mGson;

    private static String bluevpn_cookie = "";

    private YeVPNRetrofitManager(){
        // Assigns a static field, so create on any instance uses the most recently built Retrofit.
        bluevpn_retrofit = new Retrofit.Builder()
                .baseUrl(YeVPNAppGlobal.bluevpn_SERVER_BASE)
                .client(httpClient())
                .addConverterFactory(GsonConverterFactory.create(gson()))
                .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                .build();
    }

    public static void reset(){
        // bluevpn_retrofit stays in place until getInstance constructs the next instance.
        bluevpn_instance=null;
    }

    public static YeVPNRetrofitManager getInstance(){

        if(bluevpn_instance == null){
            synchronized (YeVPNRetrofitManager.class){
                bluevpn_instance = new YeVPNRetrofitManager();
            }
        }
        return bluevpn_instance;
    }

    public <T> T create(final Class<T> service) {
        return bluevpn_retrofit.create(service);
    }


    /**
     * OkHttp retries failed connections itself, and every request passes through
     * YeVPNCommonInterceptor.
     */
    private static OkHttpClient httpClient(){
        return new OkHttpClient.Builder()
                .connectTimeout(15, TimeUnit.SECONDS)
                .readTimeout(20, TimeUnit.SECONDS)
                .writeTimeout(20, TimeUnit.SECONDS)
                .retryOnConnectionFailure(true)
                .addInterceptor(new YeVPNCommonInterceptor())
                .build();
    }


    /**
     * Cached for the life of the process; reset does not clear it.
     */
    public static Gson gson(){
        if(bluevpn_mGson == null){
            synchronized (YeVPNRetrofitManager.class){
                bluevpn_mGson = new GsonBuilder()
                        .setLenient()
                        .create();
            }
        }
        return bluevpn_mGson;
    }

}
