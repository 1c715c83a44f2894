// Stand-in for ijkplayer's playback report manager: it formats log items, and the reports it is given are dropped, as no report server is reached.
package tv.danmaku.ijk.media.logManger;

public class MediaReportLogManager {

    public interface LogUploadCallBack {
    }

    private static final MediaReportLogManager INSTANCE = new MediaReportLogManager();
    private LogUploadCallBack logUploadCallBack;

    public static MediaReportLogManager getInstance() {
        return INSTANCE;
    }

    /**
     * Milliseconds from start to now; 0 when start was never set.
     */
    public static long calcDuration(long now, long start) {
        return start > 0 ? now - start : 0;
    }

    /**
     * The values joined by "," and closed by ";", so items can be appended one after another.
     */
    public String makeLogItem(Object... values) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < values.length; i++) {
            if (i > 0) {
                sb.append(',');
            }
            sb.append(values[i]);
        }
        return sb.append(';').toString();
    }

    public void updataLogUploadCallBack(LogUploadCallBack callBack) {
        logUploadCallBack = callBack;
    }

    public void playbackReportLog(String type, String roomId, String sessionTime, String item, int provider) {
    }

    public void reportLog(String type, String roomId, String sessionTime, String item, int provider, String conf) {
    }

    public void release() {
        logUploadCallBack = null;
    }
}
