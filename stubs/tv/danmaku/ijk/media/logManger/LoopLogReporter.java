// Stand-in for ijkplayer's looping log reporter: every record interval it calls onRecord, and after the report count of records it calls onReport.
package tv.danmaku.ijk.media.logManger;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public abstract class LoopLogReporter {

    protected final List<String> reportLogs = new ArrayList<>();
    private boolean enable;
    private int recordInterval = 1000;
    private int reportCount = 1;
    private int recorded;
    private Timer timer;

    public void setEnable(boolean enable) {
        this.enable = enable;
    }

    public void setRecordInterval(int ms) {
        recordInterval = ms;
    }

    public void setReportCount(int count) {
        reportCount = count;
    }

    public synchronized void start() {
        if (!enable || timer != null || recordInterval <= 0) {
            return;
        }
        timer = new Timer("LoopLogReporter", true);
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                onRecord();
            }
        }, recordInterval, recordInterval);
    }

    public synchronized void stop() {
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
        recorded = 0;
    }

    public void onRecord() {
        recorded++;
        if (recorded >= reportCount) {
            recorded = 0;
            onReport();
        }
    }

    public abstract void onReport();
}
