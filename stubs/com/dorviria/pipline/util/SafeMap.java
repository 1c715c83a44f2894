// Stand-in for the streaming engine's thread-safe map: every call holds the map's lock, and values()
// is a copy, so callers may change the map while they go through it.
package com.dorviria.pipline.util;

import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.Map;

public class SafeMap<K, V> {
    private final Map<K, V> map = new LinkedHashMap<>();

    public synchronized V put(K key, V value) {
        return map.put(key, value);
    }

    public synchronized V get(K key) {
        return map.get(key);
    }

    public synchronized V remove(K key) {
        return map.remove(key);
    }

    public synchronized boolean containsKey(K key) {
        return map.containsKey(key);
    }

    public synchronized Collection<V> values() {
        return new ArrayList<>(map.values());
    }

    public synchronized void clear() {
        map.clear();
    }
}
