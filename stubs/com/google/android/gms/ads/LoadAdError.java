// Stand-in for the Google Mobile Ads SDK's LoadAdError (not served here): the error an ad load fails with.
package com.google.android.gms.ads;

public class LoadAdError extends AdError {
    public LoadAdError(int code, String message, String domain) {
        super(code, message, domain);
    }

    /** The only answer an ad request gets here: no ad to show. */
    public static LoadAdError noFill() {
        return new LoadAdError(3, "No fill.", "com.google.android.gms.ads");
    }
}
