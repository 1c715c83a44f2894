package com.talvetra.camerax.config;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.talvetra.baseutil.BaseUtil;
import com.talvetra.camerax.foundation.asserts.BatchZipTask;
import com.talvetra.camerax.foundation.asserts.ResourceLoader;
import com.talvetra.camerax.foundation.statemachine.AbsTask;
import com.talvetra.camerax.foundation.statemachine.TaskFactory;
import com.talvetra.camerax.media.MediaConstants;
import com.talvetra.camerax.media.effect.MMPresetFilter;
import com.talvetra.camerax.media.filter.preview.FilterManager;
import com.talvetra.camerax.media.filter.preview.PresetFilterManager;
import com.talvetra.foundation.Loopback;
import com.talvetra.foundation.preference.UserPreference;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.function.BiFunction;

/**
 * The zips bundled under assets/<type>/ are listed, turned into tasks by the config step of their
 * type and unpacked into files/<type>/<id>/<version>; a second run finds them in place.
 */
@RunWith(RobolectricTestRunner.class)
public class BundledPacksCopyTest {

    private final ExecutorService worker = Executors.newSingleThreadExecutor();
    private final File files = RuntimeEnvironment.getApplication().getFilesDir();

    @Before
    public void setUp() {
        BaseUtil.init(RuntimeEnvironment.getApplication());
    }

    @After
    public void tearDown() {
        worker.shutdownNow();
    }

    /** Lists assets/<key>/ and unpacks what the step makes of the list, as the copy service does. */
    private BatchZipTask copy(String key, BiFunction<ResourceLoader, BatchZipTask, Runnable> step) throws Exception {
        ResourceLoader loader = new ResourceLoader(key);
        BatchZipTask batch = new BatchZipTask();
        loader.callbacks.onSucceed = step.apply(loader, batch);
        worker.execute(() -> {
            TaskFactory.createFailSafeTaskRunner().execute(loader);
            TaskFactory.createFailSafeTaskRunner().execute(batch);
        });
        Loopback.await(batch::isFinished);
        assertEquals(key, AbsTask.TaskState.SUCCEED, batch.stateMachine.getCurrent());
        return batch;
    }

    private void copyAll() throws Exception {
        copy(MediaConstants.INSTANCE.getLightRoomFiltersKey(), AssetsFilterTask::new);
        copy(MediaConstants.INSTANCE.getStyleModelKey(), StyleIdZipTask5::new);
        copy(MediaConstants.INSTANCE.getMakeupModelKey(), ZipListTask3::new);
        copy(MediaConstants.INSTANCE.getFaceFinderKey(), LocalZipListLoader::new);
        copy(MediaConstants.INSTANCE.getBeautifulKey(), ZipListTask6::new);
        copy(MediaConstants.INSTANCE.getEffectKey(), ZipEntryListTask::new);
        copy(MediaConstants.INSTANCE.getLocalMakeupKey(), ZipListTask10::new);
        copy(MediaConstants.INSTANCE.getLocalUiKey(), ZipListTask11::new);
        copy(MediaConstants.INSTANCE.getInternalKey(), WhiteningListRunnable::new);
    }

    private File pack(String path) {
        return new File(files, path);
    }

    @Test
    public void everyBundledPackIsUnpackedOnceIntoItsVersionFolder() throws Exception {
        copyAll();

        assertTrue(pack("light_room_filters/001.Warm/0/config.json").isFile());
        assertTrue(pack("light_room_filters/001.Warm/0/lookup.png").isFile());
        assertTrue(pack("style/natural/0/config.json").isFile());
        assertTrue(pack("makeup/lipStick/0/manifest.json").isFile());
        assertTrue(pack("makeup/lipStick_01/0/config.json").isFile());
        assertTrue(pack("face_finder/finder/0/config.json").isFile());
        assertTrue(pack("beautiful/thinFace/0/config.json").isFile());
        assertTrue(pack("effect/rainbow/0/film/lookup.png").isFile());
        assertTrue(pack("local_makeup/local_eye_lids/0/config.json").isFile());
        assertTrue(pack("localui/filter_ui/0/manifest.json").isFile());
        assertTrue(pack("localui/filter_ui/0/001.Warm@2x.png").isFile());
        assertTrue(pack("internal/CXPreset.FaceBlush.Default/0/metadata.json").isFile());
        assertTrue(pack("internal/Internal.Resource/0/common_mask.png").isFile());
        // the installed version is kept under the pack id
        assertEquals("0", UserPreference.getString("natural", ""));
        assertEquals("0", UserPreference.getString("Internal.Resource", ""));

        // a second run with the same version leaves the unpacked folders as they are
        File config = pack("style/natural/0/config.json");
        File lookup = pack("light_room_filters/001.Warm/0/lookup.png");
        assertTrue(config.delete());
        assertTrue(lookup.delete());
        copyAll();
        assertFalse(config.exists());
        assertFalse(lookup.exists());
        assertTrue(pack("style/sweet/0/config.json").isFile());
    }

    @Test
    public void theFilterListIsReadFromTheCopiedPacks() throws Exception {
        copyAll();

        PresetFilterManager manager = PresetFilterManager.Companion.getInstance();
        manager.loadPresetFilters(RuntimeEnvironment.getApplication());
        try {
            java.util.List<MMPresetFilter> filters = manager.getPresetFilters(RuntimeEnvironment.getApplication());
            assertEquals(3, filters.size());
            assertTrue(new File(filters.get(1).getProcessUnits().get(0).texturePath1).isFile());
        } finally {
            FilterManager.Companion.getInstance().releaseFilters();
        }
    }
}
