// Stand-in for the ijkplayer cache module's HTTP callback record, which the native cache hands to WBCacheManager's callbacks.
package tv.danmaku.ijk.media.momoplayer.cache;

public class WBHttpCallbackInfo {
}
