// Stand-in for the streaming engine's record input type (a source node a session records from).
package com.dorviria.pipline.core.record;

public interface RecordInput {
}
