/*
 * Each test starts through startWithFrame, which hands over the surface and loads one opaque
 * 90x160 frame. It then triggers a shot with the shutter view, a filter-row tap or a timer set in
 * the panel or dialog. Waiting goes through await, which polls a condition while advancing the
 * main looper's clock, so posted and delayed work can run. The photo preview counts as shown only
 * while found by its tag and added, which is how the tests tell that a shot arrived or the preview
 * closed. Results are checked through the share chooser intent, DCIM files, recorded MediaStore
 * inserts, the XMP note, the face crop and the face table.
 */
package com.talvetra.camerax.gui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.PointF;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;
import android.support.v4.app.DialogFragment;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.core.glcore.cv.MMCVInfo;
import com.momocv.SingleFaceInfo;
import com.talvetra.camerax.R;
import com.talvetra.camerax.config.AppConfig;
import com.talvetra.camerax.foundation.db.DBHelperFactory;
import com.talvetra.camerax.foundation.device.StoragePaths;
import com.talvetra.camerax.foundation.gui.view.FilterRecyclerView;
import com.talvetra.camerax.gui.db.UserBean;
import com.talvetra.camerax.gui.fragment.CameraAdjustDialogFragment;
import com.talvetra.camerax.gui.fragment.PhotoEditFragment;
import com.talvetra.camerax.gui.fragment.PhotoPreviewFragment;
import com.talvetra.camerax.media.effect.FilterConfigHelper;
import com.talvetra.foundation.preference.UserPreference;
import com.xmp.XmpEditor;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowContentResolver;

import java.io.File;
import java.time.Duration;
import java.util.Arrays;
import java.util.Collections;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Set;
import java.util.function.BooleanSupplier;

/**
 * The camera screen's photo jobs from HomeActivity as the program starts it: the shutter, the
 * timer and touch-to-shoot, the shooting settings (inline panel and dialog), and the photo preview
 * (share, save, back). The camera stand-in is handed a frame; the shot is that frame.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class HomePhotoJobsTest {
    /**
     * The Robolectric application, whose files directory holds the copied filters and styles
     * checked below.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    @Rule
    public CameraScreen screen = new CameraScreen(2);

    @Before
    public void registerMediaStore() {
        // the app targets API 28, where the gallery row takes the file's path (_data); Robolectric's
        // fake media store refuses that path as API 29+ does, so the insert is only recorded
        ShadowContentResolver.registerProviderInternal(MediaStore.AUTHORITY, null);
    }

    /** Runs the main looper, its clock moving on, until the condition holds; fails after 10 s. */
    private static void await(BooleanSupplier done) throws InterruptedException {
        // The deadline is wall-clock time, while each round moves the looper's virtual clock by 50
        // ms; a condition that never holds fails after about 10 real seconds.
        long end = System.currentTimeMillis() + 10_000;
        while (!done.getAsBoolean()) {
            // Fails from inside the loop as soon as the deadline passes, with the message "timed
            // out".
            assertTrue("timed out", System.currentTimeMillis() < end);
            idleFor(50);
            // The short real sleep gives background threads time to post their results before the
            // next idle round.
            Thread.sleep(10);
        }
    }

    private static void idleFor(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /** HomeActivity started, the surface handed over and a 90x160 frame in the camera input. */
    private HomeActivity startWithFrame() throws Exception {
        HomeActivity home = screen.start();
        screen.surfaceReady();
        // The fixed size is what shutterTakesTheFrameIntoThePhotoPreview expects back as the
        // picture's width and height.
        Bitmap frame = Bitmap.createBitmap(90, 160, Bitmap.Config.ARGB_8888);
        // A solid opaque colour gives every pixel of the frame real content.
        frame.eraseColor(Color.rgb(200, 150, 120));
        screen.cameraInput().loadTexture(frame);
        // A zero-length idle runs only the tasks already due, so work the frame posted runs before
        // the test acts, without moving the clock.
        idleFor(0);
        return home;
    }

    /** The photo preview while it is on screen, else null. */
    private static PhotoPreviewFragment shownPreview(HomeActivity home) {
        PhotoPreviewFragment preview = (PhotoPreviewFragment) home.getSupportFragmentManager()
                .findFragmentByTag(PhotoPreviewFragment.class.getSimpleName());
        // Checking isAdded as well keeps a fragment that is still found by tag but no longer
        // attached from counting as shown.
        return preview != null && preview.isAdded() ? preview : null;
    }

    /** The dots a view draws, counted along its middle row. */
    private static int dots(View view) {
        // The class's NATIVE graphics mode makes this draw produce real pixels, which the scan
        // below reads.
        Bitmap drawn = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(drawn));
        int dots = 0;
        // Only the middle row is scanned, and a dot starts where an inked pixel sits at the left
        // edge or after a transparent one. For example, alphas 0, 0, 255, 255, 0, 255 count 2
        // dots.
        for (int x = 0, y = drawn.getHeight() / 2; x < drawn.getWidth(); x++) {
            boolean ink = Color.alpha(drawn.getPixel(x, y)) != 0;
            if (ink && (x == 0 || Color.alpha(drawn.getPixel(x - 1, y)) == 0)) dots++;
        }
        return dots;
    }

    private static void shutter(HomeActivity home) {
        // The record status view acts as the shutter.
        home.findViewById(R.id.recordStatusView).performClick();
    }

    @Test
    public void shutterTakesTheFrameIntoThePhotoPreview() throws Exception {
        HomeActivity home = startWithFrame();
        // the mode list opens on photo, and a tapped label becomes the mode once the list settles
        RecyclerView modes = home.findViewById(R.id.recyclerView);
        assertEquals(0, screen.record().getCurrentMode());
        // Going to position 1 and back to 0 shows each tap changes the mode, and leaves photo mode
        // on for the shutter below.
        modes.findViewHolderForAdapterPosition(1).itemView.performClick();
        idleFor(1000);
        assertEquals(1, screen.record().getCurrentMode());
        modes.findViewHolderForAdapterPosition(0).itemView.performClick();
        idleFor(1000);
        assertEquals(0, screen.record().getCurrentMode());

        shutter(home);
        await(() -> shownPreview(home) != null);
        // The picture's size equals the loaded 90x160 frame, so the shot carries the frame at its
        // own size.
        MMCVInfo picture = shownPreview(home).getPicture$camerax();
        assertEquals(90, picture.width);
        assertEquals(160, picture.height);
        assertEquals(View.VISIBLE, home.findViewById(R.id.photoContainer).getVisibility());
    }

    @Test
    public void panelSettingsAreStoredAndTheTimerCountsDownBeforeATouchShot() throws Exception {
        HomeActivity home = startWithFrame();
        home.findViewById(R.id.iv_top_more_setting).performClick();
        // One click on the timer row moves it to the 3 s setting, as the stored value below shows;
        // the dialog test clicks twice for 5 s.
        home.findViewById(R.id.rl_time_shooting).performClick();
        home.findViewById(R.id.rl_touch_shooting).performClick();
        home.findViewById(R.id.rl_camera_preview).performClick();
        assertEquals(CameraAdjustDialogFragment.Companion.getTIME_TYPE_3S(), UserPreference.getInt(AppConfig.KEY_TIME_SHOOTING, -1));
        assertTrue(UserPreference.getBoolean(AppConfig.KEY_TOUCH_SHOOTING, false));
        assertTrue(UserPreference.getBoolean(AppConfig.KEY_CAMERA_PREVIEW, false));
        // the link to the settings screen closes the panel
        home.findViewById(R.id.rl_more_setting).performClick();
        assertEquals(SettingActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
        // The panel's shown flag is read straight from the fragment.
        assertFalse(screen.record().getMIsShowSettingView());

        // a tap on the preview (the filter row's tap) shoots, after 3 s
        FilterRecyclerView preview = home.findViewById(R.id.filterRecyclerView);
        // Calls the row's click listener directly with an ACTION_UP event at (100, 100), so no
        // touch dispatch through the view is needed.
        preview.getFilterEventListener().onFilterClick(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 100, 100, 0));
        idleFor(1500);
        TextView countDown = home.findViewById(R.id.countDownTv);
        assertEquals(View.VISIBLE, countDown.getVisibility());
        // With a 3 s timer, after 1.5 s one whole second has gone, so the countdown shows 2 and no
        // preview exists yet.
        assertEquals("2", countDown.getText().toString());
        assertNull(shownPreview(home));
        // 1500 + 2000 = 3500 ms is past the 3 s timer; await then polls while the shot is taken
        // and shown.
        idleFor(2000);
        await(() -> shownPreview(home) != null);
    }

    @Test
    public void dialogSettingsAreStoredAndTheTimerObeyed() throws Exception {
        HomeActivity home = startWithFrame();
        home.findViewById(R.id.cameraControlView).performClick();
        // Idling commits the dialog fragment's transaction, so findFragmentByTag below can find
        // it.
        idleFor(0);
        DialogFragment dialog = (DialogFragment) home.getSupportFragmentManager()
                .findFragmentByTag(CameraAdjustDialogFragment.class.getSimpleName());
        // The rows are looked up in the dialog's own window, since the dialog is not part of the
        // activity's view tree.
        View root = dialog.getDialog().getWindow().getDecorView();
        root.findViewById(R.id.rl_time_shooting).performClick();
        // The second click moves the timer on from 3 s to 5 s.
        root.findViewById(R.id.rl_time_shooting).performClick();
        root.findViewById(R.id.rl_touch_shooting).performClick();
        root.findViewById(R.id.rl_camera_preview).performClick();
        assertEquals(CameraAdjustDialogFragment.Companion.getTIME_TYPE_5S(), UserPreference.getInt(AppConfig.KEY_TIME_SHOOTING, -1));
        assertTrue(UserPreference.getBoolean(AppConfig.KEY_TOUCH_SHOOTING, false));
        assertTrue(UserPreference.getBoolean(AppConfig.KEY_CAMERA_PREVIEW, false));

        // the shutter now counts down 5 s
        shutter(home);
        idleFor(4500);
        // At 4500 ms the 5 s timer has not run out, so no preview yet; the next 1000 ms takes it
        // to 5500.
        assertNull(shownPreview(home));
        idleFor(1000);
        await(() -> shownPreview(home) != null);

        // the link to the settings screen closes the dialog
        root.findViewById(R.id.rl_more_setting).performClick();
        idleFor(0);
        assertEquals(SettingActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
        assertFalse(dialog.isAdded());
    }

    @Test
    public void previewEditsSharesThenSavesTheShotWithItsFace() throws Exception {
        HomeActivity home = startWithFrame();
        screen.runCopy(); // its filters and styles in place
        File filters = new File(app.getFilesDir(), "light_room_filters/001.Warm/0/lookup.png");
        File style = new File(app.getFilesDir(), "style/natural/0/config.json");
        // Both the filter lookup and the style config must be on disk before the shutter, so the
        // shot's filter passes have their inputs.
        await(() -> filters.isFile() && style.isFile());
        shutter(home);
        // The preview can show before its bitmap list fills, so the wait requires both.
        await(() -> shownPreview(home) != null && !shownPreview(home).getBitmapList().isEmpty());
        PhotoPreviewFragment preview = shownPreview(home);
        // edit: the editor gets the shot and lists one variant per filter pass
        preview.getRootView().findViewById(R.id.editImage).performClick();
        // Idling commits the child fragment that the edit click adds.
        idleFor(0);
        PhotoEditFragment edit = (PhotoEditFragment) preview.getChildFragmentManager()
                .findFragmentByTag(PhotoEditFragment.class.getSimpleName());
        RecyclerView variants = edit.getMRootView().findViewById(R.id.recyclerView);
        await(() -> variants.getAdapter().getItemCount() > 0);
        // The variant list has one item per icon the editor holds.
        assertEquals(edit.getIcons().size(), variants.getAdapter().getItemCount());
        // the live recognition had matched a face (as FaceDetectHelper does on a match)
        UserBean user = new UserBean();
        user.user_id = "u-photo";
        SingleFaceInfo face = new SingleFaceInfo();
        // The same tracking id 7 is passed to updateFacePoint below, which ties the four points to
        // this face and user.
        face.tracking_id_ = 7;
        FilterConfigHelper helper = FilterConfigHelper.getInstance();
        helper.updateFilterMap(user, null, face, true, null, null);
        // The four points span 0.2 to 0.6 on each axis, a square box.
        helper.updateFacePoint(7, new PointF(0.2f, 0.2f), new PointF(0.6f, 0.2f), new PointF(0.2f, 0.6f), new PointF(0.6f, 0.6f));
        // Taken once here; the dot count and the saved file and insert counts must all match it.
        int photos = preview.getBitmapList().size();
        // the page dots under the photos: one per photo
        View indicator = preview.getRootView().findViewById(R.id.indicateView);
        await(() -> indicator.isShown() && indicator.getWidth() > 0);
        assertEquals(photos, dots(indicator));
        // An identity set counts each Bitmap object once, however often the list repeats it; a
        // list [a, a, b] gives 2, which selects SEND_MULTIPLE with 2 URIs.
        Set<Bitmap> distinct = Collections.newSetFromMap(new IdentityHashMap<>());
        distinct.addAll(preview.getBitmapList());

        // share: every distinct photo of the shot (one per filter) goes out through the file provider
        preview.getRootView().findViewById(R.id.shareImage).performClick();
        // A one-element array lets the lambda store the intent, since a lambda can only capture
        // effectively final locals.
        Intent[] started = new Intent[1];
        await(() -> (started[0] = shadowOf(home).getNextStartedActivity()) != null);
        assertEquals(Intent.ACTION_CHOOSER, started[0].getAction());
        Intent share = started[0].getParcelableExtra(Intent.EXTRA_INTENT);
        // One distinct photo is sent with ACTION_SEND and a single EXTRA_STREAM; more are sent
        // with ACTION_SEND_MULTIPLE and a list.
        List<Uri> uris = distinct.size() == 1 ? Collections.singletonList(share.getParcelableExtra(Intent.EXTRA_STREAM))
                : share.getParcelableArrayListExtra(Intent.EXTRA_STREAM);
        assertEquals(distinct.size() == 1 ? Intent.ACTION_SEND : Intent.ACTION_SEND_MULTIPLE, share.getAction());
        assertEquals(distinct.size(), uris.size());
        assertEquals("com.talvetra.camerax.fileprovider", uris.get(0).getAuthority());

        // save: DCIM/CameraX_<time>_<index>.jpg each, in MediaStore, the face in the XMP, face crop and row
        preview.getRootView().findViewById(R.id.saveButton).performClick();
        File dcim = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM);
        // The preview closing marks the end of the save, after which the files are listed.
        await(() -> shownPreview(home) == null);
        // The pattern is CameraX_, four digits, five underscore-separated two-digit groups, then
        // an underscore, a one-digit index and .jpg.
        List<File> saved = Arrays.asList(dcim.listFiles((d, n) -> n.matches("CameraX_\\d{4}(_\\d\\d){5}_\\d\\.jpg")));
        assertEquals(photos, saved.size());
        // There is one recorded MediaStore insert per saved photo, recorded rather than applied
        // because of registerMediaStore.
        assertEquals(photos, shadowOf(home.getContentResolver()).getInsertStatements().size());
        for (File file : saved) {
            String note = new XmpEditor(file.getPath()).getString("note");
            // The user id is passed as the assertion message, so a failure shows the note that
            // lacked it.
            assertTrue(note, note.contains("u-photo"));
        }
        // The face crop is named after the user id, and the face table must hold a row for that
        // id.
        assertTrue(new File(StoragePaths.getDokiFaceDirPath(), "u-photo.jpg").length() > 0);
        assertTrue(DBHelperFactory.Companion.getDokiFaceTable().getFace("u-photo").count > 0);
    }

    @Test
    public void backClosesThePreviewUnsavedAndTheNextShotWorks() throws Exception {
        HomeActivity home = startWithFrame();
        shutter(home);
        await(() -> shownPreview(home) != null);
        shownPreview(home).getRootView().findViewById(R.id.backImage).performClick();
        await(() -> shownPreview(home) == null);
        // Closing the preview also hides the photo container.
        assertEquals(View.GONE, home.findViewById(R.id.photoContainer).getVisibility());
        File[] saved = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM).listFiles();
        // listFiles returns null when DCIM does not exist, so both null and empty count as nothing
        // saved.
        assertTrue(saved == null || saved.length == 0);

        // A second shot after the back press must reach the preview again.
        shutter(home);
        await(() -> shownPreview(home) != null);
    }
}
