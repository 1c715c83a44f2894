/*
 * Builds and drives a local video-editing pipeline. start opens each input through openSource into
 * a SourceMap and sums the playable duration. It then wires a FrameDispatcher to a file Recorder
 * in output mode or to a VideoMixer in live mode, adding overlay, effects and audio processors.
 * start2 must follow a successful start: it starts the dispatcher and creates the Player, whose
 * position callbacks feed the dispatcher's timestamps. A later start on a loaded engine swaps
 * inputs and processors through switchConfig. The listener setters, configure calls, start,
 * start2, stopPlayback and release serialize on configLock.
 */
package com.talvetra.moment.engine;

import android.annotation.TargetApi;
import android.app.Activity;
import android.graphics.ImageFormat;
import android.graphics.SurfaceTexture;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.view.SurfaceHolder;

import com.core.glcore.config.MRConfig;
import com.core.glcore.config.MRCoreParameters;
import com.core.glcore.config.PacketData;
import com.core.glcore.gl.EGL14Wrapper;
import com.core.glcore.util.Log4Cam;
import com.talvetra.moment.callback.Callbacks;
import com.talvetra.moment.encoder.Encoder;
import com.talvetra.moment.mediautils.AudioMixerProcessor;
import com.talvetra.moment.mediautils.AudioPlayer;
import com.talvetra.moment.mediautils.EffectsProcessor;
import com.talvetra.moment.mediautils.EglFactory;
import com.talvetra.moment.mediautils.EglRenderProcessor;
import com.talvetra.moment.mediautils.FrameDispatcher;
import com.talvetra.moment.mediautils.FrameProcessor;
import com.talvetra.moment.mediautils.GLProcessor;
import com.talvetra.moment.mediautils.MediaSource;
import com.talvetra.moment.mediautils.Overlay;
import com.talvetra.moment.mediautils.Player;
import com.talvetra.moment.mediautils.Recorder;
import com.talvetra.moment.mediautils.SourceMap;
import com.talvetra.moment.mediautils.TextureSurface;
import com.talvetra.moment.mediautils.Timeline;
import com.talvetra.moment.mediautils.VideoDecoder;
import com.talvetra.moment.mediautils.VideoMixer;
import com.talvetra.moment.mediautils.config.AudioConfig;
import com.talvetra.moment.mediautils.config.AudioTrack;
import com.talvetra.moment.mediautils.config.Effect;
import com.talvetra.moment.mediautils.config.EffectItem;
import com.talvetra.moment.mediautils.config.MediaConfig;
import com.talvetra.moment.mediautils.config.Segment;
import com.talvetra.moment.mediautils.config.TimelineConfig;
import project.android.imageprocessing.b.a_2;

import java.lang.ref.WeakReference;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * 本地视频编辑引擎，负责解码、混音、渲染及录制
 */
public class MomentEngine implements GLProcessor.ProcessorListener, GLProcessor.ProcessorCallback, VideoMixer.MixerListener {

    /**
     * Log tag for the audio-mixer and config errors logged in startInternal and switchConfig.
     */
    String tag = "MomoProcess";
    /**
     * Created once through eglFactory in startInternal and handed to every decoder openSource
     * makes, to the dispatcher, the secondary render path and the TextureSurface; release clears
     * it together with the factory.
     */
    private EGL14Wrapper eglCore;
    private TextureSurface surfaceRenderer;
    private EglFactory eglFactory;
    /**
     * Optional; only applyConfig reads it, to seed coreParameters.
     */
    MRConfig config;
    /**
     * Held weakly so the engine does not keep the view's holder alive; setSurfaceHolder
     * dereferences it right after storing it.
     */
    WeakReference<SurfaceHolder> surfaceHolderRef;
    private a_2 filterInput;
    /**
     * Live surface mode only: startInternal builds this render path and secondaryEncoderInput, its
     * own Encoder over the same coreParameters.
     */
    EglRenderProcessor secondaryEncoder;
    /**
     * Built from coreParameters in startInternal and handed to the dispatcher; release only drops
     * the reference.
     */
    Encoder encoder;
    Encoder secondaryEncoderInput;
    /**
     * At most one instance exists, because each new track releases the previous mixer before
     * creating its own.
     */
    AudioMixerProcessor audioMixer;
    EffectsProcessor effectsProcessor;
    Timeline timeline;
    Overlay overlay;
    Player player;
    /**
     * The FrameDispatcher built in startInternal; it gets the processors, timeline, encoder and
     * output target, and onTimestamp feeds it the player's position.
     */
    FrameDispatcher videoDecoder;
    AudioPlayer audioPlayer;
    Recorder recorder;
    /**
     * Live mode only: a VideoMixer that takes the processor chain in place of the dispatcher and
     * receives every encoded packet through onEncodedFrame.
     */
    VideoMixer audioMixerRef;
    /**
     * applyConfig creates it; startInternal fills the fields still at 0 from the first opened
     * source and overwrites the encode size.
     */
    MRCoreParameters coreParameters;

    Handler mainHandler = new Handler(Looper.getMainLooper());

    /**
     * Texture id of the TextureSurface created in live surface mode.
     */
    int textureId;

    /**
     * Zero until configureVideo or the first source opened while either is 0 sets them, so that
     * first source fixes the size used for all later ones.
     */
    int videoWidth = 0;
    int videoHeight = 0;
    /**
     * Audio format defaults handed to decoders, mixers, effects, overlay and recorder when each is
     * built; configureAudio overrides them.
     */
    private int audioSampleRate = 44100;
    private int audioChannels = 1;
    private int audioBitsPerSample = 16;
    /**
     * This field holds the fps given to configureVideo or the MRConfig, not an audio bitrate. startInternal copies
     * it into coreParameters.videoFPS when it is nonzero.
     */
    private int audioBitrateKbps = 20;
    /**
     * 3 × 1024 × 1024 = 3,145,728 by default; a positive MRConfig bitrate or configureVideo
     * replaces it.
     */
    private int videoBitrate = 3 * 1024 * 1024;
    private int videoRotation = 0;
    /**
     * Audio buffer size passed to the recorder; configureAudio sets it.
     */
    private int bufferSize = 64 * 1024;
    private boolean useHardwareEncoder = true;
    /**
     * Maps each input path to its opened MediaSource and play range; release nulls it and
     * startInternal recreates it.
     */
    SourceMap sourceMap = new SourceMap();
    MediaConfig mediaConfig;
    /**
     * Sum of the segment lengths (or the single file's length) in microseconds, recomputed by
     * startInternal and switchConfig.
     */
    long totalDurationUs = 0;
    Object frameLock = new Object();
    /**
     * start2 passes this to player.setLooping; setLooping stores it just before calling start2.
     */
    private boolean useFrontCamera = false;
    /**
     * Set by start2, pauseThread, seekInternal and switchConfig; cleared by stopThread and seekTo.
     * isPrepared reports it in live mode.
     */
    boolean running = false;
    /**
     * Receives each player position from PlayerCallback, after the dispatcher has been given it.
     */
    OnTimestampListener readyListener;
    /**
     * The target of EngineInfoListener; it is read without configLock.
     */
    Callbacks.OnInfoListener stateListener;
    private Callbacks.OnInfoListener engineCallback = new EngineInfoListener(this);
    OnErrorListener errorListener;
    /**
     * Notified through DispatcherListener, which is only registered in live surface mode.
     */
    OnReadyListener cameraListener;
    /**
     * Called when playback completes, and when the recorder finishes if a timeline was present at
     * start.
     */
    OnFinishListener sizeListener;
    Callbacks.OnVolumeListener volumeListener;
    long startTimeUs = 0;
    long lastTimeUs = 0;
    Object seekLock = new Object();
    /**
     * Last seek target in microseconds, set by seekInternal.
     */
    long seekPositionUs = 0;
    /**
     * Set only after a successful startInternal or switchConfig; start2 does nothing and returns
     * false until it is true.
     */
    private boolean prepared = false;
    /**
     * Set by seekTo; when true, startDecodeThread resumes processing on a new thread.
     */
    boolean looping = false;
    /**
     * Shared with the current dispatcher; release sets it to signal a stop.
     */
    private AtomicBoolean stopFlag = new AtomicBoolean(false);
    private Object configLock = new Object();
    /**
     * Selects the live path that renders through a TextureSurface and the secondary render path.
     */
    private boolean surfaceMode = false;
    private SurfaceTexture surfaceTexture;
    /**
     * Keeps start2 from starting twice and keeps stopPlayback from releasing an engine that start2
     * never started.
     */
    private boolean started = false;
    /**
     * True for live or record starts: the processors go to the VideoMixer, and no Recorder or
     * output file is used.
     */
    boolean liveMode = false;
    /**
     * setupFileInput builds an Overlay only when this index is nonzero.
     */
    private int fileStartIndex = 6;

    private Player.Listener playerListener = new PlayerListener(this);

    /**
     * 初始化全局Egl上下文
     */
    public static void initGlContext() {
        EGL14Wrapper.getGloableContex();
    }

    /**
     * 释放全局Egl上下文
     */
    public static void releaseGlContext() {
        EGL14Wrapper.release();
    }

    /**
     * Without an MRConfig, applyConfig zeroes every size so that startInternal takes them from the
     * input.
     */
    public MomentEngine() {
        this.applyConfig();
    }

    public MomentEngine(MRConfig config) {
        this.config = config;
        this.applyConfig();
    }

    /**
     * When seekTo asked for looping, resumes the dispatcher, mixer and player on a new thread via
     * StartTask; otherwise does nothing.
     */
    @Override
    public void startDecodeThread() {
        if (looping) {
            new Thread(new StartTask(this)).start();
        }
    }

    /**
     * Copies the encoded bytes into a packet the engine owns and feeds that same packet first to
     * the live mixer, then to the recorder. Positions are rewound to 0 around the copy and between
     * the two consumers so that each starts at the first byte.
     */
    @Override
    public void onEncodedFrame(ByteBuffer buffer, int length, long timeUs) {
        PacketData data = new PacketData(length);
        buffer.position(0);
        data.getFrameBuffer().position(0);
        // Transfers as many bytes as the packet's array holds; if the buffer has fewer remaining,
        // get throws BufferUnderflowException.
        buffer.get(data.getFrameBuffer().array());
        data.setBuffInfo(length, 0, 0, timeUs, 0);
        data.getFrameBuffer().position(0);
        buffer.position(0);

        if (audioMixerRef != null) {
            audioMixerRef.feedPacket(data);
        }
        data.getFrameBuffer().position(0);
        if (recorder != null) {
            recorder.writePacket(data);
        }
    }

    /**
     * PlayerCallback calls this with each player position before it notifies readyListener.
     */
    @Override
    public void onTimestamp(long time) {
        if (videoDecoder != null) {
            videoDecoder.updateTimestamp(time);
        }
    }

    /**
     * Rebuilds coreParameters. With a config, the visual and encode sizes, bitrate and fps are
     * copied and the video size is left at 0 for the first source to fill. Without one, every size
     * is 0.
     */
    public void applyConfig() {
        coreParameters = new MRCoreParameters();
        if (config != null) {
            coreParameters.videoWidth = 0;
            coreParameters.videoHeight = 0;
            coreParameters.visualWidth = config.getVisualSize().getWidth();
            coreParameters.visualHeight = config.getVisualSize().getHeight();
            coreParameters.encodeWidth = config.getEncodeSize().getWidth();
            coreParameters.encodeHeight = config.getEncodeSize().getHeight();
            coreParameters.videoBitrate = config.getVideoBitRate();
            coreParameters.videoFPS = config.getVideoFPS();
            // Unset (0) values keep the defaults.
            if (config.getVideoBitRate() > 0) {
                videoBitrate = config.getVideoBitRate();
            }
            if (config.getVideoFPS() > 0) {
                audioBitrateKbps = config.getVideoFPS();
            }
        } else {
            coreParameters.videoWidth = 0;
            coreParameters.videoHeight = 0;
            coreParameters.visualWidth = 0;
            coreParameters.visualHeight = 0;
            coreParameters.previewVideoWidth = 0;
            coreParameters.previewVideoHeight = 0;
            coreParameters.encodeWidth = 0;
            coreParameters.encodeHeight = 0;
        }
    }

    /**
     * 设置音量监听接口
     *
     * @param listener Callbacks.OnVolumeListener
     */
    public void setVolumeListener(Callbacks.OnVolumeListener listener) {
        // The listener setters lock only for the assignment; the callbacks read these fields
        // without the lock.
        synchronized (configLock) {
            volumeListener = listener;
        }
    }

    /**
     * @param l OnTimestampListener
     */
    public void setReadyListener(OnTimestampListener l) {
        synchronized (configLock) {
            readyListener = l;
        }
    }

    /**
     * @param l Callbacks.OnInfoListener
     */
    public void setStateListener(Callbacks.OnInfoListener l) {
        synchronized (configLock) {
            stateListener = l;
        }
    }

    /**
     * @param l OnErrorListener
     */
    public void setErrorListener(OnErrorListener l) {
        synchronized (configLock) {
            errorListener = l;
        }
    }

    /**
     * @param l OnReadyListener
     */
    public void setCameraListener(OnReadyListener l) {
        synchronized (configLock) {
            cameraListener = l;
        }
    }

    /**
     * @param l OnFinishListener
     */
    public void setSizeListener(OnFinishListener l) {
        synchronized (configLock) {
            sizeListener = l;
        }
    }

    /**
     * 利用指定音视频参数去生成本地视频
     *
     * @param videoWidth   宽度
     * @param videoHeight  高度
     * @param fps          帧率
     * @param bitRate      码率
     * @param rotate       旋转角度
     * @param isHardEncode 使用硬编
     */
    public void configureVideo(int videoWidth, int videoHeight, int fps, int bitRate, int rotate, boolean isHardEncode) {
        synchronized (configLock) {
            // 宽高向下对齐到16的倍数
            this.videoWidth = videoWidth >> 4 << 4;
            // Same rounding for both sides: a height of 1080 becomes 1072 (67 × 16), while 1920
            // and 720 stay unchanged.
            this.videoHeight = videoHeight >> 4 << 4;
            this.videoBitrate = bitRate;
            this.audioBitrateKbps = fps;
            this.videoRotation = rotate;
            this.useHardwareEncoder = isHardEncode;
        }
    }

    /**
     * 利用指定音视频参数去生成本地视频
     *
     * @param videoWidth   宽度
     * @param videoHeight  高度
     * @param fps          帧率
     * @param bitRate      码率
     * @param isHardEncode 使用硬编
     */
    public void configureVideo(int videoWidth, int videoHeight, int fps, int bitRate, boolean isHardEncode) {
        // Rotation 0 makes startInternal leave coreParameters.videoRotation as it was.
        configureVideo(videoWidth, videoHeight, fps, bitRate, 0, isHardEncode);
    }

    /**
     * 配置录制音频时的采样率,声道,位宽
     *
     * @param sampleRate      采样率
     * @param audioChannels   声道
     * @param sampleBit       位宽
     * @param audioBufferSize 音频缓冲的大小
     */
    public void configureAudio(int sampleRate, int audioChannels, int sampleBit, int audioBufferSize) {
        // Takes effect only for sources, processors and recorders created after this call, since
        // each receives the values when it is built.
        synchronized (configLock) {
            this.audioSampleRate = sampleRate;
            this.audioChannels = audioChannels;
            this.audioBitsPerSample = sampleBit;
            this.bufferSize = audioBufferSize;
        }
    }

    /**
     * Opens path as an NV21 VideoDecoder that uses the engine's audio format and EGL context.
     * Returns null for a null path, a failed open, or a nonpositive derived size. While videoWidth
     * or videoHeight is 0, the source sets the engine's output size, swapping sides for a rotation
     * of 90 or 270: a 1920x1080 stream rotated 90 gives 1080x1920.
     */
    private MediaSource openSource(String path) {
        if (path == null) {
            return null;
        }
        VideoDecoder dec = new VideoDecoder();
        dec.setAudioParams(audioSampleRate, audioBitsPerSample, audioChannels);
        dec.setEglWrapper(eglCore);
        dec.setInfoListener(engineCallback);
        if (!dec.open(path, ImageFormat.NV21)) {
            return null;
        }
        dec.setLoop(false);
        if (videoWidth == 0 || videoHeight == 0) {
            int videoRotate = dec.getRotation();
            if (videoRotate == 90 || videoRotate == 270) {
                videoWidth = dec.getHeight();
                videoHeight = dec.getWidth();
            } else {
                videoWidth = dec.getWidth();
                videoHeight = dec.getHeight();
            }
            if (videoWidth <= 0 || videoHeight <= 0) {
                return null;
            }
        }
        return dec;
    }

    private void releaseEffectItems(List<EffectItem> items) {
        if (items == null) {
            return;
        }
        for (EffectItem item : items) {
            item.release();
        }
    }

    /**
     * 按配置开始处理
     *
     * @param context    Activity上下文
     * @param config     媒体配置
     * @param outputPath 输出文件路径
     * @param isRecord   是否为实时模式
     */
    public boolean start(Activity context, MediaConfig config, String outputPath, boolean isRecord) {
        // Live mode (isRecord) needs no output path; otherwise a null path fails. The path is
        // passed on unchanged in both cases.
        synchronized (configLock) {
            String path = null;
            if (context == null || config == null) {
                return false;
            }
            if (!isRecord && outputPath == null) {
                return false;
            } else {
                path = outputPath;
            }
            this.liveMode = isRecord;
            return startInternal(context, config, path);
        }
    }

    /**
     * 按本地文件开始处理
     *
     * @param context    Activity上下文
     * @param inputPath  本地文件路径
     * @param outputPath 输出文件路径
     * @param record     是否为实时模式
     * @return 是否成功
     */
    public boolean start(Activity context, String inputPath, String outputPath, boolean record) {
        // Unlike the other overload, this does not check context; the input path is wrapped by
        // MediaConfig.fromPath.
        synchronized (configLock) {
            String path = null;
            if (inputPath == null) {
                return false;
            }
            if (!record && outputPath == null) {
                return false;
            } else {
                path = outputPath;
            }
            this.liveMode = record;
            return startInternal(context, MediaConfig.fromPath(inputPath), path);
        }
    }

    /**
     * @param inputPath    本地文件路径
     * @param outputFolder 输出文件路径
     * @param startIndex   起始序号
     * @param listener     Callbacks.ProgressListener
     */
    public void setupFileInput(String inputPath, String outputFolder, int startIndex, Callbacks.ProgressListener listener) {
        // Call before start: startInternal adds the overlay to the pipeline only if it exists by
        // then. The overlay is built once and only for a nonzero index, although fileStartIndex is
        // updated on every call.
        this.fileStartIndex = startIndex;
        if (overlay == null && fileStartIndex != 0) {
            overlay = new Overlay();
            overlay.setInputPath(inputPath);
            overlay.setProgressListener(listener);
            overlay.setAudioParams(audioSampleRate, audioBitsPerSample, audioChannels);
            overlay.setOutput(outputFolder, startIndex);
        }
    }

    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    private boolean startInternal(Activity context, MediaConfig mediaConfig, String outputPath) {
        synchronized (configLock) {
            String path = null;
            startTimeUs = 0;
            // A second start switches content without rebuilding the EGL context, recorder or
            // mixer.
            if (this.mediaConfig != null) {
                boolean ret = switchConfig(mediaConfig);
                return ret;
            }
            totalDurationUs = 0;
            boolean isSingleInput = true;

            // The factory and context survive between starts; only release clears them.
            if (eglFactory == null) {
                eglFactory = new EglFactory();
            }
            if (eglCore == null && eglFactory != null) {
                eglCore = eglFactory.create(null);
            }
            // release nulls the map, so a start after release needs a fresh one.
            if (sourceMap == null) {
                sourceMap = new SourceMap();
            }

            TimelineConfig tConfig = mediaConfig.getTimelineConfig();
            AudioConfig aConfig = mediaConfig.getAudioConfig();
            List<Segment> segments;
            List<Effect> effects;
            if (tConfig != null) {
                segments = tConfig.getSegments();
                if (segments != null && segments.size() > 0) {
                    for (Segment s : segments) {
                        // A segment without a path is skipped and adds nothing to the duration.
                        if (s.getPath() == null) {
                            continue;
                        }
                        MediaSource source = openSource(s.getPath());
                        if (source == null) {
                            release();
                            return false;
                        } else {
                            sourceMap.addSource(s.getPath(), source);
                        }
                        // Segment bounds arrive in milliseconds and are stored in microseconds.
                        sourceMap.setRange(s.getPath(), s.getStartMs() * 1000L, s.getEndMs() * 1000L);
                        long splitTime = source.getDurationUs();
                        // An end past the source's length is clipped to it. Start 2,000 ms and end
                        // 15,000 ms on a 10,000,000 µs file add 10,000,000 - 2,000,000 = 8,000,000
                        // µs; an end of 5,000 ms adds 3,000,000 µs.
                        if (s.getEndMs() * 1000L > splitTime) {
                            totalDurationUs += splitTime - s.getStartMs() * 1000L;
                        } else {
                            totalDurationUs += (s.getEndMs() - s.getStartMs()) * 1000L;
                        }
                    }
                    // The segments add up to no playable time, so start fails.
                    if (totalDurationUs == 0) {
                        return false;
                    }
                    // With segments present, the config's single path is ignored.
                    isSingleInput = false;
                } else {
                    isSingleInput = true;
                }
                effects = tConfig.getEffects();
                // A timeline is created whenever a timeline config exists; an EffectsProcessor
                // exists only if that config has effects.
                timeline = new Timeline();
                if (effects != null && effects.size() > 0) {
                    timeline.setEffects(effects);
                    effectsProcessor = new EffectsProcessor();
                    effectsProcessor.setAudioParams(audioSampleRate, audioBitsPerSample, audioChannels);
                    effectsProcessor.setEffects(effects);
                    effectsProcessor.init();
                }
                releaseEffectItems(tConfig.getEffectItems());
            } else {
                isSingleInput = true;
            }

            // The whole file plays: its range starts at 0 and the total duration is the source's
            // own.
            if (isSingleInput) {
                path = mediaConfig.getPath();
                if (path == null) {
                    return false;
                }
                MediaSource source = openSource(path);
                if (source == null) {
                    return false;
                } else {
                    sourceMap.addSource(mediaConfig.getPath(), source);
                }
                sourceMap.setRange(mediaConfig.getPath(), 0L, -1L);
                totalDurationUs = source.getDurationUs();
            }

            if (aConfig != null) {
                List<AudioTrack> audios = aConfig.getTracks();
                AudioConfig.Volume volume = aConfig.getVolume();
                if (audios != null) {
                    float volumecontrol = 1.0f;
                    if (volume != null) {
                        volumecontrol = volume.getValue();
                    }
                    // Each track with a path replaces the previous mixer, so only the last such
                    // track remains; one track that fails to prepare aborts the whole start.
                    for (AudioTrack au : audios) {
                        if (au.getPath() == null) {
                            continue;
                        } else {
                            if (audioMixer != null) {
                                audioMixer.release();
                            }
                            audioMixer = new AudioMixerProcessor();
                            audioMixer.setAudioParams(audioSampleRate, audioBitsPerSample, audioChannels);
                            if (!audioMixer.prepareRange(au.getPath(), au.getStartTime(), au.getEndTime())) {
                                Log4Cam.e(tag, "Init Audio Mixer error !! Audio File [" + au.getPath() + "] maybe not exist !!");
                                release();
                                return false;
                            }
                            audioMixer.setVolumes(volumecontrol, au.getVolume());
                        }
                    }
                } else {
                    // Without a track list, a volume alone yields an AudioPlayer carrying it; with
                    // neither, no audio stage is added.
                    if (volume != null) {
                        audioPlayer = new AudioPlayer();
                        audioPlayer.setVolume(volume.getValue());
                    }
                }
            }


            // The encode size is the output size rounded down to a multiple of 16: 1080x1920 gives
            // 1072x1920.
            int encodeVideoWidth = videoWidth >> 4 << 4;
            int encodeVideoHeight = videoHeight >> 4 << 4;

            // Video and preview sizes are filled only while still 0, but the encode size is always
            // overwritten, replacing any MRConfig encode size.
            if (coreParameters.videoWidth == 0 || coreParameters.videoHeight == 0) {
                coreParameters.videoWidth = videoWidth;
                coreParameters.videoHeight = videoHeight;
            }
            coreParameters.encodeWidth = encodeVideoWidth;
            coreParameters.encodeHeight = encodeVideoHeight;

            if (this.coreParameters.previewVideoHeight == 0 || this.coreParameters.previewVideoWidth == 0) {
                this.coreParameters.previewVideoWidth = videoWidth;
                this.coreParameters.previewVideoHeight = videoHeight;
            }

            //update video info
            if (videoBitrate != 0) {
                // Zero engine values keep whatever applyConfig put into coreParameters.
                coreParameters.videoBitrate = videoBitrate;
            }
            if (this.audioBitrateKbps != 0) {
                coreParameters.videoFPS = audioBitrateKbps;
            }
            if (videoRotation != 0) {
                coreParameters.videoRotation = videoRotation;
            }

            // Built only after coreParameters is complete, since they are passed in at
            // construction.
            encoder = new Encoder(coreParameters);

            FrameDispatcher preview = new FrameDispatcher();
            preview.setEglWrapper(eglCore);
            preview.setEncoder(encoder);

            if (!liveMode) {
                recorder = new Recorder();
                recorder.setOutputPath(outputPath);
                recorder.setVideoParams(coreParameters.encodeWidth, coreParameters.encodeHeight, coreParameters.videoFPS, coreParameters.videoBitrate,
                        coreParameters.videoGopSize, coreParameters.videoRotation, Recorder.DEFAULT_ENCODE_METHOD);
                recorder.setAudioParams(audioSampleRate, audioBitsPerSample, audioChannels, bufferSize, 8192);
                recorder.setInfoListener(engineCallback);
                if (useHardwareEncoder)
                    recorder.enableHardwareEncoder();
                // The recorder's finish reaches sizeListener only when the config had a timeline.
                if (timeline != null) {
                    recorder.setRecorderListener(new RecorderListener(this));
                }
                if (!recorder.prepare()) {
                    release();
                    return false;
                }
                // Processor order is overlay, effects, then one audio stage, with a mixer taking
                // precedence over a volume-only player.
                if (overlay != null) {
                    preview.addProcessor(overlay);
                }
                preview.addProcessor(effectsProcessor);
                if (audioMixer != null) {
                    preview.addProcessor(audioMixer);
                } else if (audioPlayer != null) {
                    preview.addProcessor(audioPlayer);
                }
                // The dispatcher's output goes into the recorder's input.
                preview.setOutputTarget(recorder.getInput());
            } else {
                // Live mode: a VideoMixer takes the processors, with this engine registered as its
                // listener.
                this.audioMixerRef = new VideoMixer();
                audioMixerRef.setMixerListener(this);
                if (!audioMixerRef.init(this.audioSampleRate, this.audioBitsPerSample, this.audioChannels)) {
                    release();
                    return false;
                }
                if (audioMixerRef != null) {
                    audioMixerRef.addProcessor(this.overlay);
                    audioMixerRef.addProcessor(effectsProcessor);
                    if (audioMixer != null) {
                        audioMixerRef.addProcessor(audioMixer);
                    } else if (audioPlayer != null) {
                        audioMixerRef.addProcessor(audioPlayer);
                    }
                }
            }
            preview.setTimeline(timeline);
            preview.setInfoListener(engineCallback);
            preview.setProcessorListener((GLProcessor.ProcessorListener) this);
            videoDecoder = preview;
            // A fresh flag, so a dispatcher released earlier keeps its stop signal.
            stopFlag = new AtomicBoolean(false);
            videoDecoder.setStopFlag(stopFlag);
            // Live surface mode only: a listener reports the dispatcher's readiness, and a second
            // EGL render path with its own Encoder is built for the display.
            if (liveMode && surfaceMode) {
                videoDecoder.setDispatcherListener(new DispatcherListener(this));
                secondaryEncoder = new EglRenderProcessor();
                secondaryEncoderInput = new Encoder(coreParameters);
                secondaryEncoder.setEglWrapper(eglCore);
                secondaryEncoder.setEncoder(secondaryEncoderInput);
            }
            // Storing the config marks the engine as loaded, so the next start goes through
            // switchConfig.
            this.mediaConfig = mediaConfig;
            prepared = true;
            return true;
        }
    }

    /**
     * Swaps content on a running pipeline. It pauses the player and mixer, resets the source map,
     * looks up each path's source before opening a new one, and recomputes the duration. It then
     * rebuilds the processor list for the mixer or the dispatcher, flushes, restarts and resumes.
     * Unlike startInternal, a segment that fails to open is skipped rather than failing the
     * switch, and early failures undo the pause through resumeAfterSwitch.
     */
    private boolean switchConfig(MediaConfig config) {
        if (player != null) {
            player.pause();
        }
        if (audioMixerRef != null) {
            audioMixerRef.pause();
        }
        sourceMap.reset();

        totalDurationUs = 0;
        List<Segment> segments = config.getTimelineConfig() != null ? config.getTimelineConfig().getSegments() : null;
        if (segments != null && segments.size() > 0) {
            for (Segment s : segments) {
                MediaSource source = sourceMap.getSources().get(s.getPath());
                if (source == null) {
                    source = openSource(s.getPath());
                    if (source == null) {
                        continue;
                    } else {
                        sourceMap.addSource(s.getPath(), source);
                    }
                }
                sourceMap.setRange(s.getPath(), s.getStartMs() * 1000L, s.getEndMs() * 1000L);
                long splitTime = source.getDurationUs();
                // Same clipping to the source's length as in startInternal.
                if (s.getEndMs() * 1000L > splitTime) {
                    totalDurationUs += splitTime - s.getStartMs() * 1000L;
                } else {
                    totalDurationUs += (s.getEndMs() - s.getStartMs()) * 1000L;
                }
            }
        } else {
            if (config.getPath() == null) {
                resumeAfterSwitch();
                return false;
            }
            MediaSource source = sourceMap.getSources().get(config.getPath());
            if (source == null) {
                source = openSource(config.getPath());
                if (source == null) {
                    resumeAfterSwitch();
                    return false;
                } else {
                    sourceMap.addSource(config.getPath(), source);
                }
            }
            sourceMap.setRange(config.getPath(), 0L, -1L);
            totalDurationUs = source.getDurationUs();
        }
        TimelineConfig tConfig = config.getTimelineConfig();
        AudioConfig aConfig = config.getAudioConfig();

        List<Effect> effects;
        // Rebuilt on each switch in the order overlay, effects, audio, matching startInternal.
        List<FrameProcessor> filters = new ArrayList<FrameProcessor>();
        if (overlay != null) {
            overlay.reset();
            filters.add(overlay);
        }
        // A config with neither a timeline nor audio is refused after the sources above have
        // already been set.
        if (tConfig == null && aConfig == null) {
            Log4Cam.e(tag, "Config file error !");
            resumeAfterSwitch();
            return false;
        } else if (tConfig != null) {
            effects = tConfig.getEffects();
            if (timeline == null) {
                timeline = new Timeline();
            }
            timeline.setEffects(effects);
            // An existing effects processor is reused and only given the new effects; null effects
            // leave it out of the list.
            if (effects != null) {
                if (effectsProcessor != null) {
                    effectsProcessor.setEffects(effects);
                } else {
                    effectsProcessor = new EffectsProcessor();
                    effectsProcessor.setAudioParams(audioSampleRate, audioBitsPerSample, audioChannels);
                    effectsProcessor.setEffects(effects);
                    effectsProcessor.init();
                }
                filters.add(effectsProcessor);
            }
        } else {
            // Audio-only config: the timeline stays, but its effects are cleared.
            if (timeline == null) {
                timeline = new Timeline();
            }
            timeline.setEffects(null);
        }
        if (aConfig != null) {
            List<AudioTrack> audios = aConfig.getTracks();
            AudioConfig.Volume volume = aConfig.getVolume();
            if (audios != null) {
                float volumecontrol = 1.0f;
                if (volume != null) {
                    volumecontrol = aConfig.getVolume().getValue();
                }
                // 只使用第一条音轨
                for (AudioTrack au : audios) {
                    if (audioMixer != null) {
                        audioMixer.release();
                        audioMixer = null;
                    }
                    audioMixer = new AudioMixerProcessor();
                    audioMixer.setAudioParams(audioSampleRate, audioBitsPerSample, audioChannels);
                    // Unlike startInternal, a failed track here does not release the engine.
                    if (!audioMixer.prepareRange(au.getPath(), au.getStartTime(), au.getEndTime())) {
                        Log4Cam.e(tag, "Init Audio Mixer error !! Audio File [" + au.getPath() + "] maybe not exist !!");
                        return false;
                    }
                    audioMixer.setVolumes(volumecontrol, au.getVolume());
                    break;
                }
            } else {
                // No track list: any previous mixer is dropped, so an AudioPlayer is the only
                // possible audio stage.
                if (audioMixer != null) {
                    audioMixer.release();
                    audioMixer = null;
                }
                if (volume != null) {
                    audioPlayer = new AudioPlayer();
                    audioPlayer.setVolume(volume.getValue());
                }
            }
        }
        if (audioMixer != null) {
            filters.add(audioMixer);
        } else if (audioPlayer != null) {
            filters.add(audioPlayer);
        }
        // Live mode flushes the mixer and gives it the list; output mode gives it to the
        // dispatcher.
        if (liveMode) {
            if (audioMixerRef != null) {
                audioMixerRef.flush();
                audioMixerRef.setProcessors(filters);
            }
        } else {
            if (videoDecoder != null) {
                videoDecoder.setProcessors(filters);
            }
        }

        // In both modes the dispatcher gets the timeline and is flushed before the player
        // restarts.
        if (videoDecoder != null) {
            videoDecoder.setTimeline(timeline);
            videoDecoder.flush();
        }
        if (player != null) {
            player.restart();
        }
        this.mediaConfig = config;
        this.running = true;
        if (audioMixerRef != null) {
            audioMixerRef.resume();
        }
        prepared = true;
        return true;
    }

    /**
     * Undoes switchConfig's initial pause when it gives up.
     */
    private void resumeAfterSwitch() {
        if (player != null) {
            player.resume();
        }
        if (audioMixerRef != null) {
            audioMixerRef.resume();
        }
    }

    /**
     * 暂停处理，并在后台线程中执行停止任务
     */
    public void stopThread() {
        // Pauses the dispatcher, mixer and player on the caller's thread, then flushes the
        // dispatcher on a new thread through StopTask, so the caller does not wait for the flush.
        if (videoDecoder != null) {
            videoDecoder.pause();
        }
        if (audioMixerRef != null) {
            audioMixerRef.pause();
        }
        if (player != null) {
            player.pause();
        }
        running = false;
        Thread thread = new Thread(new StopTask(this));
        thread.start();
    }

    /**
     * 恢复处理
     */
    public void pauseThread() {
        // Resumes all three stages; each field is read once into a local, so a concurrent release
        // nulling it cannot strike between the check and the call.
        FrameDispatcher decoder = videoDecoder;
        if (decoder != null) {
            decoder.resume();
        }
        VideoMixer mixerRef = audioMixerRef;
        if (mixerRef != null) {
            mixerRef.resume();
        }
        Player p = player;
        if (p != null) {
            p.resume();
        }
        running = true;
    }

    /**
     * 启动渲染与播放
     */
    public boolean start2() {
        // Requires a successful start; a repeat call returns true and does nothing. It starts the
        // dispatcher (plus encoding when a recorder exists) and, in live mode, the secondary
        // render path. It then creates and prepares the Player once; if that prepare fails it
        // returns false with started still false.
        synchronized (configLock) {
            if (!prepared) {
                return prepared;
            } else if (started) {
                return true;
            }
            if (videoDecoder != null) {
                videoDecoder.setProcessorCallback((GLProcessor.ProcessorCallback) this);
                videoDecoder.prepare();
                videoDecoder.start();
                if (recorder != null) {
                    videoDecoder.startEncoding();
                }
            }
            if (secondaryEncoder != null && liveMode) {
                secondaryEncoder.prepare();
                secondaryEncoder.start();
            }
            if (player == null) {
                player = new Player();
                player.setLooping(useFrontCamera);
                player.setSourceMap(sourceMap);
                player.setListener(playerListener);
                player.setCallback(new PlayerCallback(this));
                if (!liveMode) {
                    player.setMode(1);
                }
                if (!player.prepare()) {
                    return false;
                }
            }
            started = true;
            running = true;
            return true;
        }
    }

    /**
     * 设置播放器的开关参数后启动
     */
    public boolean setLooping(boolean looping) {
        // The flag reaches only a Player that this start2 call creates; an existing player keeps
        // its setting.
        this.useFrontCamera = looping;
        return start2();
    }

    /**
     * 关闭底层播放器并释放资源
     */
    public void stopPlayback() {
        // Releases only after start2 succeeded; a prepared but never started engine is left
        // untouched.
        synchronized (configLock) {
            if (started) {
                started = false;
                release();
            }
        }
    }

    /**
     * Returns -1 when no timeline exists, such as before start or after release.
     */
    final long getCurrentPosition() {
        if (timeline != null) {
            return timeline.getCurrentPosition();
        }
        return -1;
    }

    /**
     * 设置显示视频的SurfaceHolder
     *
     * @param holder SurfaceHolder
     */
    public void setSurfaceHolder(SurfaceHolder holder) {
        // In live surface mode the dispatcher draws into a new TextureSurface's SurfaceTexture,
        // and the secondary render path draws its frames onto the holder's surface. In every other
        // case the dispatcher gets the holder's surface directly. Call after start, since the
        // dispatcher and EGL context are created there; otherwise only the reference is stored.
        surfaceHolderRef = new WeakReference<SurfaceHolder>(holder);
        if (liveMode) {
            if (surfaceMode) {
                surfaceRenderer = new TextureSurface(eglCore);
                surfaceRenderer.setSize(videoWidth, videoHeight);
                surfaceTexture = surfaceRenderer.getSurfaceTexture();
                textureId = surfaceRenderer.getTextureId();
                if (surfaceTexture != null) {
                    surfaceTexture.setOnFrameAvailableListener(new FrameAvailableListener(this));
                }
                if (secondaryEncoder != null) {
                    secondaryEncoder.setDisplaySurface(surfaceHolderRef.get().getSurface());
                }
                if (videoDecoder != null) {
                    videoDecoder.setDisplaySurface((Object) surfaceTexture);
                }
            } else if (videoDecoder != null) {
                videoDecoder.setDisplaySurface(surfaceHolderRef.get().getSurface());
            }
        } else {
            if (videoDecoder != null) {
                videoDecoder.setDisplaySurface(surfaceHolderRef.get().getSurface());
            }
        }
    }

    /**
     * 释放资源
     */
    public void release() {
        // Sets the stop flag before tearing anything down and releases the player before the
        // sources it plays. It nulls each component it releases, and clears mediaConfig so that
        // the next start does a full setup rather than switchConfig.
        synchronized (configLock) {
            stopFlag.set(true);
            if (player != null) {
                if (liveMode) {
                    player.setLooping(false);
                    player.pause();
                }
            }
            if (player != null) {
                player.release();
                player = null;
            }
            if (sourceMap != null) {
                sourceMap.release();
                sourceMap = null;
            }
            if (videoDecoder != null) {
                videoDecoder.release();
                videoDecoder = null;
            }
            if (secondaryEncoder != null) {
                secondaryEncoder.release();
                secondaryEncoder = null;
            }
            if (surfaceRenderer != null) {
                surfaceRenderer.release();
                surfaceRenderer = null;
            }
            if (audioMixer != null) {
                audioMixer.release();
                audioMixer = null;
            }
            if (timeline != null) {
                timeline.release();
                timeline = null;
            }
            if (effectsProcessor != null) {
                effectsProcessor.release();
                effectsProcessor = null;
            }
            if (overlay != null) {
                overlay.release();
                overlay = null;
            }
            if (encoder != null) {
                encoder = null;
            }
            if (recorder != null) {
                recorder.release();
                recorder = null;
            }
            if (audioMixerRef != null) {
                audioMixerRef.release();
                audioMixerRef = null;
            }
            if (mainHandler != null) {
                mainHandler = null;
            }
            if (eglFactory != null) {
                eglFactory.release();
                eglFactory = null;
                eglCore = null;
            }
            surfaceHolderRef = null;
            mediaConfig = null;
            this.started = false;
        }
    }

    /**
     * Implemented by callers of setSizeListener; fired on playback completion and when the
     * recorder finishes.
     */
    public interface OnFinishListener {

        public void onFinish();
    }

    public interface OnErrorListener {

        public void onError();
    }

    /**
     * Live surface mode sends the filter to the secondary render path, and every other mode to the
     * dispatcher; only components that already exist receive it, so call after start.
     */
    public void setFilterInput(a_2 filter) {
        this.filterInput = filter;

        if (secondaryEncoder != null && liveMode && surfaceMode) {
            secondaryEncoder.setFilter(filterInput);
        } else {
            if (videoDecoder != null) {
                videoDecoder.setFilter(filterInput);
            }
        }
    }

    /**
     * Fired through DispatcherListener, which is only registered in live surface mode.
     */
    public interface OnReadyListener {

        public void onReady();
    }

    /**
     * Receives each player position after the dispatcher has been given the same value.
     */
    public interface OnTimestampListener {
        public void onTimestamp(long timeUs);
    }

    /**
     * Returns running in live mode and false in output mode.
     */
    public boolean isPrepared() {
        if (liveMode) {
            return this.running;
        } else {
            return false;
        }
    }

    /**
     * Sets only the audio mixer's second volume; without a mixer nothing happens.
     */
    public void setVolumeLeft(float vol_L) {
        if (audioMixer != null) {
            audioMixer.setSecondVolume(vol_L);
        }
    }

    /**
     * Applies the volume to whichever audio stage exists, or to both if both exist.
     */
    public void setVolume(float vol) {
        if (audioMixer != null) {
            audioMixer.setVolume(vol);
        }
        if (audioPlayer != null) {
            audioPlayer.setVolume(vol);
        }
    }

    /**
     * Does nothing until start2 has created the player. It pauses the player, flushes the
     * dispatcher and live mixer, and resets the timeline, audio mixer and effects. It then seeks
     * in microseconds: 2,500 ms becomes 2,500,000.
     */
    public void seekInternal(long ms) {
        if (player != null) {
            player.pause();
            if (videoDecoder != null) {
                videoDecoder.flush();
            }
            if (timeline != null) {
                timeline.reset();
            }
            if (audioMixer != null) {
                audioMixer.reset();
            }
            if (effectsProcessor != null) {
                effectsProcessor.reset();
            }
            if (audioMixerRef != null) {
                audioMixerRef.flush();
            }
            running = true;
            ms *= 1000L;
            seekPositionUs = ms;
            player.seekTo(ms);
        }
    }

    /**
     * Leaves running false after the seek. With loop set it also pauses the live mixer, and
     * startDecodeThread later resumes everything on a new thread.
     */
    public void seekTo(long msec, boolean loop) {
        looping = loop;
        seekInternal(msec);
        running = false;
        if (looping && audioMixerRef != null) {
            audioMixerRef.pause();
        }
    }

    /**
     * Does nothing before start or after release, when no dispatcher exists.
     */
    public void resumeThread() {
        if (videoDecoder != null) {
            videoDecoder.refresh();
        }
    }

    /**
     * When a secondary render path exists in surface mode, the filter goes to its Encoder;
     * otherwise it goes to the main Encoder. Both exist only after start.
     */
    public void setFilterInputSecondary(a_2 filter) {
        if (secondaryEncoder != null && surfaceMode) {
            if (secondaryEncoderInput != null)
                secondaryEncoderInput.setFilter(filter);
        } else {
            if (encoder != null) {
                encoder.setFilter(filter);
            }
        }
    }

    // Hands the decoders', recorder's and dispatcher's info to the state listener.
    static class EngineInfoListener implements Callbacks.OnInfoListener {
        final MomentEngine engine;

        EngineInfoListener(MomentEngine engine) {
            this.engine = engine;
        }

        @Override
        public void onInfo(int what, int extra, String arg) {
            if (engine.stateListener != null) {
                engine.stateListener.onInfo(what, extra, arg);
            }
        }
    }

    // The end of playback is the engine's finish.
    static class PlayerListener implements Player.Listener {
        final MomentEngine engine;

        PlayerListener(MomentEngine engine) {
            this.engine = engine;
        }

        @Override
        public void onCompletion() {
            if (engine.sizeListener != null) {
                engine.sizeListener.onFinish();
            }
        }
    }

    // Each position the player reaches goes to the frame pump and the timestamp listener.
    static class PlayerCallback implements Player.Callback {
        final MomentEngine engine;

        PlayerCallback(MomentEngine engine) {
            this.engine = engine;
        }

        @Override
        public void onPosition(long timeUs) {
            // The dispatcher gets the position before the user's listener sees it.
            engine.onTimestamp(timeUs);
            if (engine.readyListener != null) {
                engine.readyListener.onTimestamp(timeUs);
            }
        }
    }

    // A finished output file is the engine's finish.
    static class RecorderListener implements Recorder.Listener {
        final MomentEngine engine;

        RecorderListener(MomentEngine engine) {
            this.engine = engine;
        }

        @Override
        public void onFinish() {
            if (engine.sizeListener != null) {
                engine.sizeListener.onFinish();
            }
        }
    }

    // A ready dispatcher is the engine's ready.
    static class DispatcherListener implements FrameDispatcher.DispatcherListener {
        final MomentEngine engine;

        DispatcherListener(MomentEngine engine) {
            this.engine = engine;
        }

        @Override
        public void onReady() {
            if (engine.cameraListener != null) {
                engine.cameraListener.onReady();
            }
        }
    }

    // Each frame of the surface texture is drawn by the secondary encoder.
    static class FrameAvailableListener implements SurfaceTexture.OnFrameAvailableListener {
        final MomentEngine engine;

        FrameAvailableListener(MomentEngine engine) {
            this.engine = engine;
        }

        @Override
        public void onFrameAvailable(SurfaceTexture surfaceTexture) {
            // Reads the field once, so a release between the check and the draw cannot null it
            // mid-call.
            EglRenderProcessor encoder = engine.secondaryEncoder;
            if (encoder != null) {
                encoder.drawFrame(surfaceTexture);
            }
        }
    }

    // Run when decoding may go on: resumes processing.
    static class StartTask implements Runnable {
        final MomentEngine engine;

        StartTask(MomentEngine engine) {
            this.engine = engine;
        }

        @Override
        public void run() {
            engine.pauseThread();
        }
    }

    // Run after processing pauses: drops the frames the dispatcher holds.
    static class StopTask implements Runnable {
        final MomentEngine engine;

        StopTask(MomentEngine engine) {
            this.engine = engine;
        }

        @Override
        public void run() {
            // Reads the field into a local, so a concurrent release cannot null it between the
            // check and the flush.
            FrameDispatcher decoder = engine.videoDecoder;
            if (decoder != null) {
                decoder.flush();
            }
        }
    }
}
