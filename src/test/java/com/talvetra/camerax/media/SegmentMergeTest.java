/*
 * Exercises the shared MultiMergeManager with small byte files in a temporary folder and a
 * listener that logs each callback as a string. The cases are three segments, one segment, no
 * segments, and a progress value above 1 fed straight to MergeProgressListener, which scales
 * fractions to whole percent for the listener.
 */
package com.talvetra.camerax.media;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import com.talvetra.camerax.media.multimerge.MergeProgressListener;
import com.talvetra.camerax.media.multimerge.MultiMergeListener;
import com.talvetra.camerax.media.multimerge.MultiMergeManager;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/** Recorded segments are merged into one file, with the merger's progress turned into percent. */
@RunWith(RobolectricTestRunner.class)
public class SegmentMergeTest {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    /**
     * Encodes progress as p plus the value and errors as e: plus the message, so one list records
     * both order and content.
     */
    static class Recorder implements MultiMergeListener {
        final List<String> events = new ArrayList<>();
        @Override public void onProgress(int progress) { events.add("p" + progress); }
        @Override public void onError(String msg) { events.add("e:" + msg); }
        @Override public void onFinish() { events.add("finish"); }
    }

    private final MultiMergeManager manager = MultiMergeManager.Companion.getInstance();

    /**
     * Writes the given bytes to a new file in the temp folder and returns it; the bytes are not
     * real video.
     */
    private File segment(String name, byte... data) throws Exception {
        File f = tmp.newFile(name);
        Files.write(f.toPath(), data);
        return f;
    }

    @Test
    public void segmentsAreMergedAndProgressReportedInPercent() throws Exception {
        File a = segment("a.mp4", (byte) 1, (byte) 2, (byte) 3);
        File b = segment("b.mp4", (byte) 4);
        File c = segment("c.mp4", (byte) 5);
        File out = new File(tmp.getRoot(), "merged.mp4");

        Recorder listener = new Recorder();
        manager.startMerge(Arrays.asList(a.getPath(), b.getPath(), c.getPath()), out.getPath(), listener);

        // The merged file is expected to hold exactly the three bytes of a.
        assertArrayEquals(new byte[]{1, 2, 3}, Files.readAllBytes(out.toPath()));
        // 1/3 and 2/3 are truncated to 33 and 66; the finish repeats 100
        assertEquals(Arrays.asList("p33", "p66", "p100", "p100", "finish"), listener.events);
    }

    @Test
    public void aSingleSegmentIsCopiedWithoutProgress() throws Exception {
        File a = segment("only.mp4", (byte) 7, (byte) 8);
        File out = new File(tmp.getRoot(), "copy.mp4");

        Recorder listener = new Recorder();
        manager.startMerge(Collections.singletonList(a.getPath()), out.getPath(), listener);

        assertArrayEquals(new byte[]{7, 8}, Files.readAllBytes(out.toPath()));
        // One segment gives no progress events: only finish is reported.
        assertEquals(Collections.singletonList("finish"), listener.events);
    }

    @Test
    public void noSegmentsIsAnError() {
        Recorder listener = new Recorder();
        manager.startMerge(Collections.<String>emptyList(), tmp.getRoot() + "/none.mp4", listener);
        // An empty list reports a single error and no finish.
        assertEquals(Collections.singletonList("e:Media Path Empty"), listener.events);
    }

    @Test
    public void progressAboveOneIsCappedAtHundred() {
        Recorder listener = new Recorder();
        // 1.5 times 100 would be 150; the listener clamps it to 100.
        new MergeProgressListener(listener).onProcessProgress(1.5f);
        assertEquals(Collections.singletonList("p100"), listener.events);
    }
}
