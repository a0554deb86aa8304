// Stand-in for the Google Mobile Ads SDK class com.google.android.gms.ads.AdView: an empty view that never has an ad.
package com.google.android.gms.ads;

import android.content.Context;
import android.widget.FrameLayout;

public class AdView extends FrameLayout {
    public AdView(Context context) {
        super(context);
    }
}
