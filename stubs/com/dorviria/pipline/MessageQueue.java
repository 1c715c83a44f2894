// Stand-in for the streaming engine's record message queue: only the listener types a record input registers with.
package com.dorviria.pipline;

import android.opengl.EGLContext;

import com.dorviria.pipline.config.RecordParameters;

public class MessageQueue {

    /** Progress and outcome messages of a recording, each naming the node it came from. */
    public interface MessageListener {
        void onError(int what, int extra, Object from);

        void onProgress(int status, int percentage, Object from);

        void onRecordPrepared(Object from);

        void onRecordStop(Object from);
    }

    /** Called when a recording starts and when the codec must be rebuilt for a pipeline. */
    public interface RecordCallback {
        void onRecordStart(RecordParameters recorder, EGLContext context);

        void resetCodec(Pipeline input, RecordParameters recorder);
    }

    public interface StateListener {
    }

    public static class Dispatcher {
    }
}
