// Stand-in helper shared by the streaming engine's report parameters: named values in the order put, written as key=value pairs joined by '&'.
package com.dorviria.pipline.report.params;

import java.util.LinkedHashMap;
import java.util.Map;

abstract class ReportParams {
    private final Map<String, String> values = new LinkedHashMap<>();

    public void put(String key, String value) {
        values.put(key, value);
    }

    /** What the report starts with, before its values; nothing by default. */
    String head() {
        return "";
    }

    @Override
    public String toString() {
        StringBuilder out = new StringBuilder(head());
        for (Map.Entry<String, String> e : values.entrySet()) {
            if (out.length() > 0) {
                out.append('&');
            }
            out.append(e.getKey()).append('=').append(e.getValue());
        }
        return out.toString();
    }
}
