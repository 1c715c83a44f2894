// Stand-in for the Answers analytics kit handed to Fabric.with: nothing is sent.
package com.crashlytics.android.answers;

import io.fabric.sdk.android.Kit;

public class Answers extends Kit {
}
