/*
 * Unpacks one filter zip from a loopback server through a BatchZipTask, counting every request the
 * server receives. The count shows whether a run downloaded again: it is one after the first two
 * runs and two after a version check has cleared the type folder. A VersionCheckerTask with
 * ConditionalStartTask as its success callback does the clearing and also empties the user key
 * preference; a second checker with the same version reports no update.
 */
package com.talvetra.camerax.foundation.asserts;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.talvetra.camerax.config.AppConfig;
import com.talvetra.camerax.config.ConditionalStartTask;
import com.talvetra.camerax.foundation.statemachine.AbsTask;
import com.talvetra.camerax.foundation.statemachine.TaskFactory;
import com.talvetra.camerax.foundation.statemachine.TaskInfo;
import com.talvetra.foundation.Loopback;
import com.talvetra.foundation.preference.UserPreference;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.OutputStream;
import java.util.Collections;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * A filter zip (type 1) is unpacked once into files/light_room_filters/<id>/<version>, reused while
 * it is there, and fetched again after a newer version of the type clears the folder.
 */
@RunWith(RobolectricTestRunner.class)
public class ZipCacheVersionTest {
    private Loopback server;
    /**
     * Incremented in the server's handler and read by the test, so it is atomic.
     */
    private final AtomicInteger hits = new AtomicInteger();
    private final ExecutorService worker = Executors.newSingleThreadExecutor();

    @Before
    public void setUp() throws Exception {
        byte[] zip = ResourceDownloadTest.zip("lut.png", "lut");
        server = new Loopback(exchange -> {
            hits.incrementAndGet();
            exchange.sendResponseHeaders(200, zip.length);
            try (OutputStream os = exchange.getResponseBody()) {
                os.write(zip);
            }
        });
    }

    @After
    public void tearDown() {
        server.stop();
        worker.shutdownNow();
    }

    private BatchZipTask unpack() throws Exception {
        BatchZipTask batch = new BatchZipTask();
        // TaskInfo takes the zip url, id warm, version 2, a true flag and type 1; type 1 unpacks
        // under light_room_filters.
        batch.setTasks(Collections.singletonList(new TaskInfo(server.url("/warm.zip"), "warm", 2, true, 1)));
        worker.execute(() -> TaskFactory.createFailSafeTaskRunner().execute(batch));
        Loopback.await(batch::isFinished);
        return batch;
    }

    @Test
    public void zipIsUnpackedOnceAndAgainAfterANewerVersion() throws Exception {
        File type = new File(RuntimeEnvironment.getApplication().getFilesDir(), "light_room_filters");
        File lut = new File(type, "warm/2/lut.png");

        assertEquals(AbsTask.TaskState.SUCCEED, unpack().stateMachine.getCurrent());
        assertTrue(lut.exists());
        assertEquals("2", UserPreference.getString("warm", ""));

        // still in place: no second download
        assertEquals(AbsTask.TaskState.SUCCEED, unpack().stateMachine.getCurrent());
        // The second unpack found warm/2 in place, so the server still counts one request.
        assertEquals(1, hits.get());

        // A value stored under the user key must be cleared together with the type folder.
        UserPreference.setString(AppConfig.Companion.userKey(), "selected");
        // Type 1, folder light_room_filters, version 5; execute reports updated, and the success
        // callback removes the folder.
        VersionCheckerTask checker = new VersionCheckerTask(1, "light_room_filters", 5);
        checker.callbacks.onSucceed = new ConditionalStartTask(checker);
        assertTrue(checker.execute().getUpdated());
        assertFalse(type.exists());
        assertEquals("", UserPreference.getString(AppConfig.Companion.userKey(), ""));

        // same version again: nothing is cleared
        unpack();
        // No success callback is set here; the same version 5 gives updated false, and the lut
        // stays.
        VersionCheckerTask again = new VersionCheckerTask(1, "light_room_filters", 5);
        assertFalse(again.execute().getUpdated());
        assertTrue(lut.exists());
        assertEquals(2, hits.get());
    }
}
