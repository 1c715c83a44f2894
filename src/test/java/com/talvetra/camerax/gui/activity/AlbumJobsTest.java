package com.talvetra.camerax.gui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.app.Application;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.graphics.SurfaceTexture;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import backend.BackendRule;
import com.momocv.SingleFaceInfo;
import com.momocv.videoprocessor.VideoProcessor;
import com.talvetra.camerax.R;
import com.talvetra.camerax.config.CopyAssetsToApp;
import com.talvetra.camerax.foundation.album.ImageMetaDataHelper;
import com.talvetra.camerax.foundation.api.beans.ImageMakerNoteBean;
import com.talvetra.camerax.foundation.db.DBHelperFactory;
import com.talvetra.camerax.foundation.gui.view.LifeControlTextureView;
import com.talvetra.camerax.gui.db.DokiFaceBean;
import com.talvetra.camerax.gui.db.PhonePhotoBean;
import com.talvetra.camerax.gui.fragment.PhotoBeautyFragment;
import com.talvetra.camerax.gui.fragment.PhotoReeditFragment;
import com.talvetra.camerax.gui.view.adapter.BeautyNetBean;
import com.talvetra.camerax.gui.view.adapter.PhotoBeautyAdapter;
import com.talvetra.camerax.gui.view.customseekbar.DokiSeekBar;
import com.talvetra.camerax.media.MMCVHelper;
import com.talvetra.camerax.media.MediaConfig;
import com.talvetra.camerax.media.entity.FaceParameter;
import com.talvetra.camerax.media.effect.CXLookupFilter;
import com.talvetra.camerax.media.effect.FilterConfigHelper;
import com.talvetra.camerax.service.LoadMetaDataService;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowContentResolver;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;
import project.android.imageprocessing.filter.SingleLineGroupFilter;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.ByteBuffer;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.TimeZone;
import java.util.stream.Stream;

import static com.talvetra.foundation.Loopback.await;

/**
 * The album and its faces, from the album screen that the home screen's album button opens (with
 * the intent HomeActivity.toAlbumActivity builds), after the MediaStore scan that the home screen
 * starts (LoadMetaDataService), and on through the intents the screens hand on.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AlbumJobsTest {
    @Rule
    public BackendRule backend = new BackendRule();
    private final Application app = RuntimeEnvironment.getApplication();
    private final List<File> images = new ArrayList<>();
    private final List<File> videos = new ArrayList<>();
    private File ownPhoto;
    private File otherPhoto;

    /** The phone's media store: the jpegs in {@link #images} and the mp4s and 3gps in {@link #videos}. */
    public class MediaProvider extends ContentProvider {
        @Override public boolean onCreate() { return true; }
        @Override public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            MatrixCursor cursor = new MatrixCursor(new String[]{"_data", "_id", "orientation", "date_added", "duration"});
            boolean video = uri.toString().startsWith(MediaStore.Video.Media.EXTERNAL_CONTENT_URI.toString());
            List<File> files = video ? videos : images;
            for (int i = 0; i < files.size(); i++) {
                String path = files.get(i).getAbsolutePath();
                if (selection != null && selection.startsWith("_data") && !path.equals(args[0])) continue;
                // videos are picked by their MIME type, as MediaStore records it
                String mime = path.endsWith(".3gp") ? "video/3gpp" : "video/mp4";
                if (video && selection != null && selection.startsWith("mime_type") && !Arrays.asList(args).contains(mime)) continue;
                cursor.addRow(new Object[]{(path + "\0").getBytes(), video ? 100 + i : i + 1, 0, 1000L + i, 3000});
            }
            return cursor;
        }
        @Override public String getType(Uri uri) { return null; }
        @Override public Uri insert(Uri uri, ContentValues values) { return null; }
        @Override public int delete(Uri uri, String s, String[] a) { return 0; }
        @Override public int update(Uri uri, ContentValues v, String s, String[] a) { return 0; }
    }

    @Before
    public void setUp() throws Exception {
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        ShadowContentResolver.registerProviderInternal(MediaStore.AUTHORITY, new MediaProvider());
        // the database helper outlives one test of this class: start from empty tables
        DBHelperFactory.Companion.getPhonePhotoTable().deleteAll();
        DBHelperFactory.Companion.getDokiFaceTable().deleteAll();
        File dcim = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM);
        dcim.mkdirs();
        ownPhoto = jpeg(new File(dcim, "CameraX_own.jpg"));
        // the app's own photo carries the metadata the camera's save writes
        ImageMetaDataHelper helper = ImageMetaDataHelper.Companion.getInstanceLazy();
        helper.writeImageMetaData(ownPhoto, helper.buildImageMetaData(Collections.emptyList(), 8, 8), true);
        otherPhoto = jpeg(new File(dcim, "other.jpg"));
        images.add(ownPhoto);
        images.add(otherPhoto);
        scan(2);
    }

    /** The scan the home screen starts once storage is granted. */
    private static void scan(int rows) throws Exception {
        Robolectric.buildService(LoadMetaDataService.class).create().startCommand(0, 1);
        await(() -> DBHelperFactory.Companion.getPhonePhotoTable().getAll().size() == rows);
    }

    private static File jpeg(File file) throws Exception {
        Bitmap bitmap = Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888);
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        return file;
    }

    /** A saved face (as the camera's save leaves it) that both photos show. */
    private void savedFace() {
        savedFace("u1");
    }

    /** The same, but the other photo shows the faces in otherPhotoIds. */
    private void savedFace(String otherPhotoIds) {
        DokiFaceBean face = new DokiFaceBean();
        face.userId = "u1";
        face.hide = true;
        face.count = 2;
        DBHelperFactory.Companion.getDokiFaceTable().insertOrUpdate(face);
        for (PhonePhotoBean photo : DBHelperFactory.Companion.getPhonePhotoTable().getAll()) {
            photo.userIDs = photo.path.equals(otherPhoto.getAbsolutePath()) ? otherPhotoIds : "u1";
            photo.metaData = photo.metaData.replace("\"", "\\\""); // stored escaped, as the app's writers do
            DBHelperFactory.Companion.getPhonePhotoTable().insertOrUpdate(photo);
        }
    }

    private AlbumActivity openAlbum() throws Exception {
        Intent intent = new Intent(app, AlbumActivity.class).putExtra("flag", "home");
        AlbumActivity album = Robolectric.buildActivity(AlbumActivity.class, intent).setup().get();
        // the header with the saved faces, then what the scan found
        int rows = DBHelperFactory.Companion.getPhonePhotoTable().getAll().size();
        await(() -> adapter(album, R.id.recyclerView_album).getItemCount() == 1 + rows);
        return album;
    }

    /** Taps the album's tile of the file (the header is position 0) and returns the screen it opens. */
    private static Intent tap(AlbumActivity album, File file) {
        int index = 0;
        while (!album.getMPhotoList$camerax().get(index).path.equals(file.getAbsolutePath())) index++;
        item(album.findViewById(R.id.recyclerView_album), index + 1).performClick();
        return shadowOf(album).getNextStartedActivity();
    }

    private static RecyclerView.Adapter<?> adapter(android.app.Activity activity, int id) {
        return ((RecyclerView) activity.findViewById(id)).getAdapter();
    }

    /** Slides the bar to [fraction] of its width, as a finger does. */
    private static void slide(View bar, float fraction) {
        if (bar.getWidth() == 0) bar.layout(0, 0, 1000, 40);
        for (int action : new int[]{MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP}) {
            bar.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, bar.getWidth() * fraction, 1, 0));
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    /** The row of the beauty panel's list that holds the item with this id. */
    private static int row(RecyclerView list, String id) {
        List<BeautyNetBean> items = ((PhotoBeautyAdapter) list.getAdapter()).getMList();
        return items.indexOf(items.stream().filter(item -> item.getId().equals(id)).findFirst().get());
    }

    private static View item(RecyclerView list, int position) {
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    @Test
    public void albumOpensOwnPhotoInViewerAndOtherInReedit() throws Exception {
        AlbumActivity album = openAlbum();
        Intent viewer = tap(album, ownPhoto);
        assertEquals(ImageBrowseActivity.class.getName(), viewer.getComponent().getClassName());
        assertEquals(ownPhoto.getAbsolutePath(), viewer.getStringExtra(AlbumActivity.Companion.getCURRENT_POS_URL()));
        Intent reedit = tap(album, otherPhoto);
        assertEquals(PhotoReeditActivity.class.getName(), reedit.getComponent().getClassName());
        assertEquals(otherPhoto.getAbsolutePath(), ((PhonePhotoBean) reedit.getParcelableExtra("photo")).path);
    }

    @Test
    public void faceScreenShowsPhotosRenamesExportsAndDeletes() throws Exception {
        savedFace("u10"); // the other photo shows only a face whose id begins with this one's
        AlbumActivity album = openAlbum();
        RecyclerView faces = album.findViewById(R.id.recyclerView_save_face);
        await(() -> faces.getAdapter().getItemCount() == 1);
        item(faces, 0).performClick();
        Intent open = shadowOf(album).getNextStartedActivity();
        assertEquals(AlbumFaceActivity.class.getName(), open.getComponent().getClassName());

        AlbumFaceActivity screen = Robolectric.buildActivity(AlbumFaceActivity.class, open).setup().get();
        await(() -> adapter(screen, R.id.recyclerView_face_detail).getItemCount() == 2);
        View head = item(screen.findViewById(R.id.recyclerView_face_detail), 0);

        // rename, stored
        ((EditText) head.findViewById(R.id.tv_face_name)).setText("Ann");
        await(() -> "Ann".equals(DBHelperFactory.Companion.getDokiFaceTable().getFace("u1").userName));

        // the export link opens the export screen with the face and its name
        TextView export = head.findViewById(R.id.tv_album_face_export);
        ((Spanned) export.getText()).getSpans(0, export.getText().length(), ClickableSpan.class)[0].onClick(export);
        Intent exportIntent = shadowOf(screen).getNextStartedActivity();
        assertEquals(FaceExportActivity.class.getName(), exportIntent.getComponent().getClassName());
        assertEquals("u1", exportIntent.getStringExtra("userIDs"));
        assertEquals("Ann", exportIntent.getStringExtra("userName"));

        // delete, confirmed: the face leaves the album and the screen closes
        screen.findViewById(R.id.tv_album_face_delete).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        await(screen::isFinishing);
        assertFalse(DBHelperFactory.Companion.getDokiFaceTable().getFace("u1").hide);
    }

    @Test
    public void exportSharesACopyThatGoesWhenTheScreenCloses() throws Exception {
        savedFace();
        Intent intent = new Intent(app, FaceExportActivity.class).putExtra("userIDs", "u1").putExtra("userName", "Ann");
        ActivityController<FaceExportActivity> controller = Robolectric.buildActivity(FaceExportActivity.class, intent).setup();
        FaceExportActivity screen = controller.get();
        await(() -> adapter(screen, R.id.recyclerView_face_export).getItemCount() == 3);
        item(screen.findViewById(R.id.recyclerView_face_export), 1).performClick();
        await(() -> shadowOf(app).peekNextStartedActivity() != null);

        Intent chooser = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertNotNull(send.getParcelableExtra(Intent.EXTRA_STREAM));
        File copy = new File(Environment.getExternalStorageDirectory(),
                screen.getString(R.string.face_export_style_title, "Ann") + ".jpg");
        assertTrue(copy.exists());

        controller.pause().stop().destroy();
        await(() -> !copy.exists());
    }

    @Test
    public void viewerSwipesSharesAndDeletes() throws Exception {
        File clip = new File(ownPhoto.getParentFile(), "CameraX_clip.mp4");
        Files.write(clip.toPath(), new byte[16]);
        videos.add(clip);
        scan(3);
        ImageBrowseActivity viewer = Robolectric.buildActivity(ImageBrowseActivity.class, tap(openAlbum(), ownPhoto)).setup().get();
        ViewPager pager = viewer.findViewById(R.id.imgs_viewpager);
        await(() -> pager.getAdapter() != null && pager.getAdapter().getCount() == 3);
        // swipe to the video and share it
        int video = 0;
        while (!((PhonePhotoBean) viewer.getMList$camerax().get(video)).path.endsWith(".mp4")) video++;
        pager.setCurrentItem(video);
        shadowOf(Looper.getMainLooper()).idle();
        viewer.findViewById(R.id.iv_preview_share).performClick();
        Intent send = shadowOf(viewer).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("video/*", send.getType());
        assertNotNull(send.getParcelableExtra(Intent.EXTRA_STREAM));

        // delete it, confirmed: the viewer's list loses it
        viewer.findViewById(R.id.iv_preview_delete).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        await(() -> pager.getAdapter().getCount() == 2);
        for (Object left : viewer.getMList$camerax()) assertFalse(((PhonePhotoBean) left).path.endsWith(".mp4"));
    }

    @Test
    public void freshStartListsTheFacesOfTheAppsPhotos() throws Exception {
        // the app's own photo with a face, as the camera's save writes it (its features in the metadata)
        FaceParameter face = new FaceParameter();
        face.setUserId("u2");
        face.setData10k(ByteBuffer.allocate(8).putFloat(1).putFloat(2).array());
        ImageMetaDataHelper helper = ImageMetaDataHelper.Companion.getInstanceLazy();
        helper.writeImageMetaData(ownPhoto, helper.buildImageMetaData(Collections.singletonList(face), 8, 8), true);
        DBHelperFactory.Companion.getPhonePhotoTable().deleteAll();
        scan(2);
        // a fresh start: the home screen has found the feature model, no face has been detected yet
        MMCVHelper.Companion.getInstance().release();
        File model = new File(app.getFilesDir(), "features");
        Files.write(model.toPath(), new byte[]{1});
        MediaConfig.INSTANCE.setFeatureModelPath(model.getPath());
        AlbumActivity album = openAlbum();
        RecyclerView faces = album.findViewById(R.id.recyclerView_save_face);
        await(() -> faces.getAdapter().getItemCount() == 1);
        assertEquals("u2", album.getMFaceList$camerax().get(0).userId);
    }

    /** The viewer that a tap on the album opened, once its pager is set; returns the path of the page it shows. */
    private static String shown(Intent tapped) throws Exception {
        ImageBrowseActivity viewer = Robolectric.buildActivity(ImageBrowseActivity.class, tapped).setup().get();
        ViewPager pager = viewer.findViewById(R.id.imgs_viewpager);
        await(() -> pager.getAdapter() != null);
        return ((PhonePhotoBean) viewer.getMList$camerax().get(pager.getCurrentItem())).path;
    }

    /** A clip in the media store, after the home screen's scan. */
    private File clip() throws Exception {
        File clip = new File(ownPhoto.getParentFile(), "clip.mp4");
        Files.write(clip.toPath(), new byte[16]);
        videos.add(clip);
        scan(3);
        return clip;
    }

    @Test
    public void clipTileOpensTheViewerOnTheClip() throws Exception {
        File clip = clip();
        // an 83 s clip, in a half-hour zone: its tile shows its length, not a clock time
        ShadowMediaMetadataRetriever.addMetadata(clip.getAbsolutePath(), MediaMetadataRetriever.METADATA_KEY_DURATION, "83000");
        TimeZone zone = TimeZone.getDefault();
        TimeZone.setDefault(TimeZone.getTimeZone("Asia/Kolkata"));
        AlbumActivity album;
        try {
            album = openAlbum();
            TextView time = item(album.findViewById(R.id.recyclerView_album),
                    1 + paths(album.getMPhotoList$camerax()).indexOf(clip.getAbsolutePath())).findViewById(R.id.tv_album_video_time);
            await(() -> time.getText().length() > 0);
            assertEquals("01:23", time.getText().toString());
        } finally {
            TimeZone.setDefault(zone);
        }
        Intent tapped = tap(album, clip);
        assertEquals(ImageBrowseActivity.class.getName(), tapped.getComponent().getClassName());
        assertEquals(clip.getAbsolutePath(), shown(tapped));
    }

    @Test
    public void threeGpClipIsListedNextToTheMp4() throws Exception {
        File clip = clip();
        File threeGp = new File(clip.getParentFile(), "clip.3gp");
        Files.write(threeGp.toPath(), new byte[16]);
        videos.add(threeGp);
        scan(4);
        assertTrue(paths(openAlbum().getMPhotoList$camerax()).containsAll(Arrays.asList(clip.getAbsolutePath(), threeGp.getAbsolutePath())));
    }

    @Test
    public void viewerOpensTheTappedPhotoWhenARowCameBetween() throws Exception {
        AlbumActivity album = openAlbum();
        // a newer photo that a scan adds after the album has listed its photos
        images.add(jpeg(new File(ownPhoto.getParentFile(), "newer.jpg")));
        scan(3);
        assertEquals(ownPhoto.getAbsolutePath(), shown(tap(album, ownPhoto)));
    }

    @Test
    public void viewerDeleteRemovesTheFileItsRowsAndItsAlbumTile() throws Exception {
        File clip = clip();
        ImageBrowseActivity viewer = Robolectric.buildActivity(ImageBrowseActivity.class, tap(openAlbum(), clip)).setup().get();
        ViewPager pager = viewer.findViewById(R.id.imgs_viewpager);
        await(() -> pager.getAdapter() != null);
        viewer.findViewById(R.id.iv_preview_delete).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        await(() -> pager.getAdapter().getCount() == 2);
        assertFalse(clip.exists());
        // the media scanner is asked to scan its path: the media store drops the row of a file that is gone
        assertTrue(shadowOf(app).getBroadcastIntents().stream().anyMatch(sent ->
                Intent.ACTION_MEDIA_SCANNER_SCAN_FILE.equals(sent.getAction()) && Uri.fromFile(clip).equals(sent.getData())));
        List<String> photos = Arrays.asList(otherPhoto.getAbsolutePath(), ownPhoto.getAbsolutePath());
        assertEquals(photos, paths(DBHelperFactory.Companion.getPhonePhotoTable().getAll()));
        assertEquals(photos, paths(openAlbum().getMPhotoList$camerax()));
    }

    private static List<String> paths(List<PhonePhotoBean> photos) {
        List<String> paths = new ArrayList<>();
        for (PhonePhotoBean photo : photos) paths.add(photo.path);
        return paths;
    }

    @Test
    public void reeditFindsTheFacePicksItAndSavesANewPhotoWithItsMetadata() throws Exception {
        // the models the home screen's pack copy provides (the vision stand-ins load any file)
        File model = new File(app.getFilesDir(), "model");
        Files.write(model.toPath(), new byte[]{1});
        MediaConfig.INSTANCE.setFeatureModelPath(model.getPath());
        MediaConfig.INSTANCE.setAgeGenderPaths(new ArrayList<>(Arrays.asList(model.getPath(), model.getPath())));
        // the face the detector finds in the photo
        SingleFaceInfo face = new SingleFaceInfo();
        face.face_rect_ = new float[]{2, 2, 4, 4};
        face.euler_angles_ = new float[3];
        face.landmarks_96_ = face.orig_landmarks_96_ = new float[192];
        for (int i = 0; i < 192; i++) face.landmarks_96_[i] = 2 + (i * 7 % 5);
        face.tracking_id_ = 1;
        VideoProcessor.setFaces(face);
        // the packs the home screen's copy service unpacks: the panel's styles and filters
        Robolectric.buildService(CopyAssetsToApp.class).create().startCommand(0, 1);
        await(() -> Stream.of("localui/style_ui/0/manifest.json", "light_room_filters/002.Cool/0/lookup.png")
                .allMatch(path -> new File(app.getFilesDir(), path).isFile()));
        PhotoReeditActivity screen = Robolectric.buildActivity(PhotoReeditActivity.class, tap(openAlbum(), otherPhoto)).setup().get();
        LifeControlTextureView photo = screen.findViewById(R.id.photoImg);
        photo.getTextureView().getSurfaceTextureListener().onSurfaceTextureAvailable(new SurfaceTexture(0), 720, 1280);
        FilterConfigHelper faces = FilterConfigHelper.getInstance();
        await(() -> !faces.getFaceDetectCompleteParameters().isEmpty());
        String userId = faces.getFaceDetectCompleteParameters().get(0).getUserId();
        assertFalse(userId.isEmpty());
        // tap the face: it is the one the beauty panel edits
        photo.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 4, 4, 0));
        photo.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(userId, faces.getCurrentSelectedID());
        // the panel's second style (the first is the plain default), tapped: the face wears it
        PhotoBeautyFragment panel = (PhotoBeautyFragment) screen.getSupportFragmentManager().findFragmentById(R.id.photoBeautyContainer);
        RecyclerView list = panel.getView().findViewById(R.id.recyclerView);
        await(() -> list.getAdapter().getItemCount() > 0);
        String style = ((PhotoBeautyAdapter) list.getAdapter()).getMList().get(1).getId();
        item(list, 1).performClick();
        await(() -> style.equals(faces.getFaceDetectCompleteParameters().get(0).getStyleId()));
        // one row per style, and under the style tab the slider sets the style's strength
        assertEquals(7, list.getAdapter().getItemCount());
        DokiSeekBar bar = panel.getView().findViewById(R.id.seekBar);
        slide(bar, 0.3f);
        float strength = faces.getStyleProgress(userId, style);
        assertEquals(bar.getProgress() / 100f, strength, 0.001f);
        // tapped again it opens its fine-tuning, whose makeup tab lists the makeups: one opens its shades
        item(list, 1).performClick();
        await(() -> list.getAdapter().getItemCount() > 0);
        ((TabLayout) panel.getView().findViewById(R.id.topTabLayout)).getTabAt(1).select();
        await(() -> list.getAdapter().getItemCount() > 1);
        item(list, row(list, "lipStick")).performClick();
        RecyclerView shades = panel.getView().findViewById(R.id.detailRecyclerView);
        await(() -> shades.getAdapter().getItemCount() > 1);
        // the style put its lipstick on the face; tapping the other shade (rows follow the pack's
        // manifest: 1, 2) replaces it; each shade is applied off the main thread, then handed to the slider
        String worn = faces.getMakeupLayer("lipStick", userId).getId();
        await(() -> panel.getMMakeUpLayer$camerax() != null && worn.equals(panel.getMMakeUpLayer$camerax().getId()));
        String other = "lipStick_01".equals(worn) ? "lipStick_02" : "lipStick_01";
        item(shades, other.endsWith("1") ? 1 : 2).performClick();
        await(() -> other.equals(panel.getMMakeUpLayer$camerax().getId()));
        assertEquals(other, faces.getMakeupLayer("lipStick", userId).getId());
        // under the makeup tab the slider sets the shade's strength
        slide(bar, 0.4f);
        float shade = faces.getMakeupLayer("lipStick", userId).getValue();
        assertEquals(bar.getProgress() / 100f, shade, 0.001f);
        // the face tapped again on the photo while its shades are open: the same shades, each once
        int shadeRows = shades.getAdapter().getItemCount();
        photo.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 4, 4, 0));
        photo.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(shadeRows, shades.getAdapter().getItemCount());
        // the shades confirmed: one set of tabs in each row
        panel.getView().findViewById(R.id.beautyBackImg).performClick();
        assertEquals(2, ((TabLayout) panel.getView().findViewById(R.id.tabLayout)).getTabCount());
        assertEquals(4, ((TabLayout) panel.getView().findViewById(R.id.topTabLayout)).getTabCount());
        // the close button steps back to the style list: the style keeps its strength
        panel.getView().findViewById(R.id.closeBeautyImg).performClick();
        assertEquals(strength, faces.getStyleProgress(userId, style), 0.001f);
        // the filter tab, once its covers are drawn: the third filter goes onto the photo
        await(() -> !panel.getMBitmaps$camerax().isEmpty());
        TabLayout.Tab filterTab = ((TabLayout) panel.getView().findViewById(R.id.tabLayout)).getTabAt(1);
        assertEquals("Filter", ((TextView) filterTab.getCustomView().findViewById(R.id.tv_tab)).getText().toString());
        filterTab.select();
        item(list, 2).performClick();
        PhotoReeditFragment edit = (PhotoReeditFragment) screen.getSupportFragmentManager().findFragmentById(R.id.photoEditContainer);
        CXLookupFilter cool = (CXLookupFilter) ((SingleLineGroupFilter) edit.getMFilterChooser$camerax().getCurrFilter()).getFilters().stream()
                .filter(filter -> filter instanceof CXLookupFilter).findFirst().get();
        assertTrue(cool.getLookupPath().endsWith("002.Cool/0/lookup.png"));
        // under the filter tab the slider sets the filter's strength, and leaves the shade's
        slide(bar, 0.6f);
        assertEquals(bar.getProgress() / 100f, cool.getIntensity(), 0.001f);
        assertEquals(shade, faces.getMakeupLayer("lipStick", userId).getValue(), 0.001f);
        // the panel closed and the face tapped again: the face's own settings, then each style once
        panel.getView().findViewById(R.id.closeBeautyImg).performClick();
        photo.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 4, 4, 0));
        photo.performClick();
        await(() -> list.getAdapter() instanceof PhotoBeautyAdapter && list.getAdapter().getItemCount() >= 8);
        Thread.sleep(500); // (a second list would come in meanwhile)
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(8, list.getAdapter().getItemCount());
        assertEquals("custom", ((PhotoBeautyAdapter) list.getAdapter()).getMList().get(0).getId());
        // the style tapped, the face's own settings saved, and the style tapped again: fine-tuning opens
        // on the beauty tab, though makeup was left selected there: each face part once
        int row = row(list, style);
        item(list, row).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        item(list, row).performClick();
        await(() -> list.getAdapter().getItemCount() >= 4);
        Thread.sleep(500); // (a second list would come in meanwhile)
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(4, list.getAdapter().getItemCount());
        panel.getView().findViewById(R.id.closeBeautyImg).performClick();
        // save: the screen closes on success, leaving a new photo of the app with its face and style in the metadata
        File dcim = ownPhoto.getParentFile();
        screen.findViewById(R.id.saveButton).performClick();
        await(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100)); // the success message comes 100 ms on
            return screen.isFinishing();
        });
        assertEquals(3, dcim.list().length);
        File made = Arrays.stream(dcim.listFiles()).filter(file -> !file.equals(ownPhoto) && !file.equals(otherPhoto)).findFirst().get();
        assertTrue(made.getName().startsWith("CameraX_"));
        List<ImageMakerNoteBean.FacesBean> saved = ImageMetaDataHelper.Companion.getInstanceLazy()
                .readImageMetaData(made.getPath(), true).getImageMakerNoteBean().getFaces();
        assertEquals(1, saved.size());
        assertEquals(style, saved.get(0).getConfiguration().getMetadata().getTitle());
    }
}
