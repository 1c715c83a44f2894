/*
 * Tests DownloadManager2 end to end against a loopback server that serves a fixed fake zip body.
 * The request path picks the reply: /missing.zip gets a 404 with no body, and /slow.zip blocks
 * until release is counted down (or 10 s pass), which keeps a task in flight. Any other path
 * returns ZIP. Each test enqueues a DownloadTask with its own listener, while the manager-wide
 * listener records cancel, success and fail in events, so tests can check both listener paths and
 * their order. tearDown releases any blocked handler before stopping the server and removes the
 * listener from the singleton manager, which outlives the test.
 */
package com.talvetra.foundation.download;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import com.talvetra.foundation.Loopback;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class DownloadManager2Test {
    private static final byte[] ZIP = "PK fake zip body".getBytes(StandardCharsets.UTF_8);
    private Loopback server;
    private final List<String> events = new ArrayList<>();
    private File target;
    /**
     * One-shot gate for the /slow.zip handler; tearDown opens it so a blocked handler can finish.
     */
    private final CountDownLatch release = new CountDownLatch(1);

    // held strongly: the manager keeps its listeners weakly
    private final DownloadTaskListener managerListener = new DownloadTaskListener() {
        @Override public void onCancel(DownloadTask task) { events.add("cancel " + task.getKey()); }
        @Override public void onProgress(DownloadTask task, float progress) { }
        @Override public void onSuccess(DownloadTask task, File file) { events.add("success " + task.getKey()); }
        @Override public void onFail(DownloadTask task, String info) { events.add("fail " + task.getKey()); }
    };

    @Before
    public void setUp() throws Exception {
        server = new Loopback(exchange -> {
            if (exchange.getRequestURI().getPath().equals("/slow.zip")) {
                try {
                    // The 10 s cap keeps a handler that is never released from blocking the server
                    // thread forever.
                    release.await(10, TimeUnit.SECONDS);
                } catch (InterruptedException e) {
                    // Restores the interrupt flag that catching the exception cleared.
                    Thread.currentThread().interrupt();
                }
            }
            boolean found = !exchange.getRequestURI().getPath().equals("/missing.zip");
            // The 404 is sent with length -1, so no body follows; the found case announces the
            // exact ZIP length.
            exchange.sendResponseHeaders(found ? 200 : 404, found ? ZIP.length : -1);
            try (OutputStream out = exchange.getResponseBody()) {
                if (found) {
                    out.write(ZIP);
                }
            }
        });
        // Several tests share this path under a dl subfolder of the cache dir; they expect the
        // downloaded bytes to land exactly here.
        target = new File(RuntimeEnvironment.getApplication().getCacheDir(), "dl/res.zip");
        DownloadManager2.getInstance().addListener(managerListener);
    }

    @After
    public void tearDown() {
        release.countDown();
        DownloadManager2.getInstance().removeListener(managerListener);
        server.stop();
    }

    @Test
    public void downloadsFileAndTellsBothListeners() throws Exception {
        // One-element arrays let the anonymous listener store results that the test reads
        // afterwards.
        final float[] progress = {0};
        final File[] received = {null};
        DownloadTask task = new DownloadTask("res", server.url("/res.zip"), target);
        DownloadManager2.getInstance().enqueue(task, new DownloadListenerAdapter() {
            @Override public void onProgress(float p) { progress[0] = p; }
            @Override public void onSuccess(File file, InputStream in) { received[0] = file; }
        });

        Loopback.await(() -> received[0] != null);
        assertSame(target, received[0]);
        assertArrayEquals(ZIP, Files.readAllBytes(target.toPath()));
        assertEquals(1f, progress[0], 0f);
        assertEquals(DownloadState.SUCCESS, task.getState());
        assertEquals("[success res]", events.toString());
        // Once a task has succeeded, it is expected to be no longer findable by its key.
        assertNull(DownloadManager2.getInstance().findTask("res"));
    }

    @Test
    public void httpErrorFailsTheTask() throws Exception {
        final String[] failure = {null};
        DownloadTask task = new DownloadTask("missing", server.url("/missing.zip"), target);
        DownloadManager2.getInstance().enqueue(task, new DownloadListenerAdapter() {
            @Override public void onFail(String info) { failure[0] = info; }
        });

        Loopback.await(() -> failure[0] != null);
        assertEquals(DownloadState.FAIL, task.getState());
        // The manager-wide listener is expected to hear of the failure too, and the task is
        // expected to be dropped from the manager.
        assertEquals("[fail missing]", events.toString());
        assertNull(DownloadManager2.getInstance().findTask("missing"));
    }

    @Test
    public void backgroundDownloadCompletesBeforeReturning() throws Exception {
        final File[] received = {null};
        DownloadTask task = new DownloadTask("bg", server.url("/res.zip"), target);
        DownloadManager2.getInstance().enqueueBackground(task, new DownloadListenerAdapter() {
            @Override public void onSuccess(File file, InputStream in) { received[0] = file; }
        });

        // No await here: the test expects enqueueBackground to run the download on the calling
        // thread and call onSuccess before it returns.
        assertSame(target, received[0]);
        assertArrayEquals(ZIP, Files.readAllBytes(target.toPath()));
        assertEquals(DownloadState.SUCCESS, task.getState());
    }

    @Test
    public void newTaskUnderSameKeyCancelsTheOldOne() throws Exception {
        final File[] received = {null};
        // The slow task writes to its own file so it cannot clash with target.
        DownloadTask slow = new DownloadTask("key", server.url("/slow.zip"), new File(target.getParent(), "slow.zip"));
        // A null listener is passed; the manager-wide listener still records this task's events.
        DownloadManager2.getInstance().enqueue(slow, null);
        DownloadTask fresh = new DownloadTask("key", server.url("/res.zip"), target);
        DownloadManager2.getInstance().enqueue(fresh, new DownloadListenerAdapter() {
            @Override public void onSuccess(File file, InputStream in) { received[0] = file; }
        });

        Loopback.await(() -> received[0] != null);
        // Enqueuing fresh under the same key is expected to cancel slow, and events show the
        // cancel before fresh's success. slow's handler stays blocked until tearDown releases it.
        assertEquals(DownloadState.CANCEL, slow.getState());
        assertEquals("[cancel key, success key]", events.toString());
    }
}
