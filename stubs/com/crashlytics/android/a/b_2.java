// Stand-in for the Answers event logger (obfuscated name as the callers write it): events are dropped.
package com.crashlytics.android.a;

public class b_2 {
    private static final b_2 instance = new b_2();

    /** The shared logger. */
    public static b_2 c() {
        return instance;
    }

    /** Logs a custom event; dropped. */
    public void a(v event) {
    }

    /** Logs a predefined event; dropped. */
    public void a(ah event) {
    }
}
