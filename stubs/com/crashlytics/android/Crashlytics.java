// Stand-in for the Crashlytics crash-reporting kit: nothing is reported.
package com.crashlytics.android;

import io.fabric.sdk.android.Kit;

public class Crashlytics extends Kit {
}
