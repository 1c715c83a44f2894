package com.talvetra.camerax.foundation.db;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.database.sqlite.SQLiteDatabase;

import com.talvetra.baseutil.BaseUtil;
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
    public void styleIsSavedReadBackAndSurvivesTheUpgrade() {
        BaseUtil.init(RuntimeEnvironment.getApplication());
        // a version-15 database: users without gender, styles without makeup
        SQLiteDatabase old = SQLiteDatabase.openOrCreateDatabase(
                RuntimeEnvironment.getApplication().getDatabasePath("camerax"), null);
        old.execSQL("create table UserBean (user_index TEXT PRIMARY KEY not null, user_id TEXT, age INTEGER)");
        old.execSQL("create table FaceConfigBean (userid TEXT PRIMARY KEY not null, finder_color TEXT, score NUMERIC, beauty TEXT)");
        old.execSQL("insert into FaceConfigBean values (?, ?, ?, ?)", new Object[]{"old-user", "#ff0000", 0.8, "0.3,0.5"});
        old.setVersion(15);
        old.close();

        DBHelperFactory.FaceConfigHelper styles = DBHelperFactory.Companion.getFaceConfigTable();
        FaceConfigBean kept = styles.getFaceConfigById("old-user");
        assertEquals("0.3,0.5", kept.beauty);
        assertEquals("", kept.makeup);
        assertEquals(0.8f, kept.score, 0.001f);

        FaceConfigBean style = new FaceConfigBean();
        style.userid = "u1";
        style.finder_color = "#00ff00";
        style.beauty = "0.5,0.4";
        style.makeup = "lips-red";
        styles.insertOrUpdate(style);
        style.makeup = "lips-pink";
        styles.insertOrUpdate(style);

        FaceConfigBean read = styles.getFaceConfigById("u1");
        assertEquals("0.5,0.4", read.beauty);
        assertEquals("lips-pink", read.makeup);
        assertEquals(2, styles.getFaceConfigList().size());
        assertNull(styles.getFaceConfigById("nobody"));

        PhonePhotoBean photo = new PhonePhotoBean();
        photo.localId = 7;
        photo.path = "/sdcard/DCIM/CameraX_1.jpg";
        photo.doki = true;
        photo.photo = true;
        photo.createTime = 1_600_000_000L;
        DBHelperFactory.Companion.getPhonePhotoTable().insert(photo);
        List<PhonePhotoBean> photos = DBHelperFactory.Companion.getPhonePhotoTable().getAll();
        assertEquals(1, photos.size());
        assertTrue(photos.get(0).isDoki());
        assertEquals(1_600_000_000L, photos.get(0).createTime);
    }
}
