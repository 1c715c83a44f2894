// Stand-in for the Fabric SDK bootstrap: no kit is started and no service is reached.
package io.fabric.sdk.android;

import android.content.Context;

public class Fabric {
    public static void with(Context context, Kit... kits) {
    }
}
