/*
 * Tests NetworkRequest's multipart upload against a loopback server whose reply status each test
 * sets. The handler reads the whole request body into body, so the test can check that the file
 * part and the form field were sent. It also counts hits, which lets the test check retries. The
 * callback fields are volatile because they are written on another thread and polled by the test
 * through Loopback.await.
 */
package com.talvetra.foundation.api.base;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.talvetra.foundation.Loopback;
import com.talvetra.foundation.util.RequestParam;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;
import java.nio.file.Files;
import java.util.Collections;
import java.util.concurrent.atomic.AtomicInteger;

import okhttp3.Response;

@RunWith(RobolectricTestRunner.class)
public class NetworkRequestTest {
    private Loopback server;
    /**
     * Read on the server thread after the test sets it, hence volatile.
     */
    private volatile int status = 200;
    private volatile String body = "";
    private final AtomicInteger hits = new AtomicInteger();
    private volatile float progress;
    private volatile int response;
    private volatile int error;

    private final NetworkRequest.RequestCallback callback = new NetworkRequest.RequestCallback() {
        @Override public void onSuccess(Response r) { response = r.code(); }
        @Override public void onError(int errorCode) { error = errorCode; }
        @Override public void onProgress(float p) { progress = p; }
    };

    @Before
    public void setUp() throws Exception {
        server = new Loopback(exchange -> {
            hits.incrementAndGet();
            ByteArrayOutputStream buf = new ByteArrayOutputStream();
            try (InputStream in = exchange.getRequestBody()) {
                byte[] b = new byte[4096];
                // Copies the body in 4 KB chunks until read returns -1 at the end of the stream.
                for (int n; (n = in.read(b)) != -1; ) {
                    buf.write(b, 0, n);
                }
            }
            body = buf.toString("UTF-8");
            // A length of -1 sends the status with no response body.
            exchange.sendResponseHeaders(status, -1);
            exchange.close();
        });
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /**
     * Writes a small file into the app's cache dir and wraps it as the single file parameter. The
     * test expects "face.jpg" to show up as the multipart filename.
     */
    private RequestParam[] face() throws Exception {
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), "face.jpg");
        Files.write(file.toPath(), "jpeg bytes".getBytes("UTF-8"));
        return new RequestParam[]{new RequestParam("face.jpg", file, "fileblock", "image/jpg")};
    }

    @Test
    public void uploadsFileWithParamsAndReportsProgress() throws Exception {
        new NetworkRequest(callback, server.url("/upload/face/avatar"), Collections.singletonMap("type", "1"), face()).startRequest();

        Loopback.await(() -> response != 0);
        assertEquals(200, response);
        // Progress is expected to end at exactly 1.
        assertEquals(1f, progress, 0f);
        assertTrue(body.contains("filename=\"face.jpg\""));
        assertTrue(body.contains("jpeg bytes"));
        assertTrue(body.contains("name=\"type\""));
    }

    @Test
    public void failedUploadIsRetriedThenReportsLowBitsOfTheCode() throws Exception {
        // Every attempt now fails. The test expects five requests in all, then an onError call
        // carrying ERROR_CODE_3.
        status = 500;
        new NetworkRequest(callback, server.url("/upload/face/avatar"), Collections.singletonMap("type", "1"), face()).startRequest();

        Loopback.await(() -> error != 0);
        assertEquals(NetworkRequest.ERROR_CODE_3, error);
        assertEquals(5, hits.get());
    }
}
