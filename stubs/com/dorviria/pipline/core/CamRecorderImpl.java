// Stand-in for the streaming engine's recorder-manager interface: the calls its codec filter manager answers.
package com.dorviria.pipline.core;

import com.core.glcore.cv.FaceDetectInterface;
import com.dorviria.pipline.MomoPipeline;
import com.dorviria.pipline.Pipeline;
import com.dorviria.pipline.PipelineInterfaces;
import com.dorviria.pipline.config.RecordParameters;
import com.dorviria.pipline.core.camera.PipelineNode;
import com.dorviria.pipline.core.codec.Codec;
import com.dorviria.pipline.core.record.RecordWatcher;
import com.dorviria.pipline.event.pipeline.PipelineEvents;
import com.dorviria.pipline.render.PipelineRenderer;
import com.dorviria.pipline.report.BasePushReporter;

import project.android.imageprocessing.g;

public interface CamRecorderImpl {
    void addStateCallback(PipelineInterfaces.StateCallback callback);

    void addErrorCallback(PipelineInterfaces.ErrorCallback callback);

    void addEventCallback(PipelineInterfaces.EventCallback callback);

    void removeStateCallback(PipelineInterfaces.StateCallback callback);

    void removeErrorCallback(PipelineInterfaces.ErrorCallback callback);

    void removeEventCallback(PipelineInterfaces.EventCallback callback);

    void startRecord();

    void stopRecord();

    void pauseRecord();

    void setFpsListener(MomoPipeline.FpsListener listener);

    void setWatcher(RecordWatcher watcher);

    void setCodecListener(MomoPipeline.StateListener listener);

    void setFaceDetect(FaceDetectInterface detectInterface);

    void setReportConfig(BasePushReporter.Listener config);

    void setReportConfig(BasePushReporter.Listener listener, StreamItem streamItem);

    void setFrameRate(int rate);

    void setQuality(int quality);

    long getTimeOffset();

    boolean isRecording();

    void setEventListener(PipelineEvents.Listener listener);

    int getFrameCount();

    void setRenderer(PipelineRenderer renderer);

    void setRenderParams(RecordParameters config);

    void setCodec(Codec codec);

    void setSurface(Object surface);

    void flushPipeline();

    void setMirror(boolean mirror);

    void release();

    void addNode(PipelineNode node);

    void removeNode(PipelineNode node);

    boolean isReady();

    void updateNode(PipelineNode node);

    void attachSurface(Object surface);

    void changeRenderer(PipelineNode node, Object surface, boolean restart);

    void destroy();

    void startStream(PipelineNode node, StreamItem item, RecordParameters config);

    void startStream(StreamItem item, RecordParameters config);

    void removeStream(PipelineNode node, StreamItem item);

    void removeStream(StreamItem item);

    void bindStream(PipelineNode node, StreamItem item, RecordParameters config);

    void bindStream(StreamItem item, RecordParameters config);

    void restart();

    void prepare(PipelineNode node);

    void stop();

    void stopStream(StreamItem item);

    void addPendingFilter(StreamItem item);

    void removePendingFilter(StreamItem item);

    Pipeline getPipeline();

    PipelineInterfaces.Controller getController();

    Pipeline findPipeline(PipelineNode node);

    void bindTarget(g target, String source);

    void setLogEnabled(boolean enable);
}
