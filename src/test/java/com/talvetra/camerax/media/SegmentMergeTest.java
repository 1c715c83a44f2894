package com.talvetra.camerax.media;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import com.talvetra.camerax.media.multimerge.MergeProgressListener;
import com.talvetra.camerax.media.multimerge.MultiMergeListener;
import com.talvetra.moment.mediautils.MediaMerger;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** Recorded segments are merged into one file, with the merger's progress turned into percent. */
public class SegmentMergeTest {

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    static class Recorder implements MultiMergeListener {
        final List<String> events = new ArrayList<>();
        @Override public void onProgress(int progress) { events.add("p" + progress); }
        @Override public void onError(String msg) { events.add("e:" + msg); }
        @Override public void onFinish() { events.add("finish"); }
    }

    @Test
    public void segmentsAreMergedAndProgressReportedInPercent() throws Exception {
        File a = tmp.newFile("a.mp4");
        File b = tmp.newFile("b.mp4");
        File c = tmp.newFile("c.mp4");
        Files.write(a.toPath(), new byte[]{1, 2, 3});
        Files.write(b.toPath(), new byte[]{4});
        Files.write(c.toPath(), new byte[]{5});
        File out = new File(tmp.getRoot(), "merged.mp4");

        Recorder listener = new Recorder();
        MediaMerger merger = new MediaMerger();
        merger.setOnProcessProgressListener(new MergeProgressListener(listener));
        merger.prepare(Arrays.asList(a.getPath(), b.getPath(), c.getPath()), out.getPath());
        merger.start();

        assertArrayEquals(new byte[]{1, 2, 3}, Files.readAllBytes(out.toPath()));
        // 1/3 and 2/3 are truncated to 33 and 66; the finish repeats 100
        assertEquals(Arrays.asList("p33", "p66", "p100", "p100", "finish"), listener.events);
    }

    @Test
    public void progressAboveOneIsCappedAtHundred() {
        Recorder listener = new Recorder();
        new MergeProgressListener(listener).onProcessProgress(1.5f);
        assertEquals(Arrays.asList("p100"), listener.events);
    }
}
