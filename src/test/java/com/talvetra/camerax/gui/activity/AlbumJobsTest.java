package com.talvetra.camerax.gui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.talvetra.baseutil.BaseUtil;
import com.talvetra.camerax.R;
import com.talvetra.camerax.foundation.album.ImageMetaDataHelper;
import com.talvetra.camerax.foundation.db.DBHelperFactory;
import com.talvetra.camerax.gui.db.DokiFaceBean;
import com.talvetra.camerax.gui.db.PhonePhotoBean;
import com.talvetra.camerax.service.LoadMetaDataService;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowContentResolver;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

/**
 * The album and its faces. HomeActivity does not compile yet (see README), so each test starts at the album
 * screen the home screen's album button opens, after the MediaStore scan that HomeActivity's permission
 * callback starts (LoadMetaDataService), and goes on through the intents the screens hand on.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AlbumJobsTest {

    private final List<File> images = new ArrayList<>();
    private File ownPhoto;
    private File otherPhoto;

    /** The phone's media store: the jpegs in {@link #images}; nothing is inserted. */
    public class MediaProvider extends ContentProvider {
        @Override public boolean onCreate() { return true; }
        @Override public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            MatrixCursor cursor = new MatrixCursor(new String[]{"_data", "_id", "orientation", "date_added"});
            if (!uri.toString().startsWith(MediaStore.Images.Media.EXTERNAL_CONTENT_URI.toString())) return cursor;
            for (int i = 0; i < images.size(); i++) {
                String path = images.get(i).getAbsolutePath();
                if (selection != null && selection.startsWith("_data") && !path.equals(args[0])) continue;
                cursor.addRow(new Object[]{(path + "\0").getBytes(), i + 1, 0, 1000L + i});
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
        BaseUtil.init(RuntimeEnvironment.getApplication());
        ShadowContentResolver.registerProviderInternal(MediaStore.AUTHORITY, new MediaProvider());
        File dcim = new File(Environment.getExternalStorageDirectory(), "DCIM");
        dcim.mkdirs();
        ownPhoto = jpeg(new File(dcim, "CameraX_own.jpg"));
        // the app's own photo carries the metadata the camera's save writes
        ImageMetaDataHelper.Companion.getInstanceLazy().writeImageMetaData(ownPhoto,
                ImageMetaDataHelper.Companion.getInstanceLazy().buildImageMetaData(Collections.emptyList(), 8, 8), true);
        otherPhoto = jpeg(new File(dcim, "other.jpg"));
        images.add(ownPhoto);
        images.add(otherPhoto);
        // the scan HomeActivity starts once storage is granted
        LoadMetaDataService service = Robolectric.buildService(LoadMetaDataService.class).create().get();
        Method handle = LoadMetaDataService.class.getDeclaredMethod("onHandleIntent", Intent.class);
        handle.setAccessible(true);
        handle.invoke(service, (Intent) null);
    }

    private static File jpeg(File file) throws Exception {
        Bitmap bitmap = Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888);
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        return file;
    }

    /** A saved face (as the camera's save leaves it) that both photos show. */
    private DokiFaceBean savedFace() {
        DokiFaceBean face = new DokiFaceBean();
        face.userId = "u1";
        face.path = ownPhoto.getAbsolutePath();
        face.hide = true;
        face.count = 1;
        DBHelperFactory.Companion.getDokiFaceTable().insertOrUpdate(face);
        for (PhonePhotoBean photo : DBHelperFactory.Companion.getPhonePhotoTable().getAll()) {
            photo.userIDs = "u1";
            DBHelperFactory.Companion.getPhonePhotoTable().insertOrUpdate(photo);
        }
        return face;
    }

    /** Runs the main looper until the screen's background loaders have delivered. */
    private static void await(Callable<Boolean> done) throws Exception {
        for (int i = 0; i < 200 && !done.call(); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue("timed out", done.call());
    }

    private static RecyclerView.Adapter<?> adapter(Activity activity, int id) {
        return ((RecyclerView) activity.findViewById(id)).getAdapter();
    }

    private static RecyclerView laidOut(RecyclerView list) {
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        return list;
    }

    private static void clickItem(RecyclerView list, int position) {
        laidOut(list).findViewHolderForAdapterPosition(position).itemView.performClick();
    }

    private Intent openAlbumAndClick(int position) throws Exception {
        AlbumActivity album = Robolectric.buildActivity(AlbumActivity.class).setup().get();
        RecyclerView grid = album.findViewById(R.id.recyclerView_album);
        await(() -> grid.getAdapter().getItemCount() == 3);
        clickItem(grid, position);
        return shadowOf(album).getNextStartedActivity();
    }

    @Test
    public void albumOpensOwnPhotoInViewerAndOtherInReedit() throws Exception {
        savedFace();
        AlbumActivity album = Robolectric.buildActivity(AlbumActivity.class).setup().get();
        RecyclerView grid = album.findViewById(R.id.recyclerView_album);
        // header with the saved faces, then the two photos the scan found
        await(() -> grid.getAdapter().getItemCount() == 3);
        RecyclerView faces = album.findViewById(R.id.recyclerView_save_face);
        await(() -> faces.getAdapter().getItemCount() == 1);

        List<String> seen = new ArrayList<>();
        for (int position = 1; position <= 2; position++) {
            clickItem(grid, position);
            Intent next = shadowOf(album).getNextStartedActivity();
            if (next.getComponent().getClassName().equals(ImageBrowseActivity.class.getName())) {
                assertEquals(ownPhoto.getAbsolutePath(), next.getStringExtra(AlbumActivity.Companion.getCURRENT_POS_URL()));
                seen.add("viewer");
            } else {
                assertEquals(PhotoReeditActivity.class.getName(), next.getComponent().getClassName());
                PhonePhotoBean photo = next.getParcelableExtra("photo");
                assertEquals(otherPhoto.getAbsolutePath(), photo.path);
                seen.add("reedit");
            }
        }
        Collections.sort(seen);
        assertEquals("[reedit, viewer]", seen.toString());
    }

    @Test
    public void faceScreenShowsPhotosRenamesExportsAndDeletes() throws Exception {
        savedFace();
        AlbumActivity album = Robolectric.buildActivity(AlbumActivity.class).setup().get();
        RecyclerView faces = album.findViewById(R.id.recyclerView_save_face);
        await(() -> faces.getAdapter().getItemCount() == 1);
        clickItem(faces, 0);
        Intent open = shadowOf(album).getNextStartedActivity();
        assertEquals(AlbumFaceActivity.class.getName(), open.getComponent().getClassName());

        AlbumFaceActivity screen = Robolectric.buildActivity(AlbumFaceActivity.class, open).setup().get();
        await(() -> adapter(screen, R.id.recyclerView_face_detail).getItemCount() == 3);
        RecyclerView grid = screen.findViewById(R.id.recyclerView_face_detail);
        View head = laidOut(grid).findViewHolderForAdapterPosition(0).itemView;

        // rename, stored
        ((EditText) head.findViewById(R.id.tv_face_name)).setText("Ann");
        await(() -> "Ann".equals(DBHelperFactory.Companion.getDokiFaceTable().getFace("u1").userName));

        // export link
        TextView export = head.findViewById(R.id.tv_album_face_export);
        ((Spanned) export.getText()).getSpans(0, export.getText().length(), ClickableSpan.class)[0].onClick(export);
        Intent exportIntent = shadowOf(screen).getNextStartedActivity();
        assertEquals(FaceExportActivity.class.getName(), exportIntent.getComponent().getClassName());
        assertEquals("u1", exportIntent.getStringExtra("userIDs"));
        assertEquals("Ann", exportIntent.getStringExtra("userName"));

        // delete, confirmed
        screen.findViewById(R.id.tv_album_face_delete).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        await(screen::isFinishing);
        assertFalse(DBHelperFactory.Companion.getDokiFaceTable().getFace("u1").hide);
    }

    @Test
    public void exportSharesACopyThatGoesWhenTheScreenCloses() throws Exception {
        savedFace();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), FaceExportActivity.class)
                .putExtra("userIDs", "u1").putExtra("userName", "Ann");
        ActivityController<FaceExportActivity> controller = Robolectric.buildActivity(FaceExportActivity.class, intent).setup();
        FaceExportActivity screen = controller.get();
        RecyclerView grid = screen.findViewById(R.id.recyclerView_face_export);
        await(() -> grid.getAdapter().getItemCount() == 3);
        clickItem(grid, 1);
        await(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);

        Intent chooser = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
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
    public void viewerSwipesAndSharesTheAlbumPhotos() throws Exception {
        Intent open = null;
        for (int position = 1; open == null || !open.getComponent().getClassName().equals(ImageBrowseActivity.class.getName()); position++) {
            open = openAlbumAndClick(position);
        }
        ImageBrowseActivity viewer = Robolectric.buildActivity(ImageBrowseActivity.class, open).setup().get();
        android.support.v4.view.ViewPager pager = viewer.findViewById(R.id.imgs_viewpager);
        await(() -> pager.getAdapter() != null && pager.getAdapter().getCount() == 2);
        int other = 1 - pager.getCurrentItem();
        pager.setCurrentItem(other);
        shadowOf(Looper.getMainLooper()).idle();
        viewer.findViewById(R.id.iv_preview_share).performClick();
        Intent chooser = shadowOf(viewer).getNextStartedActivity();
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("image/*", send.getType());
    }
}
