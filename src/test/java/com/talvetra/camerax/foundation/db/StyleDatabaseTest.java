/*
 * Uses the table helpers from DBHelperFactory for a round trip of face config and photo rows, and
 * builds a version-15 database file by hand to check CameraDatabaseHelper's upgrade. The first
 * test empties both tables before writing, so the counts start from zero. The second deletes the
 * database, writes the old schema directly, then opens it through the helper, which brings it to
 * version 22 and calls the listener passed in.
 */
package com.talvetra.camerax.foundation.db;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.talvetra.camerax.gui.db.FaceConfigBean;
import com.talvetra.camerax.gui.db.PhonePhotoBean;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

/**
 * The 'camerax' database (version 22, tables built by reflection from the beans): a beauty style is
 * saved and read back, a photo row keeps its flags, and rows of an older version survive the
 * upgrade with the new columns filled in.
 */
@RunWith(RobolectricTestRunner.class)
public class StyleDatabaseTest {
    @Test
    public void styleIsSavedAndReadBack() {
        DBHelperFactory.FaceConfigHelper styles = DBHelperFactory.Companion.getFaceConfigTable();
        // Cleared first, so the size check below counts only this test's row.
        styles.deleteAll();

        FaceConfigBean style = new FaceConfigBean();
        style.userid = "u1";
        style.finder_color = "#00ff00";
        style.beauty = "0.5,0.4";
        style.makeup = "lips-red";
        // Both calls use userid u1: the second updates the same row, leaving one row whose makeup
        // is lips-pink.
        styles.insertOrUpdate(style);
        style.makeup = "lips-pink";
        styles.insertOrUpdate(style);

        FaceConfigBean read = styles.getFaceConfigById("u1");
        assertEquals("0.5,0.4", read.beauty);
        assertEquals("lips-pink", read.makeup);
        assertEquals(1, styles.getFaceConfigList().size());
        // An unknown id gives null rather than an empty bean.
        assertNull(styles.getFaceConfigById("nobody"));

        DBHelperFactory.PhonePhotoHelper photos = DBHelperFactory.Companion.getPhonePhotoTable();
        photos.deleteAll();
        PhonePhotoBean photo = new PhonePhotoBean();
        photo.localId = 7;
        photo.path = "/sdcard/DCIM/CameraX_1.jpg";
        // doki is read back through isDoki, and the long createTime must come back unchanged.
        photo.doki = true;
        photo.createTime = 1_600_000_000L;
        photos.insert(photo);
        List<PhonePhotoBean> all = photos.getAll();
        assertEquals(1, all.size());
        assertTrue(all.get(0).isDoki());
        assertEquals(1_600_000_000L, all.get(0).createTime);
    }

    @Test
    public void olderVersionKeepsItsRowsAndGetsTheNewColumns() {
        // a version-15 database: users without gender, styles without makeup (in place of the one the app's start made)
        RuntimeEnvironment.getApplication().deleteDatabase("camerax");
        // The file was just deleted, so openOrCreateDatabase starts from an empty database.
        SQLiteDatabase old = SQLiteDatabase.openOrCreateDatabase(
                RuntimeEnvironment.getApplication().getDatabasePath("camerax"), null);
        old.execSQL("create table UserBean (user_index TEXT PRIMARY KEY not null, user_id TEXT, age INTEGER)");
        old.execSQL("create table FaceConfigBean (userid TEXT PRIMARY KEY not null, finder_color TEXT, score NUMERIC, beauty TEXT)");
        old.execSQL("insert into FaceConfigBean values (?, ?, ?, ?)", new Object[]{"old-user", "#ff0000", 0.8, "0.3,0.5"});
        // Version 15 makes the helper find an older database when it opens the file and run its
        // upgrade.
        old.setVersion(15);
        old.close();

        boolean[] updated = {false};
        // The lambda sets the flag when the helper reports an upgrade; getWritableDatabase is what
        // opens the file and triggers it.
        SQLiteDatabase db = new CameraDatabaseHelper(RuntimeEnvironment.getApplication(), () -> updated[0] = true)
                .getWritableDatabase();

        assertTrue(updated[0]);
        assertEquals(22, db.getVersion());
        try (Cursor c = db.rawQuery("select beauty, makeup, score from FaceConfigBean where userid = ?", new String[]{"old-user"})) {
            assertTrue(c.moveToFirst());
            assertEquals("0.3,0.5", c.getString(0));
            // The makeup column added by the upgrade reads as an empty string for the old row, not
            // null, and the row's own values are kept.
            assertEquals("", c.getString(1));
            assertEquals(0.8, c.getDouble(2), 0.001);
        }
        try (Cursor c = db.rawQuery("select * from PhonePhotoBean", null)) {
            // The old file had no PhonePhotoBean table, so after the upgrade the table exists with
            // a userIDs column.
            assertTrue(c.getColumnIndex("userIDs") >= 0);
        }
        db.close();
    }
}
