// Stand-in for the streaming engine's record watcher type a session is given.
package com.dorviria.pipline.core.record;

public interface RecordWatcher {
}
