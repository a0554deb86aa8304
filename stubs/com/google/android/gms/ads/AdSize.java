// Stand-in for the Google Mobile Ads SDK class com.google.android.gms.ads.AdSize: a size for the stand-in ad views, which show nothing.
package com.google.android.gms.ads;

public class AdSize {
    public static final int FULL_WIDTH = -1;

    /**
     * Width and height are dropped, unlike the SDK's AdSize.
     */
    public AdSize(int width, int height) {
    }
}
