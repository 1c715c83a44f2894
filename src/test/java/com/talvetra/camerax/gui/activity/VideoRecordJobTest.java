package com.talvetra.camerax.gui.activity;

import static com.talvetra.foundation.Loopback.await;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static com.talvetra.camerax.gui.activity.CameraScreen.field;
import static com.talvetra.camerax.gui.activity.CameraScreen.idle;
import static org.robolectric.Shadows.shadowOf;
import static org.robolectric.util.reflector.Reflector.reflector;

import android.app.AlertDialog;
import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.SurfaceTexture;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;
import android.support.v7.widget.RecyclerView;
import android.view.TextureView;

import com.talvetra.camerax.R;
import com.talvetra.camerax.foundation.db.DBHelperFactory;
import com.talvetra.camerax.foundation.device.StoragePaths;
import com.talvetra.camerax.gui.db.PhonePhotoBean;
import com.talvetra.camerax.gui.fragment.RecordFragment;
import com.talvetra.camerax.gui.fragment.VideoPreviewFragment;
import com.talvetra.camerax.media.VideoItem;

import org.junit.Before;
import org.junit.FixMethodOrder;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.junit.runners.MethodSorters;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowContentResolver;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowSystem;
import org.robolectric.shadows.util.DataSource;
import org.robolectric.util.reflector.Direct;
import org.robolectric.util.reflector.ForType;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import com.dorviria.pipline.input.audio.AudioRecorderWrapper;
import com.talvetra.moment.mediautils.MediaMerger;

import tv.danmaku.ijk.media.momoplayer.IjkVodMediaPlayer;

/**
 * Job: record a video in segments from the camera screen's shutter, drop the last segment, finish
 * (merge, watermark), then play the video in a loop, share it and save it to DCIM; the back control
 * drops the segments. The encoder stand-in writes no file, so the test writes each segment where the
 * recorder's video item points. The merge stand-in hands its first segment on, so the test watches
 * what it is handed; the watermark stand-in hands its input on to its output path, which
 * ProcessHelper names by its clock (run on Robolectric's clock here).
 */
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = {"com.talvetra.camerax.media.ProcessHelper", "com.talvetra.moment.mediautils.MediaMerger"},
        shadows = VideoRecordJobTest.MergeWatch.class)
@FixMethodOrder(MethodSorters.NAME_ASCENDING) // the storage paths stay the first test's: the job that shares a file runs first
public class VideoRecordJobTest {

    /**
     * The segments the merge is handed. Its output, and the watermark step's that follows at once
     * (named by the clock), get the metadata of a 1 s video.
     */
    @Implements(MediaMerger.class)
    public static class MergeWatch {
        static List<String> inputs;
        static String watermarked;
        @RealObject MediaMerger real;

        @Implementation
        protected boolean prepare(List<String> in, String out) {
            inputs = new ArrayList<>(in);
            videoMeta(out);
            watermarked = StoragePaths.getTempVideoDirPath() + File.separator + ShadowSystem.currentTimeMillis() + "_watermark.mp4";
            videoMeta(watermarked);
            return reflector(Merger.class, real).prepare(in, out);
        }
    }

    @ForType(MediaMerger.class)
    interface Merger {
        @Direct boolean prepare(List<String> in, String out);
    }

    /** The phone's media store: keeps the rows inserted and finds them by path. */
    public static class MediaRows extends ContentProvider {
        final List<ContentValues> rows = new ArrayList<>();

        @Override public boolean onCreate() { return true; }
        @Override public Uri insert(Uri uri, ContentValues values) {
            rows.add(values);
            return ContentUris.withAppendedId(uri, rows.size());
        }
        @Override public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            MatrixCursor cursor = new MatrixCursor(new String[]{"_id", "date_added", "duration"});
            for (int i = 0; i < rows.size(); i++) {
                if (rows.get(i).getAsString("_data").equals(args[0])) cursor.addRow(new Object[]{i + 1, 1000L, 0});
            }
            return cursor;
        }
        @Override public String getType(Uri uri) { return null; }
        @Override public int delete(Uri uri, String s, String[] a) { return 0; }
        @Override public int update(Uri uri, ContentValues v, String s, String[] a) { return 0; }
    }

    private final MediaRows media = new MediaRows();

    @Rule
    public CameraScreen screen = new CameraScreen(1);

    @Before
    public void registerMediaStore() {
        ShadowContentResolver.registerProviderInternal(MediaStore.AUTHORITY, media);
    }

    private static void videoMeta(String path) {
        ShadowMediaMetadataRetriever.addMetadata(path, MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH, "720");
        ShadowMediaMetadataRetriever.addMetadata(path, MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT, "1280");
        ShadowMediaMetadataRetriever.addMetadata(path, MediaMetadataRetriever.METADATA_KEY_DURATION, "1000");
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(path), new ShadowMediaPlayer.MediaInfo(1000, 0));
    }

    /** A tap on a control the user sees. */
    /** The screen started with its surface, and the "video" label tapped. */
    private HomeActivity startInVideoMode() {
        HomeActivity home = screen.start();
        screen.surfaceReady();
        RecyclerView modes = screen.record().requireView().findViewById(R.id.recyclerView);
        modes.findViewHolderForAdapterPosition(1).itemView.performClick();
        return home;
    }

    private static void tap(HomeActivity home, int id) {
        assertTrue(home.findViewById(id).isShown());
        home.findViewById(id).performClick();
    }

    /**
     * A tap on the shutter starts a segment (back, remove and done hide meanwhile), the encoder's
     * file is written, a second tap stops it and they show.
     */
    private static File recordSegment(HomeActivity home, RecordFragment record, byte data) throws Exception {
        int before = record.getMRecordVideos$camerax().size();
        tap(home, R.id.recordStatusView);
        idle();
        assertFalse(home.findViewById(R.id.recordDoneView).isShown());
        VideoItem item = (VideoItem) field(record.getRecorderPresenter$camerax().getCamera(), "currentVideoItem");
        File file = new File(item.getVideoPath());
        Files.write(file.toPath(), new byte[]{data, data});
        videoMeta(file.getPath());
        tap(home, R.id.recordStatusView);
        await(() -> record.getMRecordVideos$camerax().size() == before + 1);
        idle();
        assertEquals(file.getPath(), record.getMRecordVideos$camerax().get(before));
        for (int id : new int[]{R.id.recordBackView, R.id.recordRemoveView, R.id.recordDoneView}) {
            assertTrue(home.findViewById(id).isShown());
        }
        return file;
    }

    @Test
    public void segmentsRecordedLastRemovedRestMergedThenPreviewLoopsSharesAndSavesAndBackDropsSegments() throws Exception {
        HomeActivity home = startInVideoMode();
        RecordFragment record = screen.record();
        idle();
        assertFalse(home.findViewById(R.id.recordBackView).isShown());

        File first = recordSegment(home, record, (byte) 1);
        File second = recordSegment(home, record, (byte) 2);
        File third = recordSegment(home, record, (byte) 3);

        tap(home, R.id.recordRemoveView);
        await(() -> !third.exists());
        assertEquals(Arrays.asList(first.getPath(), second.getPath()), record.getMRecordVideos$camerax());
        assertTrue(second.exists());

        // done: both segments merged in order, the merged file watermarked into the preview
        MergeWatch.inputs = null;
        tap(home, R.id.recordDoneView);
        await(() -> home.getSupportFragmentManager().findFragmentByTag(VideoPreviewFragment.class.getSimpleName()) != null);
        assertEquals(Arrays.asList(first.getPath(), second.getPath()), MergeWatch.inputs);
        String out = MergeWatch.watermarked;
        VideoPreviewFragment preview = (VideoPreviewFragment) home.getSupportFragmentManager()
                .findFragmentByTag(VideoPreviewFragment.class.getSimpleName());
        assertEquals(out, preview.getVideoPath$camerax());
        assertArrayEquals(new byte[]{1, 1}, Files.readAllBytes(new File(out).toPath()));

        // past the end of the 1 s video it plays again from the start
        TextureView surface = preview.getDialog().findViewById(R.id.surfaceView);
        surface.getSurfaceTextureListener().onSurfaceTextureAvailable(new SurfaceTexture(0), 720, 1280);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2500));
        assertTrue(((IjkVodMediaPlayer) field(preview, "player")).isPlaying());

        preview.getDialog().findViewById(R.id.shareImage).performClick();
        Intent share = shadowOf(home).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertEquals("video/*", share.getType());
        // the temporary file goes out by the file provider, and the gallery gets no row for it
        assertEquals("com.talvetra.camerax.fileprovider", ((Uri) share.getParcelableExtra(Intent.EXTRA_STREAM)).getAuthority());
        assertTrue(media.rows.isEmpty());

        // saved: the file moves to DCIM/CameraX_<time>.mp4, into the media store and the album's table
        preview.getDialog().findViewById(R.id.saveButton).performClick();
        await(() -> !preview.isAdded());
        File[] saved = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM)
                .listFiles((d, n) -> n.matches("CameraX_\\d{4}(_\\d\\d){5}\\.mp4"));
        assertEquals(1, saved.length);
        String path = saved[0].getAbsolutePath();
        assertArrayEquals(new byte[]{1, 1}, Files.readAllBytes(saved[0].toPath()));
        assertFalse(new File(out).exists());
        assertEquals(1, media.rows.size());
        ContentValues inserted = media.rows.get(0);
        assertEquals(path, inserted.getAsString(MediaStore.Video.Media.DATA));
        assertEquals("video/mp4", inserted.getAsString(MediaStore.Video.Media.MIME_TYPE));
        PhonePhotoBean row = DBHelperFactory.Companion.getPhonePhotoTable().getAll().stream()
                .filter(bean -> path.equals(bean.path)).findFirst().get();
        assertEquals(1, row.localId); // the media store's id of that row
        assertFalse(row.photo);

        // done again, then the preview's back discards the video: done took the segments, so their
        // controls hide and the ring is empty; the next segment is the first of a new recording
        recordSegment(home, record, (byte) 5);
        recordSegment(home, record, (byte) 6); // (the merge is watched: a single segment is copied)
        tap(home, R.id.recordDoneView);
        await(preview::isAdded);
        preview.getDialog().findViewById(R.id.backImage).performClick();
        await(() -> !preview.isAdded());
        assertFalse(home.findViewById(R.id.recordDoneView).isShown());
        assertFalse(home.findViewById(R.id.recordStatusView).isSelected());

        // back with segments recorded asks first; its confirm drops them
        File fourth = recordSegment(home, record, (byte) 4);
        tap(home, R.id.recordBackView);
        AlertDialog ask = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(home.getString(R.string.cax_record_video_back_tip), shadowOf(ask).getMessage().toString());
        ask.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        await(() -> record.getMRecordVideos$camerax().isEmpty() && !fourth.exists());
        assertFalse(home.findViewById(R.id.recordBackView).isShown());
    }

    /**
     * Back on the screen, the shutter is tapped before the new preview surface comes, so the
     * recording waits for its encoder with the microphone on; leaving then must stop the microphone.
     */
    @Test
    public void shutterTappedBeforeThePreviewIsBackThenLeavingStopsTheMicrophone() throws Exception {
        HomeActivity home = startInVideoMode();
        RecordFragment record = screen.record();
        screen.controller().pause().resume();
        tap(home, R.id.recordStatusView);
        idle();
        AudioRecorderWrapper mic = (AudioRecorderWrapper) field(record.getRecorderPresenter$camerax().getCamera(), "mAudioMediaRecord");
        assertTrue(mic.isRunning());
        screen.controller().pause(); // the recorder is released; the microphone stops on a background thread
        await(() -> !mic.isRunning());
    }
}
