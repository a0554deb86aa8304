// Stand-in for the Fabric SDK class io.fabric.sdk.android.Kit: the type Fabric.with takes; it does nothing.
package io.fabric.sdk.android;

public abstract class Kit {
}
