package tv.danmaku.ijk.media.logManger;

public final class R {

    public static final class string {
        public final static int app_name = 0x7f0d0033;
    }

}
