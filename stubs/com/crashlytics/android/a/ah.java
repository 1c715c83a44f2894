// Stand-in for a predefined Answers event (obfuscated name as the callers write it); it goes nowhere.
package com.crashlytics.android.a;

public class ah {
    /** Adds a text attribute. */
    public ah a(String key, String value) {
        return this;
    }
}
