package com.talvetra.camerax.gui.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.SurfaceTexture;
import android.hardware.Camera;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;

import com.talvetra.camerax.R;
import com.talvetra.camerax.config.CopyAssetsToApp;
import com.talvetra.camerax.foundation.gui.view.LifeControlTextureView;
import com.talvetra.camerax.gui.fragment.RecordFragment;
import com.talvetra.camerax.media.input.CameraPreviewInput;
import com.talvetra.foundation.permission.PermissionType;

import org.junit.rules.ExternalResource;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowCamera;

import java.lang.reflect.Field;
import java.time.Duration;

/**
 * The camera screen's set-up shared by its job tests: before each test every permission is granted
 * and the cameras added (a back one, then a front one when [cameras] is 2); then HomeActivity is
 * started as the program starts it, and the test does what Robolectric leaves undone (runs the
 * started copy service, hands the surface over). The other methods act on the last started screen.
 */
public class CameraScreen extends ExternalResource {
    private final int cameras;
    private HomeActivity home;
    private ActivityController<HomeActivity> controller;

    public CameraScreen(int cameras) {
        this.cameras = cameras;
    }

    @Override
    protected void before() {
        for (PermissionType type : PermissionType.values()) {
            type.setRequested(false); // the enum keeps its state across tests
            shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(type.getPermissions());
        }
        for (int id = 0; id < cameras; id++) {
            Camera.CameraInfo info = new Camera.CameraInfo();
            info.facing = id == 0 ? Camera.CameraInfo.CAMERA_FACING_BACK : Camera.CameraInfo.CAMERA_FACING_FRONT;
            ShadowCamera.addCameraInfo(id, info);
        }
    }

    public HomeActivity start() {
        controller = Robolectric.buildActivity(HomeActivity.class).setup();
        home = controller.get();
        idle();
        return home;
    }

    /** The lifecycle of the last started screen (to send it to the background and back). */
    public ActivityController<HomeActivity> controller() {
        return controller;
    }

    /**
     * Starts the screen with storage not yet allowed, then allows it, as a user does on the first
     * start: the start-up runs then, and a collection before the server's lists arrive must not lose them.
     */
    public HomeActivity startThenAllowStorage() {
        String[] storage = PermissionType.STORAGE.getPermissions();
        shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(storage);
        start();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(storage);
        home.onRequestPermissionsResult(PermissionType.STORAGE.getCode(), storage,
                new int[]{PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_GRANTED});
        System.gc();
        idle();
        return home;
    }

    /** Taps the screen at (x, y) [taps] times in a row, as a finger does, and lets the taps settle. */
    public void tap(float x, float y, int taps) {
        for (int i = 0; i < taps; i++) {
            long down = SystemClock.uptimeMillis();
            touch(down, MotionEvent.ACTION_DOWN, x, y, 50);
            touch(down, MotionEvent.ACTION_UP, x, y, 50);
        }
        idleFor(500); // past the double-tap timeout, which confirms a single tap
    }

    /** Drags a finger from (x, y) by [dx], slowly and held still at the end, so it does not fling. */
    public void swipe(float x, float y, float dx) {
        long down = SystemClock.uptimeMillis();
        touch(down, MotionEvent.ACTION_DOWN, x, y, 50);
        for (int step = 1; step <= 10; step++) {
            touch(down, MotionEvent.ACTION_MOVE, x + dx * step / 10, y, 50);
        }
        touch(down, MotionEvent.ACTION_MOVE, x + dx, y, 300);
        touch(down, MotionEvent.ACTION_UP, x + dx, y, 1000);
    }

    private void touch(long down, int action, float x, float y, long thenIdle) {
        MotionEvent event = MotionEvent.obtain(down, SystemClock.uptimeMillis(), action, x, y, 0);
        home.getWindow().getDecorView().dispatchTouchEvent(event);
        event.recycle();
        idleFor(thenIdle);
    }

    /** Runs the pack copy, the first service the granted storage started, as the system would. */
    public void runCopy() {
        Intent copy = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        assertEquals(CopyAssetsToApp.class.getName(), copy.getComponent().getClassName());
        Robolectric.buildService(CopyAssetsToApp.class, copy).create().startCommand(0, 1);
    }

    public RecordFragment record() {
        return (RecordFragment) home.getSupportFragmentManager().findFragmentById(R.id.rootContainer);
    }

    /** Robolectric draws no hardware layer, so the surface never comes by itself: hand it to the listener. */
    public void surfaceReady() {
        surfaceReady(home);
    }

    /** The same for a record screen in another activity (the login camera). */
    public static void surfaceReady(Activity screen) {
        ((LifeControlTextureView) screen.findViewById(R.id.textureView)).getTextureView()
                .getSurfaceTextureListener().onSurfaceTextureAvailable(new SurfaceTexture(0), 720, 1280);
        idle();
    }

    /** The camera input the recorder opened (the stand-in's frame goes in here). */
    public CameraPreviewInput cameraInput() throws Exception {
        return cameraInput(record());
    }

    public static CameraPreviewInput cameraInput(RecordFragment record) throws Exception {
        return (CameraPreviewInput) field(record.getRecorderPresenter$camerax().getCamera(), "mCameraInput");
    }

    /** The value of [owner]'s own field [name], whatever its access. */
    public static Object field(Object owner, String name) throws ReflectiveOperationException {
        Field field = owner.getClass().getDeclaredField(name);
        field.setAccessible(true);
        return field.get(owner);
    }

    public static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void idleFor(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }
}
