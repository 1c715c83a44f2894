// Stand-in for the pipeline SDK's recording error: wraps the cause and names the step that failed in its message.
package com.dorviria.pipline.codec.exception;

public class RecordException extends Exception {

    /** The step of the recording that failed. */
    public enum ErrorType {
        RECORD, STOP
    }

    public RecordException(Exception cause, ErrorType type) {
        super(String.valueOf(type), cause);
    }
}
