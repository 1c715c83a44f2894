/*
 * Unit checks of the camera's size helpers and the face-shape classifier. AspectRatio values are
 * reduced and shared, so equal ratios are the same object; SizeMap groups sizes under their
 * reduced ratio; the classifier reads landmark arrays laid out as all x values followed by all y
 * values.
 */
package com.talvetra.camerax.media;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.os.Parcel;

import com.talvetra.camerax.media.utils.AspectRatio;
import com.talvetra.camerax.media.utils.FaceShapeClassifier;
import com.talvetra.camerax.media.utils.FaceShapeType;
import com.talvetra.camerax.media.utils.Size2;
import com.talvetra.camerax.media.utils.SizeMap;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Picture-size and face-shape rules the camera and the face labels rest on. */
@RunWith(RobolectricTestRunner.class)
public class MediaUtilsTest {

    @Test
    public void aspectRatiosAreReducedSharedAndSurviveAParcel() {
        AspectRatio ratio = AspectRatio.Companion.of(1920, 1080);
        // 1920:1080 divided by its greatest common divisor 120 gives 16:9, and assertSame passes
        // only if of returns one shared instance for equal ratios.
        assertSame(AspectRatio.Companion.of(16, 9), ratio);
        assertEquals("16:9", ratio.toString());
        assertSame(AspectRatio.Companion.of(9, 16), ratio.inverse());

        Parcel parcel = Parcel.obtain();
        ratio.writeToParcel(parcel, 0);
        parcel.setDataPosition(0);
        // Reading back yields the same object, so the parcel creator is expected to go through the
        // shared instances rather than build a new ratio.
        assertSame(ratio, AspectRatio.CREATOR.createFromParcel(parcel));
        parcel.recycle();
    }

    @Test
    public void sizesAreGroupedByTheirRatio() {
        SizeMap map = new SizeMap();
        assertTrue(map.add(new Size2(1920, 1080)));
        assertTrue(map.add(new Size2(1280, 720)));
        // A size already present makes add return false and leaves the map unchanged.
        assertFalse(map.add(new Size2(1280, 720)));
        assertTrue(map.add(new Size2(640, 480)));

        // 1920x1080 and 1280x720 both reduce to 16:9 and 640x480 to 4:3, giving two ratio keys.
        assertEquals(2, map.ratios().size());
        assertEquals(2, map.sizes(AspectRatio.Companion.of(16, 9)).size());
        // first implies a sorted set per ratio; 640x480 is the only 4:3 entry.
        assertEquals(new Size2(640, 480), map.sizes(AspectRatio.Companion.of(4, 3)).first());
    }

    @Test
    public void faceShapeNeedsLandmarks() {
        assertEquals(FaceShapeType.CXFaceShapeUnknown, FaceShapeClassifier.INSTANCE.getFaceShape(null));
        assertEquals(FaceShapeType.CXFaceShapeUnknown, FaceShapeClassifier.INSTANCE.getFaceShape(new float[0]));
        // getFaceShapeNum reports the type as its ordinal, so null input gives the Unknown
        // ordinal.
        assertEquals(FaceShapeType.CXFaceShapeUnknown.ordinal(), FaceShapeClassifier.INSTANCE.getFaceShapeNum(null));
    }

    @Test
    public void aWideJawReadsAsSquare() {
        // 137 x values then 137 y values; the jaw points 0, 2 and 20 give a 180-degree chin angle
        float[] fs = new float[274];
        set(fs, 0, 50, 100);   // chin
        set(fs, 2, 0, 100);    // jaw, left of the chin
        set(fs, 20, 100, 100); // jaw, right of the chin
        set(fs, 15, 0, 50);
        set(fs, 7, 100, 50);
        set(fs, 13, 0, 40);
        set(fs, 9, 100, 40);
        set(fs, 19, 0, 60);
        set(fs, 3, 100, 60);
        set(fs, 11, 50, 0);
        set(fs, 71, 50, 30);
        assertEquals(FaceShapeType.CXFaceShapeSquare, FaceShapeClassifier.INSTANCE.getFaceShape(fs));
    }

    private static void set(float[] fs, int index, float x, float y) {
        fs[index] = x;
        // Indexes must stay below 137, or the x write would land in the y half of the array.
        fs[index + 137] = y;
    }
}
