// Stand-in for an Answers custom event (obfuscated name as the callers write it); it goes nowhere.
package com.crashlytics.android.a;

public class v {
    public v(String name) {
    }

    /** Adds a text attribute. */
    public v a(String key, String value) {
        return this;
    }

    /** Adds a number attribute. */
    public v a(String key, Number value) {
        return this;
    }
}
