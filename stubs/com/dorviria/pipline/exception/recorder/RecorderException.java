// Stand-in for the pipeline SDK's recorder error: wraps the cause and names the recorder stage in its message.
package com.dorviria.pipline.exception.recorder;

public class RecorderException extends Exception {

    /** The recorder stage in which the error came up. */
    public enum Stage {
        PREPARE
    }

    public RecorderException(Exception cause, Stage stage) {
        super(String.valueOf(stage), cause);
    }
}
