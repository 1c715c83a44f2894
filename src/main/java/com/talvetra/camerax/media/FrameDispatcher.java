/*
 * A Pipeline stage that passes each new detection result to a target implementing FrameConsumer.
 * It then stores the result, marks a frame ready and wakes threads waiting on the inherited frame
 * lock. While the stage is stopped, or while a frame is still pending, new results are dropped.
 */
package com.talvetra.camerax.media;

import com.core.glcore.cv.MMCVInfo;
import com.dorviria.pipline.Pipeline;

/**
 * 将检测信息转交给实现了 FrameConsumer 的目标
 */
public class FrameDispatcher extends Pipeline {

    public interface FrameConsumer {
        void onFaceDataChanged(MMCVInfo frame);
    }

    @Override
    protected void prepare() {
        super.prepare();
    }

    @Override
    public void feedCVInfo(MMCVInfo mmcvInfo) {
        if (stopped || frameReady) {
            return;
        }

        synchronized (frameLock) {
            // A null result skips the consumer but is still stored and still marks a frame ready.
            if (target instanceof FrameConsumer && mmcvInfo != null) {
                ((FrameConsumer) target).onFaceDataChanged(mmcvInfo);
            }
            this.cvInfo = mmcvInfo;
            this.frameReady = true;
            this.frameLock.notifyAll();
        }
    }

    /**
     * 先执行 extra，再保存 callback 与检测信息并唤醒等待方
     */
    @Override
    public void feedCVInfo(MMCVInfo mmcvInfo, Runnable callback, Runnable extra) {
        if (stopped || frameReady) {
            return;
        }
        synchronized (frameLock) {

            // extra runs first, under the lock, and must not be null.
            extra.run();

            this.frameCallback = callback;
            // There is no null check here, so the consumer may receive null.
            if (target instanceof FrameConsumer) {
                ((FrameConsumer) target).onFaceDataChanged(mmcvInfo);
            }
            this.cvInfo = mmcvInfo;
            this.frameReady = true;
            this.frameLock.notifyAll();
        }
    }

}
