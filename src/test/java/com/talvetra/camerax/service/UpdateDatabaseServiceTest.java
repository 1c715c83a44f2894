/*
 * Seeds the user, face, style and photo tables plus a temp video file, runs the service's handler
 * once on the test thread, then checks each table and the temp dir. setUp removes the two account
 * paths from the ApiEndpoints known-path list and tearDown puts them back, so the list is restored
 * for other tests.
 */
package com.talvetra.camerax.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.talvetra.camerax.foundation.api.endpoint.ApiEndpoints;
import com.talvetra.camerax.foundation.db.DBHelperFactory;
import com.talvetra.camerax.foundation.device.StoragePaths;
import com.talvetra.camerax.gui.db.FaceConfigBean;
import com.talvetra.camerax.gui.db.PhonePhotoBean;
import com.talvetra.camerax.gui.db.UserBean;
import com.talvetra.camerax.gui.db.UserFaceInfoBean;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.util.Arrays;
import java.util.List;

/**
 * The start-up database cleanup: empty keys and duplicate users go, the temp videos are removed,
 * rows of deleted files go, and face data not updated for 30 days is aged out with its style.
 */
@RunWith(RobolectricTestRunner.class)
public class UpdateDatabaseServiceTest {
    /**
     * Milliseconds in one day, used to back-date face rows.
     */
    private static final long DAY = 24L * 60 * 60 * 1000;
    // the account calls that end the cleanup get no URL, so nothing leaves the machine
    private static final List<String> ACCOUNT_PATHS = Arrays.asList("/account/register/temporary", "/user/profile/me");

    @Before
    public void setUp() {
        ApiEndpoints.getKnownPaths().removeAll(ACCOUNT_PATHS);
    }

    @After
    public void tearDown() {
        ApiEndpoints.getKnownPaths().addAll(ACCOUNT_PATHS);
    }

    private static UserBean user(String index, String id) {
        UserBean user = new UserBean();
        user.user_index = index;
        user.user_id = id;
        return user;
    }

    private static UserFaceInfoBean face(String index, String id, long updateTime) {
        UserFaceInfoBean face = new UserFaceInfoBean();
        face.user_index = index;
        face.user_id = id;
        face.data = "0.1,0.2";
        face.update_time = updateTime;
        return face;
    }

    private static FaceConfigBean style(String userId) {
        FaceConfigBean style = new FaceConfigBean();
        style.userid = userId;
        return style;
    }

    private static PhonePhotoBean photo(int localId, String path) {
        PhonePhotoBean photo = new PhonePhotoBean();
        photo.localId = localId;
        photo.path = path;
        return photo;
    }

    @Test
    public void cleanupKeepsOneRowPerUserAndAgesOutOldFaces() throws Exception {
        DBHelperFactory.UserInfoHelper users = DBHelperFactory.Companion.getUserTable();
        DBHelperFactory.UserFaceInfoHelper faces = DBHelperFactory.Companion.getUserFaceInfoTable();
        DBHelperFactory.FaceConfigHelper styles = DBHelperFactory.Companion.getFaceConfigTable();
        DBHelperFactory.PhonePhotoHelper photos = DBHelperFactory.Companion.getPhonePhotoTable();
        // The tables are emptied first because the database may still hold rows from earlier tests
        // in the same process.
        users.deleteAll();
        faces.deleteAll();
        styles.deleteAll();
        photos.deleteAll();

        // Reference time taken before the service runs, so a time stamped by the cleanup is at or
        // after it.
        long now = System.currentTimeMillis();
        users.insert(user("a1", "anna"));
        // Two rows share user_id anna under different indexes; the cleanup keeps one.
        users.insert(user("a2", "anna"));
        // A row with an empty user_id, which the cleanup removes.
        users.insert(user("x", ""));
        styles.insertOrUpdate(style("anna"));
        styles.insertOrUpdate(style("old"));
        // 31 days old, past the 30-day limit, so this user's face rows and style are removed.
        faces.insert(face("o1", "old", now - 31 * DAY));
        // One day old, so it is kept.
        faces.insert(face("f1", "fresh", now - DAY));
        // An update time of 0 is not aged out; the check below expects it restamped with a time at
        // or after now.
        faces.insert(face("z1", "zero", 0));
        File kept = new File(RuntimeEnvironment.getApplication().getFilesDir(), "kept.jpg");
        assertTrue(kept.createNewFile());
        photos.insert(photo(1, kept.getAbsolutePath()));
        // gone.jpg is never created, so this row points at a missing file and is removed.
        photos.insert(photo(2, new File(RuntimeEnvironment.getApplication().getFilesDir(), "gone.jpg").getAbsolutePath()));
        File tempVideo = new File(StoragePaths.getTempVideoDirPath(), "part1.mp4");
        // A file in the temp video dir, which the cleanup must leave empty.
        assertTrue(tempVideo.createNewFile());

        UpdateDatabaseService service = Robolectric.buildService(UpdateDatabaseService.class).create().get();
        // Called directly with a null intent, so the work runs synchronously on the test thread.
        service.onHandleIntent(null);

        assertEquals(1, users.getUserInfoByUserId("anna").size());
        assertEquals(0, users.getUserInfoByUserId("").size());
        assertEquals(0, faces.getUserFaceInfoList("old").size());
        assertEquals(null, styles.getFaceConfigById("old"));
        assertEquals(1, faces.getUserFaceInfoList("fresh").size());
        assertTrue(faces.getUserFaceInfoList("zero").get(0).update_time >= now);
        assertEquals(1, photos.getAll().size());
        // The surviving row is localId 1, the one whose file exists.
        assertEquals(1, photos.getAll().get(0).localId);
        assertEquals(0, new File(StoragePaths.getTempVideoDirPath()).list().length);
    }
}
