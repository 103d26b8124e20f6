// Stand-in for the Google Mobile Ads SDK's AdSize (not served here): only BANNER.
package com.google.android.gms.ads;

public class AdSize {
    public static final AdSize BANNER = new AdSize();
}
