package com.talvetra.camerax.gui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.SurfaceTexture;
import android.hardware.Camera;
import android.os.Looper;
import android.view.TextureView;
import android.view.View;

import com.talvetra.camerax.R;
import com.talvetra.camerax.config.AppConfig;
import com.talvetra.camerax.foundation.gui.view.LifeControlTextureView;
import com.talvetra.camerax.gui.fragment.PermissionDialogFragment;
import com.talvetra.camerax.gui.fragment.RecordFragment;
import com.talvetra.camerax.media.input.CameraPreviewInput;
import com.talvetra.foundation.permission.PermissionType;
import com.talvetra.foundation.preference.UserPreference;
import com.talvetra.foundation.util.ScreenRatio;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowCamera;

import java.lang.reflect.Field;
import java.util.concurrent.TimeUnit;

/** The camera screen as the program starts it: HomeActivity with its RecordFragment. */
@RunWith(RobolectricTestRunner.class)
public class HomeCameraJobsTest {

    @Before
    public void grantAndAddCameras() {
        for (PermissionType type : PermissionType.values()) {
            type.setRequested(false); // the enum keeps its state across tests
            shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(type.getPermissions());
        }
        Camera.CameraInfo back = new Camera.CameraInfo();
        back.facing = Camera.CameraInfo.CAMERA_FACING_BACK;
        Camera.CameraInfo front = new Camera.CameraInfo();
        front.facing = Camera.CameraInfo.CAMERA_FACING_FRONT;
        ShadowCamera.addCameraInfo(0, back);
        ShadowCamera.addCameraInfo(1, front);
    }

    private static HomeActivity start() {
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        idle();
        return home;
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static RecordFragment record(HomeActivity home) {
        return (RecordFragment) home.getSupportFragmentManager().findFragmentById(R.id.rootContainer);
    }

    /** Robolectric draws no hardware layer, so the surface never comes by itself: hand it to the listener. */
    private static TextureView surfaceReady(HomeActivity home) {
        LifeControlTextureView holder = home.findViewById(R.id.textureView);
        TextureView view = holder.getTextureView();
        view.getSurfaceTextureListener().onSurfaceTextureAvailable(new SurfaceTexture(0), 720, 1280);
        idle();
        return view;
    }

    /** The camera input the recorder opened (the stand-in's frame goes in here). */
    private static CameraPreviewInput cameraInput(RecordFragment fragment) throws Exception {
        Object recorder = fragment.getRecorderPresenter$camerax().getCamera();
        Field field = recorder.getClass().getDeclaredField("mCameraInput");
        field.setAccessible(true);
        return (CameraPreviewInput) field.get(recorder);
    }

    @Test
    public void firstStartAsksPermissionsShowsGuideOnceAndDoubleBackExits() {
        HomeActivity home = start();
        assertNotNull(home.getSupportFragmentManager()
                .findFragmentByTag(PermissionDialogFragment.class.getSimpleName()));
        assertEquals(View.VISIBLE, home.findViewById(R.id.ll_first_face_recognition).getVisibility());

        home.onBackPressed();
        assertFalse(home.isFinishing());
        home.onBackPressed();
        assertTrue(home.isFinishing());

        UserPreference.setBoolean(AppConfig.Companion.keyFirstPermission(), false);
        UserPreference.setBoolean(AppConfig.Companion.keyFirstFaceRecognition(), true);
        HomeActivity again = start();
        assertNull(again.getSupportFragmentManager()
                .findFragmentByTag(PermissionDialogFragment.class.getSimpleName()));
        assertEquals(View.GONE, again.findViewById(R.id.ll_first_face_recognition).getVisibility());
    }

    @Test
    public void switchesCameraAndCyclesTheStoredAspectRatio() throws Exception {
        HomeActivity home = start();
        RecordFragment fragment = record(home);
        surfaceReady(home);
        boolean front = cameraInput(fragment).isFrontCamera();
        shadowOf(Looper.getMainLooper()).idleFor(1, TimeUnit.SECONDS); // past the 500 ms throttles
        home.findViewById(R.id.iv_top_switch_camera).performClick();
        assertEquals(!front, cameraInput(fragment).isFrontCamera());

        home.findViewById(R.id.iv_top_scale_screen).performClick();
        int first = UserPreference.getInt(AppConfig.scaleScreenKey, -1);
        shadowOf(Looper.getMainLooper()).idleFor(1, TimeUnit.SECONDS);
        home.findViewById(R.id.iv_top_scale_screen).performClick();
        int second = UserPreference.getInt(AppConfig.scaleScreenKey, -1);
        assertEquals(ScreenRatio.ratioFull, first == ScreenRatio.ratio43 ? second : first);
        assertEquals(second, fragment.getScaleMode());
    }
}
