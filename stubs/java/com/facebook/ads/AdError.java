// Stand-in for Facebook Audience Network's AdError (com.facebook.ads.AdError).
package com.facebook.ads;

import android.os.Handler;
import android.os.Looper;

public class AdError {
    /**
     * The one error the stand-ins report: no ad to serve.
     */
    public static final AdError NO_FILL = new AdError();

    @Override
    public String toString() {
        return "No fill";
    }

    /**
     * Reports no fill for the ad on the main thread, as every load here ends.
     */
    static void noFill(final Ad ad, final AdListener listener) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onError(ad, NO_FILL);
                }
            }
        });
    }
}
