/*
 * A ControlNode that adds no members of its own.
 */
package com.dorviria.pipline.core.control;

public interface RecordNode extends ControlNode {
}
