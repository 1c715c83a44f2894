/*
 * Declares the recording controller that codec filters, capture nodes and listeners are attached
 * to. BaseCodecFilter registers itself through addEventListener and addCallback, detaches through
 * removeEventListener, removeCallback and releaseInput, and calls setInput and resetInput while
 * stopping and recovering from an error. Other members add and remove nodes and inputs, with or
 * without RecordParameters, set bitrate, volume and filters, pause and resume, and run the
 * lifecycle from prepare to release.
 */
package com.dorviria.pipline.core;

import com.core.glcore.cv.FaceDetectInterface;
import com.dorviria.pipline.MessageQueue;
import com.dorviria.pipline.Pipeline;
import com.dorviria.pipline.PipelineOutput;
import com.dorviria.pipline.config.RecordParameters;
import com.dorviria.pipline.core.callback.ControllerCallback;
import com.dorviria.pipline.core.camera.PipelineNode;
import com.dorviria.pipline.core.control.NodeHandler;
import com.dorviria.pipline.effect.EffectFilter;
import com.dorviria.pipline.encoder.codec.MediaEncoder;
import com.dorviria.pipline.push.Pusher;

import project.android.imageprocessing.g;

public interface RecordController
{

    public enum DecodeMode
    {
        HARD_DECODE,
        SOFT_DECODE,
    }

    void startRecord();

    void setBitrate(int bitrate);

    void setFaceDetector(FaceDetectInterface faceDetector);

    void setCallback(ControllerCallback callback);

    void setNode(PipelineNode node);

    /**
     * Node and input methods come in pairs, one plain and one taking RecordParameters.
     */
    void startNode(PipelineNode node, RecordStateHandler input);

    void startNodeWithParams(PipelineNode node, RecordStateHandler input, RecordParameters parameters);

    void attachNode(PipelineNode node, Object target, boolean enabled);

    void setRecordNode(NodeHandler handler);

    void setInput(RecordStateHandler input);

    void setInputWithParams(RecordStateHandler input, RecordParameters parameters);

    void setParameters(RecordParameters parameters);

    void addEventListener(MessageQueue.MessageListener listener);

    void addStateListener(MessageQueue.StateListener listener);

    void addCallback(MessageQueue.RecordCallback callback);

    void setEncoderCallback(MediaEncoder.Callback callback);

    void setPushListener(Pusher.Listener listener);

    void setPushListenerWithInput(Pusher.Listener listener, RecordStateHandler input);

    void setFilter(EffectFilter filter);

    void setOutputListener(PipelineOutput.Listener listener);

    void setOutputFilter(PipelineOutput.Filter filter);

    void onEvent(Object event);

    void setFilterWithName(g filter, String name);

    void setEnabled(boolean enabled);

    void stopRecord();

    void setVolume(int volume);

    void removeNode(PipelineNode node);

    void removeNodeWithParams(PipelineNode node, RecordStateHandler input, RecordParameters parameters);

    void removeInput(RecordStateHandler input);

    void removeInputWithParams(RecordStateHandler input, RecordParameters parameters);

    void removeEventListener(MessageQueue.MessageListener listener);

    void removeStateListener(MessageQueue.StateListener listener);

    void removeCallback(MessageQueue.RecordCallback callback);

    void onEventRemove(Object event);

    void setPausedFlag(boolean paused);

    void pauseRecord();

    void resetNode(PipelineNode node);

    /**
     * BaseCodecFilter calls resetInput when its own error starts a reconnect, and releaseInput
     * when it detaches from the controller.
     */
    void resetInput(RecordStateHandler input);

    long getTimeOffset();

    void releaseNode(PipelineNode node);

    void releaseInput(RecordStateHandler input);

    Pipeline getPipeline(PipelineNode node);

    boolean isRecording();

    int getFrameCount();

    boolean isReady();

    void pause();

    void resume();

    Pipeline getMainPipeline();

    MessageQueue.Dispatcher getDispatcher();

    void prepare();

    void clear();

    void release();
}
