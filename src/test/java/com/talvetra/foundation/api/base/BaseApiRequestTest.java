/*
 * Tests BaseApiRequest against a loopback HTTP server whose reply status and body each test sets.
 * The handler counts hits and records the cookie header and request body, so tests can check what
 * was sent and how many attempts were made. Callbacks append to an event list, and Loopback.await
 * drives the main looper until finish appears. parseRules calls parseResponse directly with JSON
 * strings to pin the code chosen for each shape of reply.
 */
package com.talvetra.foundation.api.base;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.talvetra.foundation.Loopback;
import com.talvetra.foundation.account.IUser;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

@RunWith(RobolectricTestRunner.class)
public class BaseApiRequestTest {

    /**
     * The data field maps the reply's data object; vip is a boolean that parseRules fills from the
     * number 1.
     */
    public static class Reply extends ApiModel {
        Data data;

        static class Data {
            String name;
            boolean vip;
        }
    }

    static class ProfileRequest extends BaseApiRequest<Reply> {
        ProfileRequest(IUser user, String url) {
            super(user, url);
            // face_id goes into the request's own params so the body check can find it next to the
            // common ones.
            params.put("face_id", "7");
        }

        @Override
        public String resolveUrl(String url) {
            return url;
        }
    }

    static final IUser USER = new IUser() {
        @Override public String getUserId() { return "u-1"; }
        @Override public String getUserType() { return "temp"; }
        @Override public String getSessionId() { return "s-1"; }
    };

    private Loopback server;
    /**
     * volatile because the server handler runs on the pool's threads while the test thread sets
     * and reads these fields.
     */
    private volatile int status = 200;
    private volatile String reply;
    private final AtomicInteger hits = new AtomicInteger();
    private volatile String cookie;
    private volatile String body;
    private final List<String> events = new ArrayList<>();

    private final ApiResultCallback<Reply> callback = new ApiResultCallback<Reply>() {
        @Override public void onSuccess(Reply data) { events.add("success " + data.data.name); }
        @Override public void onError(int code, String desc) { events.add("error " + code + " " + desc); }
        @Override public void onFinish() { events.add("finish"); }
    };

    @Before
    public void setUp() throws Exception {
        server = new Loopback(exchange -> {
            hits.incrementAndGet();
            cookie = exchange.getRequestHeaders().getFirst("cookie");
            ByteArrayOutputStream buf = new ByteArrayOutputStream();
            try (InputStream in = exchange.getRequestBody()) {
                byte[] b = new byte[4096];
                for (int n; (n = in.read(b)) != -1; ) {
                    buf.write(b, 0, n);
                }
            }
            // The whole body is read before replying and decoded as UTF-8 for the form-data name
            // checks.
            body = buf.toString("UTF-8");
            byte[] out = reply.getBytes(StandardCharsets.UTF_8);
            // The content length is the byte count of the UTF-8 reply, not its character count.
            exchange.sendResponseHeaders(status, out.length);
            try (OutputStream os = exchange.getResponseBody()) {
                os.write(out);
            }
        });
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void sendsParamsAndSessionAndDeliversParsedData() throws Exception {
        reply = "{\"ec\":0,\"em\":\"\",\"data\":{\"name\":\"ok\"}}";
        new ProfileRequest(USER, server.url("/user/profile/me")).execute(callback);

        Loopback.await(() -> events.contains("finish"));
        assertEquals("[success ok, finish]", events.toString());
        // Only the session id goes in the cookie, written as SESSIONID=value followed by a
        // semicolon.
        assertEquals("SESSIONID=s-1;", cookie);
        // lat, lng and uuid are expected alongside face_id, so the base request adds them to every
        // call.
        for (String param : new String[]{"lat", "lng", "uuid", "face_id"}) {
            assertTrue(param, body.contains("name=\"" + param + "\""));
        }
    }

    @Test
    public void httpErrorIsRetriedThenReachesErrorCallback() throws Exception {
        status = 500;
        reply = "oops";
        new ProfileRequest(USER, server.url("/user/profile/me")).execute(callback);

        Loopback.await(() -> events.contains("finish"));
        // -4 with the text Server error is what the callback gets after the HTTP 500.
        assertEquals("[error -4 Server error, finish]", events.toString());
        // Five hits: the first attempt plus four retries, each answered with 500.
        assertEquals(5, hits.get());
    }

    @Test
    public void parseRules() {
        ProfileRequest request = new ProfileRequest(USER, "http://127.0.0.1/");

        ApiResponse<Reply> ok = request.parseResponse("{\"ec\":0,\"data\":{\"name\":\"a\",\"vip\":1}}");
        assertTrue(ok.isSuccess());
        // ec 0 means success, and the number 1 is read as true for vip.
        assertTrue(ok.getData().data.vip);

        ApiResponse<Reply> denied = request.parseResponse("{\"ec\":403,\"em\":\"denied\"}");
        assertEquals(403, denied.getCode());
        assertEquals("denied", denied.getMessage());

        // A reply with no ec yields CODE_URL_ERROR.
        assertEquals(BaseApiRequest.CODE_URL_ERROR, request.parseResponse("{\"em\":\"x\"}").getCode());
        // Text that is not JSON yields CODE_NETWORK_ERROR.
        assertEquals(BaseApiRequest.CODE_NETWORK_ERROR, request.parseResponse("<html>").getCode());
        // A data array where an object is expected yields CODE_RESPONSE_ERROR.
        assertEquals(BaseApiRequest.CODE_RESPONSE_ERROR, request.parseResponse("{\"ec\":0,\"data\":[1]}").getCode());
    }
}
