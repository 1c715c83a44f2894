package com.talvetra.camerax.gui.fragment;

import static com.talvetra.camerax.gui.activity.CameraScreen.idle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import backend.BackendRule;
import com.momocv.SingleFaceInfo;
import com.momocv.faceattributes.FaceAge;
import com.momocv.faceattributes.FaceGender;
import com.momocv.videoprocessor.VideoProcessor;
import com.talvetra.camerax.R;
import com.talvetra.camerax.gui.activity.CameraScreen;
import com.talvetra.camerax.gui.event.FaceDetectEvent;
import com.talvetra.camerax.media.MediaConfig;
import com.talvetra.camerax.media.MediaConstants;
import com.talvetra.camerax.media.input.CameraPreviewInput;
import com.talvetra.foundation.Loopback;
import com.talvetra.foundation.gui.view.AnimImageView;
import com.talvetra.foundation.util.event.BaseEvent;
import com.talvetra.foundation.util.event.MainSubscriber;

import org.junit.After;
import org.junit.Before;
import org.junit.FixMethodOrder;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.junit.runners.MethodSorters;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

/**
 * The live preview with face detection: once the surface is ready the camera's frames go through
 * the vision stand-in, and a face it reports reaches the record screen's face events and labels.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE) // the label parts size themselves by their measured text
@FixMethodOrder(MethodSorters.NAME_ASCENDING) // the app's detection singletons outlive a test: the face test runs on fresh ones
public class FacePreviewJobTest {
    @Rule
    public BackendRule backend = new BackendRule();
    @Rule
    public CameraScreen screen = new CameraScreen(1);
    private final List<FaceDetectEvent> events = new ArrayList<>();
    private final MainSubscriber<BaseEvent> faceEvents = new MainSubscriber<BaseEvent>() {
        @Override
        public void onEventMainThread(BaseEvent e) {
            if (e instanceof FaceDetectEvent) events.add((FaceDetectEvent) e);
        }
    };

    @Before
    public void setUp() {
        faceEvents.register();
    }

    @After
    public void tearDown() {
        faceEvents.unregister();
        VideoProcessor.setFaces();
        FaceAge.setAge(null);
        FaceGender.setGender(null);
    }

    /** A frontal face filling a third of a 720x1280 frame, its 96 landmarks on an oval. */
    public static SingleFaceInfo face(int trackingId) {
        SingleFaceInfo face = new SingleFaceInfo();
        face.tracking_id_ = trackingId;
        face.face_rect_ = new float[]{200, 400, 320, 380};
        face.euler_angles_ = new float[]{0, 0, 0};
        float[] points = new float[192];
        for (int i = 0; i < 96; i++) {
            double a = 2 * Math.PI * i / 96;
            points[2 * i] = (float) (360 + 150 * Math.cos(a) * (1 + i % 3 * 0.05));
            points[2 * i + 1] = (float) (590 + 180 * Math.sin(a));
        }
        face.landmarks_96_ = points;
        face.orig_landmarks_96_ = points.clone();
        return face;
    }

    /**
     * Starts the screen, runs the pack copy it started (the vision models' paths come from there)
     * and hands the surface to the preview, as the drawn TextureView would.
     */
    private void startPreview() throws Exception {
        screen.start();
        screen.runCopy();
        // (the paths are set last of all by the presenter; the busy start-up can take over 10 s)
        long end = System.currentTimeMillis() + 90_000;
        while (MediaConfig.INSTANCE.getSegmentationModelPath().isEmpty() && System.currentTimeMillis() < end) {
            idle();
            Thread.sleep(10);
        }
        assertTrue(!MediaConfig.INSTANCE.getSegmentationModelPath().isEmpty());
        screen.surfaceReady();
    }

    /** Hands the camera NV21 preview frames until the condition holds or 90 s pass. */
    public static boolean framesUntil(CameraPreviewInput input, BooleanSupplier done) throws Exception {
        byte[] frame = new byte[input.getCoreParameters().previewBufferSize];
        long end = System.currentTimeMillis() + 90_000;
        while (!done.getAsBoolean() && System.currentTimeMillis() < end) {
            shadowOf(input.getDevice()).invokePreviewCallback(frame);
            Thread.sleep(30);
            idle();
        }
        return done.getAsBoolean();
    }

    /** Records the views the record screen adds to one of its overlay containers. */
    private List<View> added(int container) {
        List<View> views = new ArrayList<>();
        ViewGroup group = screen.record().getView().findViewById(container);
        group.setOnHierarchyChangeListener(new ViewGroup.OnHierarchyChangeListener() {
            @Override
            public void onChildViewAdded(View parent, View child) {
                views.add(child);
            }

            @Override
            public void onChildViewRemoved(View parent, View child) {
            }
        });
        return views;
    }

    /** The text an overlay part of the face label shows. */
    private static String partText(View label, int part) throws Exception {
        Field text = AnimImageView.class.getDeclaredField("buttonText");
        text.setAccessible(true);
        return (String) text.get(label.findViewById(part));
    }

    @Test
    public void aNewFaceIsAnnouncedAndLabelledByTheScript() throws Exception {
        VideoProcessor.setFaces(face(7));
        FaceAge.setAge(25);
        FaceGender.setGender(1);
        startPreview();
        List<View> labels = added(R.id.fl_container_label);
        // a frame handed to the camera input before the camera's own is drawn, and they follow
        screen.cameraInput().loadTexture(Bitmap.createBitmap(90, 160, Bitmap.Config.ARGB_8888));

        // a new face is matched against the stored ones over a few detection rounds, then registered
        assertTrue(framesUntil(screen.cameraInput(), () -> !labels.isEmpty()));
        assertEquals(1, events.size());
        assertEquals(FaceDetectEvent.Type.INSTANCE.getFACE_ADD(), events.get(0).getType());
        assertEquals(1, events.get(0).getList().size());
        // the label's face shape, skin and age/gender parts come in one after another, with the script's texts
        Loopback.await(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
            return labels.get(0).findViewById(R.id.iv_guild_labe).getVisibility() == View.GONE;
        });
        assertEquals("Oval", partText(labels.get(0), R.id.animImageView_faceShape));
        assertEquals("Female 25", partText(labels.get(0), R.id.animImageView_label));
        assertTrue(partText(labels.get(0), R.id.animImageView_skin).matches("Smooth skin|Fair skin|Needs care"));
        // the first face brought the more-beauty guide; opening the effects moves the guides on to the effect guide
        Activity home = screen.record().requireActivity();
        assertEquals(View.VISIBLE, home.findViewById(R.id.fl_guild_more_beauty_fun).getVisibility());
        screen.record().requireView().findViewById(R.id.shotEffectImg).performClick();
        idle();
        assertEquals(View.GONE, home.findViewById(R.id.fl_guild_more_beauty_fun).getVisibility());
        assertEquals(View.VISIBLE, home.findViewById(R.id.fl_guild_effect_refer).getVisibility());
    }

    @Test
    public void framesWithoutAFaceBringNoFaceEventOrOverlay() throws Exception {
        startPreview();
        List<View> bubbles = added(R.id.fl_container);
        List<View> labels = added(R.id.fl_container_label);
        CameraPreviewInput input = screen.cameraInput();

        // as many drawn frames as a face needs to be registered
        assertTrue(framesUntil(input, () -> input.getCurrentDegree() > 3 * MediaConstants.INSTANCE.getFaceDetectInterval() + 10));
        // (the face of the test before may still be taken away: only an added face counts)
        assertTrue(events.stream().noneMatch(e -> e.getType() == FaceDetectEvent.Type.INSTANCE.getFACE_ADD()));
        assertTrue(bubbles.isEmpty());
        assertTrue(labels.isEmpty());
    }
}
