// Stand-in for the Google Mobile Ads SDK's AdRequest (not served here), with its Builder; it carries nothing.
package com.google.android.gms.ads;

public class AdRequest {
    public AdRequest(Builder builder) {
    }

    public static class Builder {
    }
}
