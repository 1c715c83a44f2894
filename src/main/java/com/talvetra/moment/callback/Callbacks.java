/*
 * Groups the listener interfaces through which the media code reports start, seek, progress,
 * frames, sizes, volume, camera and error events back to its callers. Callbacks holds no state,
 * and each nested interface is a separate contract that a caller implements and hands to a
 * component.
 */
package com.talvetra.moment.callback;

import android.hardware.Camera;

import com.talvetra.moment.engine.Frame;

/**
 * 回调接口集合
 */
public class Callbacks
{
	public interface StateListener
	{
		public void onStart();
		public void onSeek(int progress);
		/**
		 * 错误回调
		 * @param e 错误信息
		 */
		public void onError(ErrorInfo e);
	}
	
	public interface OnSwitchListener
	{
		public void onSwitch(boolean front);
	}
	
	public interface OnFinishListener
	{
		public void onFinish();
	}
	
	public interface OnStatusListener
	{
		public void onStatus(int status);
		public void onMessage(String msg);
		public void onStart();
	}
	
	public interface OnEventListener
	{
		public void onEvent(String id,int event);
	}
	
	public interface OnVolumeListener
	{
		public void onStart();
		public void onVolume(float volume);
	}
	
	/**
	 * MomentEngine.setupFileInput passes an implementation of this to the Overlay it creates.
	 */
	public interface ProgressListener
	{
		public void onProgress(float proress);
		public void onComplete();
		public void onFailure(int errorCode,Exception e);
	}
	
    public interface OnDataListener
    {
    	public void onData(byte[] data);
    	public void onStatus(int status);
    }
    
	public interface OnEncodeFrameListener
	{
		public void onEncodeFrame(Frame frame, int w, int h);
	}
    
	public interface OnSizeChangedListener
	{
		public void onSizeChanged(int w, int h);
	}
	
	public interface OnFrameProcessedListener
	{
		public void onFrameProcessed(Frame frame);
	}
	
	public interface OnResolutionListener
	{
		public void onResolution(int w,int h);
	}
	
	public interface OnCameraListener
	{
		public void onCamera(Camera camera);
	}
	
	public interface OnPreviewFrameListener
	{
		public void onPreviewFrame(Frame frame, int w, int h);
	}
	
	public interface OnFrameListener
	{
		public void onFrame(Frame frame, int w, int h);
	}
	
	public interface OnReadyListener
	{
		public void onReady();
	}
	
	public interface OnStateChangeListener
	{
		public void onStateChanged(boolean isPlaying);
	}
	
	/**
	 * MomentEngine's EngineInfoListener forwards everything its decoders, recorder and frame
	 * dispatcher report to this listener, passing what, extra and arg through unchanged.
	 */
	public interface OnInfoListener
	{
		public void onInfo(int what, int extra, String arg);
	}
	
	public interface ErrorListener
	{
		public void onError(int what, Exception extra);
	}
}
