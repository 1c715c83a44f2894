/*
 * Tests ProcessingPipeline and FrameDispatcher under Robolectric. The first test wires a still
 * bitmap input into a render pipeline, registers face and frame consumers that push into blocking
 * queues, and chains a NormalFilter into a BitmapOutput; setting face info on the render pipeline
 * must reach both consumers and produce an output bitmap of the input's width. The second feeds
 * the dispatcher twice in a row and once after stop, expecting only the first to be consumed.
 * Polls with a two-second timeout let the test wait for callbacks that arrive later.
 */
package com.talvetra.camerax.media;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;

import android.graphics.Bitmap;

import com.core.glcore.cv.MMCVInfo;
import com.dorviria.mcamera.mask.NormalFilter;
import com.dorviria.pipline.MomoInterface;
import com.dorviria.pipline.MomoSurfaceRender;
import com.dorviria.pipline.Pipeline;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.TimeUnit;

import project.android.imageprocessing.ext.MMTextureResourceInput;
import project.android.imageprocessing.input.GLTextureOutputRenderer;
import project.android.imageprocessing.output.BitmapOutput;

/** A still frame fed to the image pipeline reaches the face consumer and comes out of the filter chain. */
@RunWith(RobolectricTestRunner.class)
public class ProcessingPipelineTest {

    /** The smallest image input: shows one bitmap. */
    static class StillInput extends MMTextureResourceInput implements MomoInterface.input.IImageInput {
        /**
         * Set by setImage and read on every drawn frame; getImageWidth and getImageHeight would
         * throw NullPointerException before it is set.
         */
        Bitmap bitmap;
        @Override public void start() { }
        @Override public void stop() { }
        @Override public int getImageWidth() { return bitmap.getWidth(); }
        @Override public int getImageHeight() { return bitmap.getHeight(); }
        /**
         * The render size is set together with the bitmap so the output takes the image's
         * dimensions.
         */
        @Override public void setImage(Bitmap b) { bitmap = b; setRenderSize(b.getWidth(), b.getHeight()); }
        @Override public void setImage(int resourceId) { }
        @Override public void setImage(String filePath) { }
        @Override public void setMomoSurfaceRender(MomoSurfaceRender render) { }
        @Override public GLTextureOutputRenderer getInput() { return this; }
        @Override public void setFps(int fps) { }
        /**
         * Uploads the current bitmap as the texture before the parent draws, so each frame shows
         * the latest image.
         */
        @Override public void onDrawFrame() { loadTexture(bitmap); super.onDrawFrame(); }
    }

    @Test
    public void stillFrameGoesThroughConsumerAndFilterChain() throws Exception {
        ProcessingPipeline pipeline = new ProcessingPipeline();
        StillInput input = new StillInput();
        pipeline.addSource(input);
        // The render pipeline is built on the same input that was just added as a source.
        Pipeline render = pipeline.createRenderPipeline(input);

        BlockingQueue<MMCVInfo> faces = new ArrayBlockingQueue<>(4);
        BlockingQueue<MMCVInfo> consumed = new ArrayBlockingQueue<>(4);
        // Method references to add drop each callback's value into a queue the test can poll with
        // a timeout.
        pipeline.setFaceDetectInterface(faces::add);
        pipeline.setFrameConsumer(consumed::add);

        NormalFilter filter = new NormalFilter();
        BitmapOutput output = new BitmapOutput();
        BlockingQueue<Bitmap> frames = new ArrayBlockingQueue<>(4);
        output.setCallback(frames::add);
        input.addTarget(filter);
        filter.addTarget(output);

        // 8x6 keeps the frame tiny; its width of 8 is what the final assertion checks on the
        // output.
        Bitmap photo = Bitmap.createBitmap(8, 6, Bitmap.Config.ARGB_8888);
        input.setImage(photo);
        MMCVInfo info = new MMCVInfo();
        // Handing face info to the render pipeline starts the deliveries checked below.
        render.setMmcvInfo(info);

        // assertSame requires the very object passed in, not a copy, to reach each consumer.
        assertSame(info, faces.poll(2, TimeUnit.SECONDS));
        assertSame(info, consumed.poll(2, TimeUnit.SECONDS));
        Bitmap out = frames.poll(2, TimeUnit.SECONDS);
        assertNotNull(out);
        assertEquals(8, out.getWidth());
        pipeline.release();
    }

    @Test
    public void aFrameFedWhileOneIsPendingIsDropped() throws Exception {
        FrameDispatcher dispatcher = new FrameDispatcher();
        BlockingQueue<MMCVInfo> consumed = new ArrayBlockingQueue<>(4);
        // The cast fixes the method reference's target type as FrameConsumer.
        dispatcher.setTarget((FrameDispatcher.FrameConsumer) consumed::add);

        dispatcher.feedCVInfo(new MMCVInfo());
        dispatcher.feedCVInfo(new MMCVInfo());
        // The second feed comes while the first is still pending and is dropped, so one entry
        // remains.
        assertEquals(1, consumed.size());

        dispatcher.stop();
        dispatcher.feedCVInfo(new MMCVInfo());
        // After stop, further feeds are ignored and the count stays at 1.
        assertEquals(1, consumed.size());
    }
}
