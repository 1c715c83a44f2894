/*
 * Tests that a cached API request fills both its memory and disk caches on a miss and is then
 * answered from memory without the network, and that ApiCache loads a missing key through its
 * loader only once. ConfigRequest sends its cache hooks into the two static maps, so the test sees
 * exactly what the request stored. The loopback server counts hits and always answers with the
 * same JSON whose data name is "net". A cached answer and a fresh one can therefore only be told
 * apart by the listener's event order and the hit count.
 */
package com.talvetra.foundation.api.base;

import static org.junit.Assert.assertEquals;

import com.talvetra.foundation.Loopback;
import com.talvetra.foundation.api.cache.ApiCache;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

@RunWith(RobolectricTestRunner.class)
public class CachedApiRequestTest {

    /**
     * Static because ConfigRequest is a static nested class that reads them directly; they outlive
     * a test instance, so setUp clears both.
     */
    static final Map<String, BaseApiRequestTest.Reply> memory = new HashMap<>();
    static final Map<String, BaseApiRequestTest.Reply> disk = new HashMap<>();

    static class ConfigRequest extends CachedApiRequest<BaseApiRequestTest.Reply> {
        ConfigRequest(String url) {
            // The test expects "config" to be the key under which both maps are filled.
            super(BaseApiRequestTest.USER, url, "config");
        }

        /**
         * Returns the URL unchanged so the request goes straight to the loopback server.
         */
        @Override public String resolveUrl(String url) { return url; }
        @Override public void saveToDisk(String key, BaseApiRequestTest.Reply data) { disk.put(key, data); }
        @Override public void saveToMemory(String key, BaseApiRequestTest.Reply data) { memory.put(key, data); }
        @Override public BaseApiRequestTest.Reply loadFromDisk(String key) { return disk.get(key); }
        @Override public BaseApiRequestTest.Reply loadFromMemory(String key) { return memory.get(key); }
    }

    private Loopback server;
    private final AtomicInteger hits = new AtomicInteger();
    private final List<String> events = new ArrayList<>();

    /**
     * Records each callback in the order it fires. Because useCachedData returns true, the second
     * request is expected to stop at the cached value.
     */
    private final CacheListener<BaseApiRequestTest.Reply> listener = new CacheListener<BaseApiRequestTest.Reply>() {
        @Override public boolean useCachedData(BaseApiRequestTest.Reply cached) {
            events.add("cached " + cached.data.name);
            return true;
        }
        @Override public void onSuccess(BaseApiRequestTest.Reply data) { events.add("success " + data.data.name); }
    };

    @Before
    public void setUp() throws Exception {
        memory.clear();
        disk.clear();
        // Counts every request and replies 200 with a fixed body: ec 0 and data name "net".
        server = new Loopback(exchange -> {
            hits.incrementAndGet();
            byte[] out = "{\"ec\":0,\"data\":{\"name\":\"net\"}}".getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(200, out.length);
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
    public void missFetchesAndFillsBothCachesThenMemoryHitSkipsTheNetwork() throws Exception {
        new ConfigRequest(server.url("/config/user/get")).executeWithCache(listener);
        // Waits for the disk write, then expects the memory entry to be present as well.
        Loopback.await(() -> disk.containsKey("config"));
        assertEquals("net", memory.get("config").data.name);

        // A second request under the same key: the expected events are "success net" then "cached
        // net", with only one server hit in all.
        new ConfigRequest(server.url("/config/user/get")).executeWithCache(listener);
        Loopback.await(() -> events.size() == 2);
        assertEquals("[success net, cached net]", events.toString());
        assertEquals(1, hits.get());
    }

    @Test
    public void apiCacheLoadsMissesOnceThroughItsLoader() throws Exception {
        AtomicInteger loads = new AtomicInteger();
        // The loader appends a running count, so a second load would give "loaded k 2". The second
        // get still giving "loaded k 1" shows the first result was kept, and put then replaces it.
        ApiCache.getInstance().setLoader(key -> "loaded " + key + " " + loads.incrementAndGet());
        assertEquals("loaded k 1", ApiCache.getInstance().get("k"));
        assertEquals("loaded k 1", ApiCache.getInstance().get("k"));
        ApiCache.getInstance().put("k", "fresh");
        assertEquals("fresh", ApiCache.getInstance().get("k"));
    }
}
