/*
 * Checks the camera screen's jobs through a CameraScreen rule that starts HomeActivity and exposes
 * its RecordFragment, surface and camera input. The jobs are the first-start permission dialog and
 * face guide, the double back press that exits, camera switching and aspect-ratio cycling, where
 * preview gestures land, and refocusing when the phone is tipped. Each test starts the screen,
 * hands over the surface where the camera must be open, and then acts through clicks, the filter
 * row's gestures or sensor events. It reads results from views, stored preferences, the recorder
 * state and the shadowed camera device, and reads private fields by reflection through
 * CameraScreen.field.
 */
package com.talvetra.camerax.gui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.hardware.Camera;
import android.hardware.Sensor;
import android.os.Looper;
import android.view.View;

import com.dorviria.mcamera.mask.NormalFilter;
import com.talvetra.camerax.R;
import com.talvetra.camerax.config.AppConfig;
import com.talvetra.camerax.config.StateManager;
import com.talvetra.camerax.foundation.gui.view.AdjustLightView;
import com.talvetra.camerax.foundation.gui.view.FilterRecyclerView;
import com.talvetra.camerax.gui.fragment.PermissionDialogFragment;
import com.talvetra.camerax.gui.fragment.RecordFragment;
import com.talvetra.camerax.manager.SensorController;
import com.talvetra.camerax.media.RecordConstants;
import com.talvetra.camerax.media.filter.preview.FilterChooser;
import com.talvetra.foundation.Loopback;
import com.talvetra.foundation.preference.UserPreference;
import com.talvetra.foundation.util.ScreenRatio;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowSensor;

import java.util.concurrent.TimeUnit;

/** The camera screen as the program starts it: HomeActivity with its RecordFragment. */
@RunWith(RobolectricTestRunner.class)
public class HomeCameraJobsTest {

    /**
     * JUnit builds a new test instance, and so a new rule, for every test method, so each test
     * gets its own screen.
     */
    @Rule
    public CameraScreen screen = new CameraScreen(2);

    @Test
    public void firstStartAsksPermissionsShowsGuideOnceAndDoubleBackExits() {
        HomeActivity home = screen.start();
        // The dialog is looked up by its simple class name, the tag it must have been shown with.
        PermissionDialogFragment dialog = (PermissionDialogFragment) home.getSupportFragmentManager()
                .findFragmentByTag(PermissionDialogFragment.class.getSimpleName());
        assertNotNull(dialog);
        assertEquals(View.VISIBLE, home.findViewById(R.id.ll_first_face_recognition).getVisibility());
        // agreeing grants camera and location: the dialog closes and the camera screen stays
        dialog.getDialog().findViewById(R.id.rl_agree_permission).performClick();
        CameraScreen.idle();
        assertFalse(dialog.isAdded());
        assertFalse(home.isFinishing());
        // Agreeing also leads on to TempActivity, read as the next activity queued on the
        // activity's shadow.
        assertEquals(TempActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());

        // One press leaves the activity running and only a second one finishes it, so the two
        // checks must stay in this order.
        home.onBackPressed();
        assertFalse(home.isFinishing());
        home.onBackPressed();
        assertTrue(home.isFinishing());

        // With the first face recognition marked done in preferences, a fresh start skips both the
        // permission dialog and the guide.
        UserPreference.setBoolean(AppConfig.Companion.keyFirstFaceRecognition(), true);
        HomeActivity again = screen.start();
        assertNull(again.getSupportFragmentManager()
                .findFragmentByTag(PermissionDialogFragment.class.getSimpleName()));
        assertEquals(View.GONE, again.findViewById(R.id.ll_first_face_recognition).getVisibility());
    }

    @Test
    public void switchesCameraAndCyclesTheStoredAspectRatio() throws Exception {
        HomeActivity home = screen.start();
        RecordFragment fragment = screen.record();
        // The surface is handed over first, because the camera and its filter chooser are read
        // only after it opens.
        screen.surfaceReady();
        // the 4:3 preview it opens with has no circle mask, which is full screen's alone
        FilterChooser chooser = (FilterChooser) CameraScreen.field(fragment.getRecorderPresenter$camerax().getCamera(), "filterChooser");
        assertTrue(chooser.getShapeMaskFilter() instanceof NormalFilter);
        // The facing is recorded before the click, so the check compares against the real start
        // state rather than a fixed front or back.
        boolean front = screen.cameraInput().isFrontCamera();
        shadowOf(Looper.getMainLooper()).idleFor(1, TimeUnit.SECONDS); // past the 500 ms throttles
        home.findViewById(R.id.iv_top_switch_camera).performClick();
        assertEquals(!front, screen.cameraInput().isFrontCamera());

        home.findViewById(R.id.iv_top_scale_screen).performClick();
        // The -1 default tells a missing write apart from any stored ratio.
        int first = UserPreference.getInt(AppConfig.scaleScreenKey, -1);
        // 4:3 goes to full screen, and the recorder is told 16:9
        assertEquals(RecordConstants.INSTANCE.getAspectRatioFull(), StateManager.Recorder.Companion.getInstance().getAspectRatio());
        shadowOf(Looper.getMainLooper()).idleFor(1, TimeUnit.SECONDS);
        home.findViewById(R.id.iv_top_scale_screen).performClick();
        int second = UserPreference.getInt(AppConfig.scaleScreenKey, -1);
        // If the first click stored ratio43, the second must have stored ratioFull; otherwise the
        // first click must be ratioFull. Either way, one of two consecutive clicks lands on full
        // screen.
        assertEquals(ScreenRatio.ratioFull, first == ScreenRatio.ratio43 ? second : first);
        // The fragment's scale mode must match the value stored by the last click.
        assertEquals(second, fragment.getScaleMode());
    }

    @Test
    public void thePreviewsGesturesActWhereTheUserTouches() throws Exception {
        HomeActivity home = screen.start();
        screen.runCopy(); // the filter row, which takes the preview's gestures, gets its names
        screen.surfaceReady();
        FilterRecyclerView row = home.findViewById(R.id.filterRecyclerView);
        // Waits until the row has bound at least one child, so the taps below reach a populated
        // row.
        Loopback.await(() -> row.getChildCount() > 0);
        // a tap in the preview's upper quarter focuses the camera, the ring drawn where the finger was
        View preview = screen.record().requireView();
        // A quarter of the width and height puts the tap in the upper-left quarter; for a
        // 1080x1920 preview that is (270, 480).
        float x = preview.getWidth() / 4f, y = preview.getHeight() / 4f;
        screen.tap(x, y, 1);
        assertTrue(shadowOf(screen.cameraInput().getDevice()).hasRequestedAutoFocus());
        AdjustLightView ring = home.findViewById(R.id.adjustLightView);
        // focusX and focusY are private and read by reflection; the 1-pixel tolerance allows for
        // rounding of the stored coordinates.
        assertEquals(x, (float) CameraScreen.field(ring, "focusX"), 1f);
        assertEquals(y, (float) CameraScreen.field(ring, "focusY"), 1f);
        // a double tap there switches the camera
        boolean front = screen.cameraInput().isFrontCamera();
        screen.tap(x, y, 2);
        assertEquals(!front, screen.cameraInput().isFrontCamera());
    }

    @Test
    public void tippingThePhoneRefocusesTheCameraWithoutTakingAPhoto() throws Exception {
        screen.start();
        screen.surfaceReady();
        // The device is taken before the sensor events, so both checks below look at the same
        // camera instance.
        Camera device = screen.cameraInput().getDevice();
        // held tilted, then tipped upright: the pitch turns by more than 30 degrees
        sense(Sensor.TYPE_MAGNETIC_FIELD, 0f, 30f, -40f);
        // Gravity at (4.9, 8.5) on y and z is about 30 degrees from the z axis (atan(4.9/8.5)); at
        // (9.8, 0.5) it is about 87 degrees, a turn of roughly 57.
        sense(Sensor.TYPE_ACCELEROMETER, 0f, 4.9f, 8.5f);
        sense(Sensor.TYPE_ACCELEROMETER, 0f, 9.8f, 0.5f);
        CameraScreen.idle();
        assertTrue(shadowOf(device).hasRequestedAutoFocus());
        // The preview still running shows the refocus did not stop it to take a picture.
        assertTrue(shadowOf(device).isPreviewing());
    }

    /**
     * Builds a SensorEvent with Robolectric's builder and hands it straight to the controller
     * singleton's onSensorChanged, without any SensorManager registration.
     */
    private static void sense(int type, float... values) {
        SensorController.Companion.getInstance().onSensorChanged(
                SensorEventBuilder.newBuilder().setSensor(ShadowSensor.newInstance(type)).setValues(values).build());
    }
}
