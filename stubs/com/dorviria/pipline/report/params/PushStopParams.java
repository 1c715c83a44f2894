// Stand-in for the streaming engine's stop report of a live push (see ReportParams).
package com.dorviria.pipline.report.params;

public class PushStopParams extends ReportParams {
    public static final String KEY_CONNECT_TIME = "connect_time";
    public static final String KEY_DNS_SERVER = "dns_server";
    public static final String KEY_DURATION = "duration";
    public static final String KEY_LIVE_ID = "live_id";
    public static final String KEY_STATUS = "status";
    public static final String KEY_TIMESTAMP = "timestamp";
}
