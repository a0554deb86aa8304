// Stand-in for the Fabric SDK class io.fabric.sdk.android.Fabric: with() starts nothing and sends nothing.
package io.fabric.sdk.android;

import android.content.Context;

public class Fabric {
    public static void with(Context context, Kit... kits) {
    }
}
