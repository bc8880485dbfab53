// Stand-in for Facebook Audience Network's AdError (com.facebook.ads.AdError).
package com.facebook.ads;

public class AdError {
    /**
     * The one error the stand-ins report: no ad to serve.
     */
    public static final AdError NO_FILL = new AdError();

    @Override
    public String toString() {
        return "No fill";
    }
}
