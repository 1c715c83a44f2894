/*
 * Rates the GPU as high, medium or low. getLevel returns a level that an earlier benchmark stored
 * in preferences. With none stored, it counts the OpenGL ES extensions reported by a short-lived
 * off-screen EGL context. When asked, it also starts a three-pass GpuBenmark run in the
 * background, which combines the averaged score with the extension count, reports the level to the
 * listener and stores it for later calls. Each extension count sets up and tears down its own
 * display, context and pbuffer surface through the EGL fields.
 */
package com.talvetra.camerax.media.utils;

import android.content.Context;
import android.opengl.EGL14;
import android.opengl.EGLConfig;
import android.opengl.EGLContext;
import android.opengl.EGLDisplay;
import android.opengl.EGLSurface;
import android.opengl.GLES20;
import android.os.SystemClock;
import android.text.TextUtils;

import com.core.glcore.util.GLSurface;
import com.core.glcore.util.GpuBenmark;
import com.core.glcore.util.GpuBenmarkChangeListener;
import com.core.glcore.util.PreferenceUtil;
import com.talvetra.camerax.RecorderLogTag;
import com.talvetra.foundation.thread.ThreadPools;
import com.talvetra.mdlog.MDLog;

import java.util.concurrent.LinkedBlockingDeque;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class GpuLevelDetector {

    //等级定义
    public static final int LEVEL_HIGH = 1;//高端
    public static final int LEVEL_MEDIUM = 2;//中度
    public static final int LEVEL_LOW = 3;//低端
    private Context context;
    private GpuBenmark benchmark;
    private GpuBenmarkChangeListener benchmarkListener;
    private double totalScore;
    private int passCount;
    /**
     * Hold the EGL objects between initEgl and releaseEgl; releaseEgl resets them to the EGL14
     * "no" values.
     */
    private EGLConfig eglConfig = null;
    private EGLDisplay eglDisplay = EGL14.EGL_NO_DISPLAY;
    private EGLContext eglContext = EGL14.EGL_NO_CONTEXT;
    private EGLSurface eglSurface = EGL14.EGL_NO_SURFACE;
    /**
     * Runs the benchmark passes: three core threads, up to five, idle extras kept one second, and
     * a queue of 128 tasks.
     */
    private final ThreadPoolExecutor executor = new ThreadPoolExecutor(3,
            5, 1, TimeUnit.SECONDS,
            new LinkedBlockingDeque(128));

    public GpuLevelDetector(Context context) {
        this.context = context;
    }

    /**
     * Must be set before a benchmark finishes, since the final pass calls it without a check.
     */
    public void setListener(GpuBenmarkChangeListener listener) {
        this.benchmarkListener = listener;
    }

    /**
     * 获取GPU的等级
     *
     * @param runBenchMark 是否运行详细的GPU检测
     * @return GPU等级
     */
    public int getLevel(boolean runBenchMark) {
        // 0 means no benchmark level has been stored yet.
        int level = PreferenceUtil.getGpuBenmarkLevel(context);

        // The benchmark runs in the background, so this call still returns the extension-based
        // level; only the listener and later calls see the benchmark's level.
        if (runBenchMark && level == 0)
            runBenchmark();

        if (level == 0)
            return levelFromExtensions();
        else
            return level;
    }

    /**
     * Starts three passes one second apart. Each result adds a third of itself to the run's score, so
     * scores of 300, 330 and 360 give 330. Only the callback that completes the third pass reports and
     * stores the level.
     */
    private void runBenchmark() {
        // The loop runs on its own thread because it sleeps a second between submitting passes.
        ThreadPools.rightNowExecutor.execute(() -> {
            // Single-element arrays let the result lambdas share one sum and count, created fresh
            // for each run.
            final double[] runScore = new double[1];
            final int[] doneCount = new int[1];
            passCount = 0;
            while (passCount < 3) {
                Runnable task = () -> {
                    final GpuBenmark benchmark = new GpuBenmark();
                    benchmark.setGpuBenmarkListener(result -> {
                        double score;
                        int done;
                        // Holding the lock across the add, read and increment means exactly one
                        // result sees done == 3, and it sees the complete sum.
                        synchronized (runScore) {
                            runScore[0] += result / 3d;
                            score = runScore[0];
                            done = ++doneCount[0];
                        }

                        if (done == 3) {
                            int oldLevel = PreferenceUtil.getGpuBenmarkLevel(context);
                            int level = scoreToLevel(score);
                            benchmarkListener.getGpuBenmarkLevel(level);
                            // Preferences are written only when the level changed.
                            if (oldLevel != level)
                                PreferenceUtil.setGpuBenmarkLevel(context, level);
                        }
                        // Every pass frees its own GL resources after its result is counted,
                        // whether or not it was the one that reported.
                        benchmark.releaseGL();
                    });
                    benchmark.startGpuBenmark();
                };
                executor.execute(task);
                SystemClock.sleep(1000);
                passCount++;
            }
        });
    }

    /**
     * Combines the benchmark score with the extension count; lower scores rank higher. Examples:
     * 80 extensions with a score of 300 give HIGH, 80 with 600 give MEDIUM through the ">= 78"
     * clause, 72 with 400 give MEDIUM, and 72 with 300 give LOW.
     */
    private int scoreToLevel(double score) {
        int extensionCount = countExtensions();
        if ((extensionCount >= 78) && (score <= 320))
            return LEVEL_HIGH;
        else if (((extensionCount >= 70) && (score > 320) && (score <= 500)) || extensionCount >= 78)
            return LEVEL_MEDIUM;
        else return LEVEL_LOW;
    }

    /**
     * Counts of 78 or more are HIGH, 71 to 77 MEDIUM, and 70 or fewer (including 0 when no string
     * comes back) LOW.
     */
    private int levelFromExtensions() {
        int extensionCount = countExtensions();
        MDLog.i(RecorderLogTag.Companion.getTag(), "extension count = " + extensionCount);

        if (extensionCount >= 78)
            return LEVEL_HIGH;
        else if (extensionCount > 70 && extensionCount < 78)
            return LEVEL_MEDIUM;
        else return LEVEL_LOW;

    }

    private int countExtensions() {
        // glGetString needs a current GL context, so a temporary one is made current first and
        // released afterwards.
        initEgl();
        String extensions = GLES20.glGetString(GLES20.GL_EXTENSIONS);
        int extension_count = 0;

        if (!TextUtils.isEmpty(extensions)) {
            // Extensions are space-separated names; a null or empty string counts as 0.
            String[] exts = extensions.split(" ");
            extension_count = exts.length;
        }
        releaseEgl();
        return extension_count;
    }

    private void initEgl() {
        // Any EGL failure here throws RuntimeException with the EGL error code, which reaches
        // getLevel's caller.
        eglDisplay = EGL14.eglGetDisplay(EGL14.EGL_DEFAULT_DISPLAY);

        final int[] version = new int[2];
        if (!EGL14.eglInitialize(eglDisplay, version, 0, version, 1))
            throw new RuntimeException("EGL error " + EGL14.eglGetError());

        // RGBA 8888 config that can render OpenGL ES 2 into a pbuffer, since no window is needed.
        int[] attribList = {
                EGL14.EGL_RED_SIZE, 8,
                EGL14.EGL_GREEN_SIZE, 8,
                EGL14.EGL_BLUE_SIZE, 8,
                EGL14.EGL_ALPHA_SIZE, 8,
                EGL14.EGL_BUFFER_SIZE, 32,
                EGL14.EGL_RENDERABLE_TYPE, EGL14.EGL_OPENGL_ES2_BIT,
                EGL14.EGL_SURFACE_TYPE, EGL14.EGL_PBUFFER_BIT,
                EGL14.EGL_NONE
        };

        // Only the first matching config is requested and used.
        EGLConfig[] config = new EGLConfig[1];
        int[] numConfigs = new int[1];

        if (!EGL14.eglChooseConfig(eglDisplay, attribList, 0,
                config, 0, config.length, numConfigs, 0)) {
            throw new RuntimeException("EGL error " + EGL14.eglGetError());
        }
        eglConfig = config[0];

        final int[] attrib_list = {
                EGL14.EGL_CONTEXT_CLIENT_VERSION, 2,
                EGL14.EGL_NONE
        };
        // Version 2 matches the ES 2 config chosen above.
        eglContext = EGL14.eglCreateContext(eglDisplay, eglConfig, EGL14.EGL_NO_CONTEXT, attrib_list, 0);
        if (eglContext == EGL14.EGL_NO_CONTEXT)
            throw new RuntimeException("EGL error " + EGL14.eglGetError());


        // A 512 by 512 off-screen pbuffer gives the context something to be current on.
        GLSurface mViewport = new GLSurface(512, 512);
        int[] surfaceAttribs = {
                EGL14.EGL_WIDTH, mViewport.getViewport().width,
                EGL14.EGL_HEIGHT, mViewport.getViewport().height,
                EGL14.EGL_NONE
        };
        mViewport.setEglSurface(EGL14.eglCreatePbufferSurface(eglDisplay, eglConfig, surfaceAttribs, 0));
        eglSurface = mViewport.getEglSurface();

        // The same pbuffer is bound for both drawing and reading.
        EGL14.eglMakeCurrent(eglDisplay, mViewport.getEglSurface(), mViewport.getEglSurface(), eglContext);
    }

    /**
     * Resets the fields so the next initEgl starts from no display, no context and no surface.
     */
    private void releaseEgl() {
        // Unbind first, so the surface and context are not current when they are destroyed.
        EGL14.eglMakeCurrent(eglDisplay, EGL14.EGL_NO_SURFACE, EGL14.EGL_NO_SURFACE, EGL14.EGL_NO_CONTEXT);
        EGL14.eglDestroySurface(eglDisplay, eglSurface);
        EGL14.eglDestroyContext(eglDisplay, eglContext);
        EGL14.eglTerminate(eglDisplay);
        eglSurface = EGL14.EGL_NO_SURFACE;
        eglContext = EGL14.EGL_NO_CONTEXT;
        eglDisplay = EGL14.EGL_NO_DISPLAY;
    }
}
