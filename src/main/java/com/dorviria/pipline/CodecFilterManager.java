/*
 * Manages a video pipeline's graph of source nodes, a display filter per node, and the encode
 * streams that feed record sessions. Nodes are registered in filterMap by their output, and
 * attachFilter, updateNode and changeRenderer give the current node a display filter, wired either
 * through the renderer or straight from the node's output. Streams go through bindStream and
 * registerFilter, which configure each stream's encode filter, create a RecordSession for it in
 * pipelineMap and list it in activeFilters. prepare then starts the codec and pipeline once and
 * starts every session, while stop, stopStream and release stop the sessions and unregister their
 * callbacks from the recorder.
 */
package com.dorviria.pipline;

import android.annotation.TargetApi;
import android.os.Build;
import android.support.annotation.NonNull;

import com.core.glcore.cv.FaceDetectInterface;
import com.dorviria.pipline.MomoPipeline.FpsListener;
import com.dorviria.pipline.MomoPipeline.StateListener;
import com.dorviria.pipline.PipelineInterfaces.ErrorCallback;
import com.dorviria.pipline.PipelineInterfaces.EventCallback;
import com.dorviria.pipline.PipelineInterfaces.StateCallback;
import com.dorviria.pipline.base.EncodeRenderer;
import com.dorviria.pipline.config.RecordParameters;
import com.dorviria.pipline.core.CamRecorderImpl;
import com.dorviria.pipline.core.RecordController.DecodeMode;
import com.dorviria.pipline.core.Startable;
import com.dorviria.pipline.core.StreamItem;
import com.dorviria.pipline.core.camera.PipelineNode;
import com.dorviria.pipline.core.codec.Codec;
import com.dorviria.pipline.core.control.PushSessionInfo;
import com.dorviria.pipline.core.record.RecordInput;
import com.dorviria.pipline.core.record.RecordSession;
import com.dorviria.pipline.core.record.RecordWatcher;
import com.dorviria.pipline.event.pipeline.PipelineEvents;
import com.dorviria.pipline.render.PipelineRenderer;
import com.dorviria.pipline.report.BasePushReporter;
import com.dorviria.pipline.report.PipelineLogger;
import com.dorviria.pipline.report.PushStatReporter;
import com.dorviria.pipline.util.SafeMap;

import java.util.ArrayList;
import java.util.List;

import project.android.imageprocessing.d.b_2;
import project.android.imageprocessing.f.f;
import project.android.imageprocessing.g;

@SuppressWarnings({ "unused", "WeakerAccess", "SynchronizeOnNonFinalField", "ConstantConditions" })
public class CodecFilterManager implements CamRecorderImpl {
	// Swapped by setCodec and started by the first prepare call.
	protected Codec codec;
	protected PipelineRenderer renderer;
	// Node whose output is the pipeline's active source; null until attachFilter runs and again
	// after destroy. Methods that work on the current node need it to be set.
	FilterNode currentNode;
	// Created on the first prepare in which an active stream asks for soft decoding, then reused
	// by later calls.
	private f softDecodeFilter;
	// Created on the first prepare in which a stream of resource type 2 enables extern stream
	// mode, then reused.
	private f externStreamFilter;

	@SuppressWarnings("FieldCanBeLocal")
	private RecordWatcher watcher;
    StateListener codecListener;
    private BasePushReporter.Listener config;
	@SuppressWarnings("FieldCanBeLocal")
	private final String tag = "CodecFilterManager";
    // Guards prepare, stop, stopStream, setFaceDetect and flushPipeline, so a start and a stop
    // never interleave.
    protected final Object lock = new Object();
    // Keyed by each node's output; every lookup goes through node.getOutputFilter().
    SafeMap<b_2, FilterNode> filterMap = new SafeMap<>();
	// Holds one RecordSession per bound stream; registerFilter fills it, and unregisterStream,
	// stop and release empty it.
	protected SafeMap<StreamItem, RecordSession> pipelineMap= new SafeMap<>();

    // Set by the first prepare and cleared by stop, so the codec and pipeline start only once per
    // start/stop cycle.
    private boolean started = false;
    @SuppressWarnings("UnusedDeclaration")
    private boolean ready = false;
    // Set whenever the surface or the source node changes.
    boolean dirty = false;
    // Set only by changeRenderer when it is called with re true.
    boolean forceRestart = false;
    // Shared with FpsReporter, which uses it to log only some of the FPS updates.
    int fpsFrames = 0;

    // Kept so that sessions created later in registerFilter get the same frame rate and quality as
    // the existing ones.
    private int frameRate = 0;
	private int quality = 0;

    // Streams bound through registerFilter; prepare reads their decode and extern settings, and
    // the frame callbacks below scan it.
    protected List<StreamItem> activeFilters = new ArrayList<>();
    // Streams only tracked here; stop stops those that are Startable and then empties the list.
    private List<StreamItem> pendingFilters = new ArrayList<>();
	
	// Supplies the visual, encode and extern sizes, the output mode and the directRender flag used
	// throughout.
	protected RecordParameters pipelineConfig = null;
	protected MomoPipeline pipeline = null;
	
	MomoPipeline.FpsListener fpsListener;
	
	// Builds its own pipeline and registers FPS, state and error listeners that each hold this
	// manager, so pipeline events reach the fields above.
	public CodecFilterManager(RecordParameters c) {
		pipelineConfig = c;
		pipeline = new MomoPipeline();
		pipeline.addFpsListener(new FpsReporter(this));
        pipeline.setStateListener(new StateListenerImpl(this));
        pipeline.setErrorListener(new ErrorListener(this));
	}

    // This method and the ones down to pauseRecord pass straight through to the pipeline's
    // recorder.
    @Override
	public void addStateCallback(StateCallback callback) {
		pipeline.getRecorder().addStateCallback(callback);
	}

    @Override
	public void addErrorCallback(ErrorCallback callback) {
		pipeline.getRecorder().addErrorCallback(callback);
	}

    @Override
	public void addEventCallback(EventCallback callback) {
		pipeline.getRecorder().addEventCallback(callback);
	}

    @Override
	public void removeStateCallback(StateCallback callback) {
		pipeline.getRecorder().removeStateCallback(callback);
	}

    @Override
	public void removeErrorCallback(ErrorCallback callback) {
		pipeline.getRecorder().removeErrorCallback(callback);
	}

    @Override
	public void removeEventCallback(EventCallback callback) {
		pipeline.getRecorder().removeEventCallback(callback);
	}

    @Override
	public void startRecord() {
		pipeline.getRecorder().startRecord();
	}

    @Override
	public void stopRecord() {
		pipeline.getRecorder().stopRecord();
	}

    @Override
	public void pauseRecord() {
		pipeline.getRecorder().pauseRecord();
	}

    @Override
	public void setFpsListener(FpsListener fpsListener) {
		this.fpsListener = fpsListener;
	}

    @Override
    public void setWatcher(RecordWatcher watcher) {
        this.watcher = watcher;
    }

	// The session is a PushStatReporter, registered as both an error and an event callback on the
	// recorder; registerFilter passes the stream's toString as its location.
	protected RecordSession createCodecFilter(final String location) {
		PushStatReporter pushStatReporter = new PushStatReporter(location);
		addErrorCallback(pushStatReporter);
		addEventCallback(pushStatReporter);
		return pushStatReporter;
	}

    @Override
	public void setCodecListener(StateListener listener) {
        codecListener = listener;
	}
	
	private boolean hasFilter(b_2 animationFilter) {
		return filterMap.get(animationFilter) != null;
	}

    @Override
	public void setFaceDetect(FaceDetectInterface detectInterface) {
		// Taken under lock so the detector does not change while prepare or stop holds it.
		synchronized (lock) {
			pipeline.setFaceDetect(detectInterface);
		}
	}

	@Override
	public void setReportConfig(BasePushReporter.Listener config) {
		// Stored for sessions created later, and also pushed to every existing session.
		this.config = config;
		for (RecordSession gpuFilter : pipelineMap.values()) {
			if (null != gpuFilter) {
				gpuFilter.setReportListener(config);
			}
		}
	}

	@Override
	public void setReportConfig(BasePushReporter.Listener listener, StreamItem streamItem) {
		// The stored listener changes for later sessions, but only the session bound to streamItem
		// is updated now; an unknown or null item updates none.
		this.config = listener;
		if (null != pipelineMap && streamItem != null && pipelineMap.containsKey(streamItem)) {
			pipelineMap.get(streamItem).setReportListener(listener);
		}
	}

    @Override
	public void setFrameRate(int rate) {
		// As with the report listener, the value is stored for new sessions and applied to each
		// existing one.
		frameRate = rate;
		for (RecordSession gpuFilter : pipelineMap.values()) {
			if (null != gpuFilter) {
				gpuFilter.setFrameRate(rate);
			}
		}
	}

    @Override
	public void setQuality(int quality) {
		this.quality = quality;
		for (RecordSession gpuFilter : pipelineMap.values()) {
			if (null != gpuFilter) {
				gpuFilter.setQuality(quality);
			}
		}
	}

    @Override
	public long getTimeOffset() {
		return frameRate;
	}

    @Override
	public boolean isRecording() {
		return started ;
	}

    @Override
	public void setEventListener(PipelineEvents.Listener listener) {
		if (null != pipeline) {
			pipeline.setEventListener(listener);
		}
	}

    @Override
	public int getFrameCount() {
		return activeFilters.size();
	}

    @Override
	public void setRenderer(PipelineRenderer sr) {
		renderer = sr;
	}

    @Override
    public void setRenderParams(RecordParameters config) {
        // Only the renderer is resized, to the visual size; without a renderer nothing happens.
        if (renderer != null) {
            renderer.setRenderSize(config.visualWidth, config.visualHeight);
        }
    }
	
	@Override
	public synchronized void setCodec(Codec codec) {
		// Passing null stops and drops the current codec.
		if (null == codec) {
			if (this.codec != null) {
				this.codec.stop();
			}
			this.codec = null;
			return;
		}
		// Carries the running state over: if the old codec was started, the new one is started
		// right away; otherwise it waits for prepare.
		boolean started = false;
		if (this.codec != null) {
			started = this.codec.isStarted();
			this.codec.stop();
		}
		this.codec = codec;
		this.codec.setPipeline(pipeline);
		if (started) {
			this.codec.start();
		}
	}

    @Override
	public synchronized void setSurface(Object surface) {
		if (null != pipeline) {
			// Marks the graph as changed before handing the surface on.
			dirty = true;
			pipeline.setSurface(surface);
		}
	}

    @Override
	public void flushPipeline() {
		if (null != pipeline) {
			synchronized (lock) {
				pipeline.flush();
			}
		}
	}

    @Override
	public void setMirror(boolean mirror) {
		if (pipeline != null) {
			pipeline.setMirror(mirror);
		}
	}
	
	@Override
	public void release() {
		// Stops each session and removes it as an event, error and state callback, then empties
		// pipelineMap; activeFilters and started are left unchanged.
		PipelineLogger.getInstance().verbose("pip->PIPLINE", ">>>>>>jdoe \u91ca\u653e\u6240\u6709");
		
		for (RecordSession codecFilter : pipelineMap.values()) {
			if (null != codecFilter) {
				codecFilter.stop();
				removeEventCallback((EventCallback) codecFilter);
				removeErrorCallback((ErrorCallback) codecFilter);
				removeStateCallback((StateCallback) codecFilter);
			}
		}
		pipelineMap.clear();
	}

    @Override
    public void addNode(PipelineNode node) {
        // Registers the node with no display filter; attachFilter or changeRenderer creates one
        // later. A node with the same output replaces the earlier entry.
        filterMap.put(node.getOutputFilter(), new FilterNode(node, null));
    }

    @Override
    public void removeNode(PipelineNode node) {
        // Unwires the node's display filter the same way attachFilter wired it, through the
        // renderer when present, then destroys it before the entry is dropped.
        final FilterNode filter = filterMap.get(node.getOutputFilter());
        if (filter.getFilter() != null) {
            if (renderer != null) {
                renderer.removeTarget(filter.getFilter());
                filter.getOutput().removeTarget(renderer);
            } else {
                filter.getOutput().removeTarget(filter.getFilter());
            }

            filter.getFilter().destroy();
            filter.setFilter(null);
        }
        filterMap.remove(node.getOutputFilter());
    }

    @Override
    public boolean isReady() {
        if (pipeline != null) {
            return pipeline.isReady();
        }
        return false;
    }

	// Links the node to the pipeline for its output. Only a registered node that has no display
	// filter yet gets one here, and that node then becomes currentNode and the pipeline's active
	// source.
	private void attachFilter(PipelineNode node) {
		node.setPipeline(pipeline.getPipeline(node.getOutputFilter()));
		FilterNode filter = filterMap.get(node.getOutputFilter());
		if (filter != null) {
			if (filter.getFilter() == null) {
				project.android.imageprocessing.a.f animationFilter = new project.android.imageprocessing.a.f();
				// Encode size is used when the new filter is an EncodeRenderer, visual size
				// otherwise.
				if (animationFilter instanceof EncodeRenderer) {
					animationFilter.setRenderSize(pipelineConfig.encodeWidth, pipelineConfig.encodeHeight);
				} else {
					animationFilter.setRenderSize(pipelineConfig.visualWidth, pipelineConfig.visualHeight);
				}
				filter.setFilter(animationFilter);
				// With a renderer the chain is node output, renderer, display filter; without one
				// the filter hangs directly off the node output.
				if (renderer != null) {
					renderer.addTarget(animationFilter);
					filter.getOutput().addTarget(renderer);
				} else {
					filter.getOutput().addTarget(animationFilter);
				}
				currentNode = filter;
				pipeline.setActiveSource(filter.getOutput());
			}
		}
	}

    @Override
	public void updateNode(PipelineNode node) {
		// The first node goes through attachFilter. After that, a registered node without a
		// display filter only becomes the active source; currentNode and the filters stay as they
		// are.
		if (currentNode == null) {
			attachFilter(node);
		} else {
			node.setPipeline(pipeline.getPipeline(node.getOutputFilter()));
			FilterNode filter = filterMap.get(node.getOutputFilter());
			if (filter != null) {
				if (filter.getFilter() == null) {
					pipeline.setActiveSource(filter.getOutput());
				}
			}
		}
	}
	
	@Override
	public void attachSurface(Object sur) {
		// Rewires each active stream's encode filter after the surface changes, adds the stream to
		// the current node's pipeline and applies the output mode; any active stream requires
		// currentNode to be set.
		pipeline.attachSurface(sur);
		synchronized (activeFilters) {
			for (StreamItem item : activeFilters) {
				if (renderer == null) {
					currentNode.getOutput().addTarget(item.getEncodeFilter());
				} else {
					// A stream goes to the renderer's direct targets if either the stream or the
					// shared config asks for direct rendering.
					if (item.isDirectRender() || pipelineConfig.directRender) {
						renderer.addDirectTarget(item.getEncodeFilter());
					} else {
						renderer.addTarget(item.getEncodeFilter());
					}
				}
				pipeline.getPipeline(currentNode.getOutput()).addStream(item);
				pipeline.getPipeline(currentNode.getOutput()).setOutputMode(pipelineConfig.outputMode);
			}
		}
	}

    @Override
	public void changeRenderer(PipelineNode node, Object surface, boolean re) {
		PipelineLogger.getInstance().info("pip->PIPLINE", "changeRenderer");
		for (StreamItem item : activeFilters) {
			if (renderer == null) {
				currentNode.getOutput().removeTarget(item.getEncodeFilter());
			} else {
				renderer.removeTarget(item.getEncodeFilter());
				currentNode.getOutput().removeTarget(renderer);
			}
			pipeline.resetPipeline(pipeline.getCurrentPipeline());
			item.getEncodeFilter().reInitialize();
		}
		if (currentNode.getFilter() != null) {
			if (renderer != null) {
				renderer.removeTarget(currentNode.getFilter());
				currentNode.getOutput().removeTarget(renderer);
			} else {
				currentNode.getOutput().removeTarget(currentNode.getFilter());
			}
			PipelineLogger.getInstance().info("pip->PIPLINE", "addFilterToDestroy >>>" + currentNode.getFilter().toString() + " ");
			pipeline.addFilterToDestroy(currentNode.getFilter(), currentNode.getOutput().toString());
			currentNode.setFilter(null);
		}
		// When switching to the same node its entry is kept, so the lookup below still finds it.
		if (currentNode.getOutput() != node.getOutputFilter()) {
			filterMap.remove(currentNode.getOutput());
		}
		pipeline.switchSource(node.getOutputFilter());
		FilterNode filter = filterMap.get(node.getOutputFilter());
		// If node is not registered, currentNode stays the old node, now without a filter and out
		// of filterMap.
		if (filter != null) {
			project.android.imageprocessing.a.f animationFilter = filter.getFilter();
			
			if (animationFilter == null) {
				animationFilter = new project.android.imageprocessing.a.f();
				filter.setFilter(animationFilter);
			}
			
			PipelineLogger.getInstance().info("pip->PIPLINE", "setScreenEnd Size" + pipelineConfig.visualWidth + ":" + pipelineConfig.visualHeight);
			
			if (animationFilter instanceof EncodeRenderer) {
				animationFilter.setRenderSize(pipelineConfig.encodeWidth, pipelineConfig.encodeHeight);
			} else {
				animationFilter.setRenderSize(pipelineConfig.visualWidth, pipelineConfig.visualHeight);
			}
			if (renderer != null) {
				renderer.addTarget(animationFilter);
				filter.getOutput().addTarget(renderer);
			} else {
				filter.getOutput().addTarget(animationFilter);
			}
			currentNode = filter;
		}
		
		dirty = true;
		// The forced restart is requested only when re is true; dirty is set in every case.
		if (re) {
			forceRestart = true;
		}
	}

	
	@Override
	public synchronized void destroy() {
		// Destroys the pipeline and then clears the source and filter references of every node;
		// the display filters are not destroyed here.
		pipeline.destroy();
		for (FilterNode node : filterMap.values()) {
			node.clear();
		}
		currentNode = null;
		filterMap.clear();
	}

    @Override
	public void startStream(PipelineNode node, StreamItem item, RecordParameters config) {
		// Binds and attaches the new stream, then starts every session in pipelineMap, not only
		// the new one.
		bindStream(node, item, config);
		pipeline.attachStream(findPipeline(node), item, config);
		for (RecordSession codecFilter : pipelineMap.values()) {
			if (null != codecFilter) {
				// The new item is added as an FPS listener only if it is both a PushSessionInfo
				// and an FpsListener.
				if(item instanceof PushSessionInfo && item instanceof MomoPipeline.FpsListener){
					pipeline.addFpsListener((MomoPipeline.FpsListener) item);
				}
				// Each node whose source is a RecordInput overwrites the input, so the last one
				// found wins.
				for (FilterNode node1:filterMap.values()) {
					if(node1.getSource() instanceof RecordInput){
						codecFilter.setInput((RecordInput) node1.getSource());
					}
				}
				for (StreamItem item1 : activeFilters) {
					if (item1 instanceof MomoPipeline.FpsListener) {
						pipeline.addFpsListener((MomoPipeline.FpsListener) item1);
					}
				}
				codecFilter.setWatcher(watcher);
				PipelineLogger.getInstance().info("pip->PIPLINE", ">>>>>:" + codecFilter + " >>>>>watcher start");
				codecFilter.start();
			}
		}
	}

	@Override
	public void startStream(StreamItem item, RecordParameters config) {
		// Requires currentNode to be set.
		startStream(currentNode.getSource(), item, config);
	}

    @Override
	public void removeStream(PipelineNode node, StreamItem item) {
		unregisterStream(node.getOutputFilter(), item);
	}

	@Override
	public void removeStream(StreamItem item) {
		// With no current node there is no source, so unregisterStream can only unwire the stream
		// through the renderer.
		if (currentNode != null) {
			unregisterStream(currentNode.getOutput(), item);
		} else {
			unregisterStream(null, item);
		}
	}

    private void unregisterStream(b_2 source, StreamItem item) {
	    // The renderer takes precedence; the source is used only when there is no renderer and it
	    // is non-null.
	    if (renderer != null) {
            renderer.removeTarget(item.getEncodeFilter());
        } else if (source != null) {
	        source.removeTarget(item.getEncodeFilter());
        }
		PipelineLogger.getInstance().info("pip->PIPLINE", "unregisterLog>>>>>:" + item);
		// Expects the item to have a session; the session is stopped and removed as an event,
		// error and state callback before the item leaves pipelineMap, activeFilters and the
		// pipeline.
		RecordSession remove = pipelineMap.get(item);
		remove.stop();
		removeEventCallback((EventCallback) remove);
		removeErrorCallback((ErrorCallback) remove);
		removeStateCallback((StateCallback) remove);
		pipelineMap.remove(item);
		activeFilters.remove(item);
		pipeline.detachStream(item);
	}

    @Override
	@TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR2)
	public void bindStream(PipelineNode node, StreamItem item, RecordParameters config) {
		registerFilter(node.getOutputFilter(), item, config);
	}

	@Override
	public void bindStream(StreamItem item, RecordParameters config) {
		// Does nothing when there is no current node.
		if (currentNode != null) {
			registerFilter(currentNode.getOutput(), item, config);
		}
	}

	private void registerFilter(b_2 source, StreamItem item, RecordParameters config) {
		item.getEncodeFilter().setParameters(config);
		item.getEncodeFilter().setRenderSize(config.encodeWidth, config.encodeHeight);
		// A scale factor of zero or less becomes 1.0: 0.0 gives 1.0, while 0.5 stays 0.5.
		item.getEncodeFilter().setScaleFactor(config.scaleFactor > 0.0f ? config.scaleFactor : 1.0f);
		activeFilters.add(item);
		RecordSession codecFilter = createCodecFilter(item.toString());
		// The item must be a PushSessionInfo for this cast to succeed.
		codecFilter.setSessionInfo((PushSessionInfo) item);
		// New sessions take the frame rate, quality and report listener stored by the setters.
		codecFilter.setFrameRate(frameRate);
		codecFilter.setQuality(quality);
		codecFilter.setReportListener(this.config);
		boolean found = false;
		// As in startStream, the last node with a RecordInput source supplies the input; when
		// there is none, the input is set to null explicitly.
		for (FilterNode filterNode : filterMap.values()) {
			if (filterNode.getSource() instanceof RecordInput) {
				found = true;
				codecFilter.setInput((RecordInput) filterNode.getSource());
			}
		}
		if (!found) {
			codecFilter.setInput((RecordInput) null);
		}
		pipelineMap.put(item, codecFilter);

        // The source is used only when there is no renderer, so a null source is acceptable only
        // while a renderer is set.
        if (renderer != null) {
            if (item.isDirectRender() || config.directRender) {
                renderer.addDirectTarget(item.getEncodeFilter());
            } else {
                renderer.addTarget(item.getEncodeFilter());
            }
        } else {
            source.addTarget(item.getEncodeFilter());
        }

	}

    @Override
	public void restart() {
		// Requires currentNode to be set.
		prepare(currentNode.getSource());
	}

	@Override
	public void prepare(@NonNull PipelineNode node) {
        synchronized (lock) {
            // Soft decoding is chosen if any active stream asks for it, and hard decoding
            // otherwise. Extern mode is on if any stream of resource type 2 enables it.
            DecodeMode mode = DecodeMode.HARD_DECODE;
            boolean extern = false;
            for (StreamItem item : activeFilters) {
                if (item.getEncodeFilter().getParameters().decodeMode == DecodeMode.SOFT_DECODE) {
                    mode = DecodeMode.SOFT_DECODE;
                }
                if (item.getResourceType() == 2 && item.getEncodeFilter().getParameters().mEnableExternStreamMode) {
                    extern = true;
                }
            }

            if (extern) {
                if (externStreamFilter == null) {
                    externStreamFilter = new f();
                    externStreamFilter.setRenderSize(pipelineConfig.ExternEncodeWidth, pipelineConfig.ExternEncodeHeight);
                    // Frames from this filter go to ExternStreamCallback, which hands them to
                    // matching active streams.
                    externStreamFilter.a = new ExternStreamCallback(this);
                }
                // The filter is added as a target on every prepare call that needs it, through the
                // renderer when present.
                if (renderer != null) {
                    renderer.addTarget(externStreamFilter);
                } else {
                    node.getOutputFilter().addTarget(externStreamFilter);
                }
            }

            if (mode == DecodeMode.SOFT_DECODE) {
                if (softDecodeFilter == null) {
                    softDecodeFilter = new f();
                    softDecodeFilter.setRenderSize(pipelineConfig.encodeWidth, pipelineConfig.encodeHeight);
                    softDecodeFilter.a = new SoftDecodeCallback(this);
                }
                if (renderer != null) {
                    renderer.addTarget(softDecodeFilter);
                } else {
                    node.getOutputFilter().addTarget(softDecodeFilter);
                }
            }
            // Only the first call after construction or stop starts the codec, attaches each
            // active stream to the node's pipeline, sets the output mode and starts the pipeline
            // with pipelineConfig.
            if (!started) {
                started = true;

                if (codec != null){
                    codec.start();
                }

                attachCodec(findPipeline(node));

                if ((null != currentNode) && (null != currentNode.getOutput())) {
                    pipeline.getPipeline(currentNode.getOutput()).setOutputMode(pipelineConfig.outputMode);
                }
                pipeline.start(pipelineConfig);
            }
            // Every session is given its input, watcher and FPS listeners and started, whether or
            // not this call started the pipeline.
            for (RecordSession codecFilter : pipelineMap.values()) {
                if (null != codecFilter) {
                    for (FilterNode node1:filterMap.values()) {
                        if (node1.getSource() instanceof RecordInput) {
                            codecFilter.setInput((RecordInput) node1.getSource());
                        }
                    }
                    for (StreamItem item : activeFilters) {
                        if (item instanceof MomoPipeline.FpsListener) {
                            pipeline.addFpsListener((MomoPipeline.FpsListener) item);
                        }
                    }
                    codecFilter.setWatcher(watcher);
                    PipelineLogger.getInstance().info("pip->PIPLINE", ">>>>>:" + codecFilter + " >>>>> start");
                    codecFilter.start();
                }
            }
        }
    }

    private void attachCodec(Pipeline pl) {
        PipelineLogger.getInstance().info("pip->PIPLINE", "attachCodec" + activeFilters.size());
        // Each active stream is attached to the given pipeline in list order.
        if (null != activeFilters) {
            for (StreamItem item : activeFilters) {
                pipeline.attachCodec(pl, item);
            }
        }
    }

    @Override
	public void stop() {
        synchronized (lock) {
            // Does nothing unless prepare has started the manager. Pending Startable streams are
            // stopped, all sessions are stopped and unregistered, the three collections are
            // emptied and the pipeline is stopped last.
            if (started) {
                started = false;
                for (StreamItem streamItem : pendingFilters) {
                    if (streamItem instanceof Startable) {
                        ((Startable) streamItem).stop();
                    }

                }
                for (RecordSession codecFilter : pipelineMap.values()) {
                    if (null != codecFilter) {
                        codecFilter.stop();
                        removeEventCallback((EventCallback) codecFilter);
                        removeErrorCallback((ErrorCallback) codecFilter);
                        removeStateCallback((StateCallback) codecFilter);
                    }
                }
                pipelineMap.clear();
                pendingFilters.clear();
                activeFilters.clear();
                PipelineLogger.getInstance().info("pip->PIPLINE", "stopRecord>>>>>>>");

                pipeline.stop();
            }
        }
	}

    @Override
	public void stopStream(StreamItem item) {
		boolean start = false;
		synchronized (lock) {
			// Membership is checked by identity (==), not by equals.
			for (StreamItem streamItem : activeFilters) {
				if (streamItem == item) {
					start = true;
				}
			}
			// An active stream is stopped and removed while lock is held.
			if (start) {
				item.stop();
				removeStream(item);
			}
		}
		// A stream that is not active, for example one already removed, stops the whole manager;
		// stop takes the lock itself, so it runs after the block.
		if (!start) stop();
	}

    @Override
	public void addPendingFilter(StreamItem item) {
		pendingFilters.add(item);
	}

    @Override
	public void removePendingFilter(StreamItem item) {
		pendingFilters.remove(item);
	}

    @Override
	public Pipeline getPipeline() {
		return pipeline.getCurrentPipeline();
	}
	
	@Override
	public PipelineInterfaces.Controller getController() {
		return pipeline;
	}

	@Override
	public Pipeline findPipeline(PipelineNode node) {
		// Returns the pipeline tied to the node's output, the same lookup attachFilter and prepare
		// use.
		return pipeline.getPipeline(node.getOutputFilter());
	}

	private Pipeline codecFor(b_2 source) {
		return pipeline.getPipeline(source);
	}
	
	@Override
	public void bindTarget(g target, String source){
		if(pipeline != null) pipeline.bindTarget(target,source);
	}

	@Override
	public void setLogEnabled(boolean enable) {
	}

	// Hands the pipeline's state changes to the codec listener.
	static class StateListenerImpl implements MomoPipeline.StateListener {
		final CodecFilterManager manager;

		StateListenerImpl(CodecFilterManager manager) {
			this.manager = manager;
		}

		@Override
		public void onStateChanged(boolean running) {
			// State changes that arrive before setCodecListener is called are dropped.
			if (manager.codecListener != null) {
				manager.codecListener.onStateChanged(running);
			}
		}
	}

	// Logs each error the pipeline's recorder reports.
	static class ErrorListener implements ErrorCallback {
		final CodecFilterManager manager;

		ErrorListener(CodecFilterManager manager) {
			this.manager = manager;
		}

		@Override
		public void onPushError(int what, int what2, Object obj) {
			PipelineLogger.getInstance().info("pip->PIPLINE", "onPushError " + what + "," + what2 + " " + obj);
		}
	}

	// Hands each frame of the extern stream filter to the active streams of resource type 2 that take frames.
	static class ExternStreamCallback implements f.FrameCallback {
		final CodecFilterManager manager;

		ExternStreamCallback(CodecFilterManager manager) {
			this.manager = manager;
		}

		@Override
		public void onFrame(android.graphics.Bitmap frame) {
			for (StreamItem item : manager.activeFilters) {
				// Only streams of resource type 2 that also implement FrameCallback receive the
				// frame.
				if (item.getResourceType() == 2 && item instanceof f.FrameCallback) {
					((f.FrameCallback) item).onFrame(frame);
				}
			}
		}
	}

	// Hands each frame of the soft decode filter to the active soft-decode streams that take frames.
	static class SoftDecodeCallback implements f.FrameCallback {
		final CodecFilterManager manager;

		SoftDecodeCallback(CodecFilterManager manager) {
			this.manager = manager;
		}

		@Override
		public void onFrame(android.graphics.Bitmap frame) {
			for (StreamItem item : manager.activeFilters) {
				// The decode mode is read again on every frame, so a stream whose parameters
				// change stops or starts receiving frames at once.
				if (item.getEncodeFilter().getParameters().decodeMode == DecodeMode.SOFT_DECODE && item instanceof f.FrameCallback) {
					((f.FrameCallback) item).onFrame(frame);
				}
			}
		}
	}
}
