// Stand-in for the streaming engine's stop report of a live push: named values in the order put, written as key=value pairs joined by '&'.
package com.dorviria.pipline.report.params;

import java.util.LinkedHashMap;
import java.util.Map;

public class PushStopParams {
    public static final String KEY_CONNECT_TIME = "connect_time";
    public static final String KEY_DNS_SERVER = "dns_server";
    public static final String KEY_DURATION = "duration";
    public static final String KEY_LIVE_ID = "live_id";
    public static final String KEY_STATUS = "status";
    public static final String KEY_TIMESTAMP = "timestamp";

    private final Map<String, String> values = new LinkedHashMap<>();

    public void put(String key, String value) {
        values.put(key, value);
    }

    @Override
    public String toString() {
        StringBuilder out = new StringBuilder();
        for (Map.Entry<String, String> e : values.entrySet()) {
            if (out.length() > 0) {
                out.append('&');
            }
            out.append(e.getKey()).append('=').append(e.getValue());
        }
        return out.toString();
    }
}
