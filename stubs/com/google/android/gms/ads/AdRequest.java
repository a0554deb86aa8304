// Stand-in for the Google Mobile Ads SDK class com.google.android.gms.ads.AdRequest: an empty request that asks for nothing.
package com.google.android.gms.ads;

public class AdRequest {
    private AdRequest() {
    }

    public static class Builder {
        public AdRequest build() {
            return new AdRequest();
        }
    }
}
