// Stand-in helper for the renderer SDK's textures: no GL here, so a "texture" is an id standing
// for the Bitmap it holds. Renderers hand these ids to each other as the real framework hands on
// GL texture names.
package project.android.imageprocessing;

import android.graphics.Bitmap;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;

public final class TextureFrames {
    private static final AtomicInteger NEXT_ID = new AtomicInteger(1);
    private static final Map<Integer, Bitmap> FRAMES = new ConcurrentHashMap<>();

    private TextureFrames() {
    }

    /** A new texture id, holding no frame yet. */
    public static int newId() {
        return NEXT_ID.getAndIncrement();
    }

    /** Puts the frame into texture id (null empties it). */
    public static void put(int id, Bitmap frame) {
        if (id == 0) return;
        if (frame == null) FRAMES.remove(id);
        else FRAMES.put(id, frame);
    }

    /** The frame texture id holds, or null. */
    public static Bitmap get(int id) {
        return id == 0 ? null : FRAMES.get(id);
    }

    public static void delete(int id) {
        FRAMES.remove(id);
    }
}
