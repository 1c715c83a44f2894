/*
 * Serves a resource list and one zip from a loopback HTTP server and runs a loader and a batch zip
 * task against it on a worker thread. The loader's success callback is the download task, which
 * receives the batch; the batch is run after the loader and awaited until finished. zipStatus and
 * cutBody change only the zip reply, so the tests can produce a good download, a 404, or a 500
 * whose body is shorter than announced. listUrl is static because the static ListRequest reads it.
 */
package com.talvetra.camerax.foundation.asserts;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.talvetra.camerax.config.EffectResourceDownloadTask;
import com.talvetra.camerax.foundation.api.beans.ResourceGetBean;
import com.talvetra.camerax.foundation.api.endpoint.ApiEndpoints;
import com.talvetra.camerax.foundation.api.request.BaseDokiApiRequest;
import com.talvetra.camerax.foundation.statemachine.AbsTask;
import com.talvetra.camerax.foundation.statemachine.TaskFactory;
import com.talvetra.foundation.Loopback;
import com.talvetra.foundation.preference.UserPreference;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

/**
 * The resource list -> download -> unzip chain: a ResourceLoader fetches the list, the config
 * step turns it into zip tasks, and the BatchZipTask unpacks each into files/<type>/<id>/<version>.
 */
@RunWith(RobolectricTestRunner.class)
public class ResourceDownloadTest {

    /**
     * Set in setUp once the server is up; static so that the static nested ListRequest can return
     * it.
     */
    static String listUrl;

    /** The resource-list request of the app, sent to the loopback server instead of the API host. */
    static class ListRequest extends BaseDokiApiRequest<ResourceGetBean> {
        ListRequest() {
            super(ApiEndpoints.RESOURCE_LIST);
        }

        /**
         * Ignores the endpoint's path and returns the server's list url, so the app's own request
         * class reaches the loopback server.
         */
        @Override
        public String resolveUrl(String path) {
            return listUrl;
        }
    }

    private Loopback server;
    /**
     * Status for any path other than /list; volatile because the server's handler reads what the
     * test thread set.
     */
    private volatile int zipStatus = 200;
    /** The error reply announces more bytes than it sends, so reading its body fails. */
    private volatile boolean cutBody;
    private final ExecutorService worker = Executors.newSingleThreadExecutor();

    @Before
    public void setUp() throws Exception {
        byte[] zip = zip("config.json", "{\"layers\":1}");
        // Answers /list with a one-item JSON list, and any other path with the zip or, when
        // zipStatus is not 200, a short text body.
        server = new Loopback(exchange -> {
            String path = exchange.getRequestURI().getPath();
            byte[] out;
            int status = 200;
            if (path.equals("/list")) {
                // The list names id cartoon at version 3, with a zipurl back to this server, so a
                // good run unpacks into effect/cartoon/3.
                out = ("{\"ec\":0,\"em\":\"\",\"data\":{\"list\":[{\"id\":\"cartoon\",\"version\":3,\"zipurl\":\""
                        + server.url("/z/cartoon.zip") + "\"}]}}").getBytes(StandardCharsets.UTF_8);
            } else {
                status = zipStatus;
                out = status == 200 ? zip : "gone".getBytes(StandardCharsets.UTF_8);
            }
            // With cutBody set on a non-200 reply, the declared length is 100 bytes more than is
            // written, e.g. the 4 bytes of "gone" announced as 104, so the client's read of the
            // body ends early.
            exchange.sendResponseHeaders(status, cutBody && status != 200 ? out.length + 100 : out.length);
            try (OutputStream os = exchange.getResponseBody()) {
                os.write(out);
            }
        });
        listUrl = server.url("/list");
    }

    @After
    public void tearDown() {
        server.stop();
        worker.shutdownNow();
    }

    private BatchZipTask runChain() throws Exception {
        ResourceLoader loader = new ResourceLoader(new ListRequest());
        BatchZipTask batch = new BatchZipTask();
        // As the loader's success callback, the download task runs only once the list has arrived,
        // and it holds the batch that is run next.
        loader.callbacks.onSucceed = new EffectResourceDownloadTask(loader, batch);
        // Both tasks run inside one worker task with the loader first, so the batch starts only
        // after the loader's runner returns.
        worker.execute(() -> {
            TaskFactory.createFailSafeTaskRunner().execute(loader);
            TaskFactory.createFailSafeTaskRunner().execute(batch);
        });
        // Only the batch is awaited; the loader is checked afterwards and must have succeeded in
        // every test, even when the zip fails.
        Loopback.await(batch::isFinished);
        assertEquals(AbsTask.TaskState.SUCCEED, loader.stateMachine.getCurrent());
        return batch;
    }

    @Test
    public void listIsDownloadedAndUnzippedUnderTypeIdVersion() throws Exception {
        BatchZipTask batch = runChain();

        assertEquals(AbsTask.TaskState.SUCCEED, batch.stateMachine.getCurrent());
        File config = new File(RuntimeEnvironment.getApplication().getFilesDir(), "effect/cartoon/3/config.json");
        assertEquals("{\"layers\":1}", new String(Files.readAllBytes(config.toPath()), StandardCharsets.UTF_8));
        // The version string stored under id cartoon is 3 once the unzip succeeds.
        assertEquals("3", UserPreference.getString("cartoon", ""));
    }

    @Test
    public void failedZipFailsTheBatchAndLeavesNoFolder() throws Exception {
        zipStatus = 404;
        BatchZipTask batch = runChain();

        assertEquals(AbsTask.TaskState.FAIL, batch.stateMachine.getCurrent());
        // The failed download leaves neither a version folder nor a stored version for cartoon.
        assertFalse(new File(RuntimeEnvironment.getApplication().getFilesDir(), "effect/cartoon/3").exists());
        assertTrue(UserPreference.getString("cartoon", "").isEmpty());
    }

    @Test
    public void zipErrorReplyCutShortFailsTheBatch() throws Exception {
        zipStatus = 500;
        cutBody = true;
        BatchZipTask batch = runChain();

        assertEquals(AbsTask.TaskState.FAIL, batch.stateMachine.getCurrent());
    }

    /**
     * Builds an in-memory zip with a single entry; ZipCacheVersionTest uses it too. Closing the
     * stream in the try writes the zip's end records before the bytes are taken.
     */
    static byte[] zip(String name, String content) throws Exception {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try (ZipOutputStream zos = new ZipOutputStream(bytes)) {
            zos.putNextEntry(new ZipEntry(name));
            zos.write(content.getBytes(StandardCharsets.UTF_8));
            zos.closeEntry();
        }
        return bytes.toByteArray();
    }
}
