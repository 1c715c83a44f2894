/*
 * Drives the copy service's nine steps on a worker thread, then checks the unpacked files, the
 * stored versions and the lists the app builds from them. Each test calls copyAll first, so the
 * files directory and preferences are filled before the filter manager, the effect adapter or the
 * beauty adapter reads them. setUp gives the base utilities the application and sets a device id
 * before any step runs. One executor serves every run in a test and is shut down after it.
 */
package com.talvetra.camerax.config;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.provider.Settings;

import com.talvetra.baseutil.BaseUtil;
import android.support.v7.widget.RecyclerView;

import com.talvetra.camerax.gui.view.adapter.BeautyAdapter;
import com.talvetra.camerax.gui.view.adapter.BeautyNetBean;
import com.talvetra.camerax.gui.view.adapter.EffectAdapter;
import com.talvetra.camerax.gui.view.adapter.EffectBean;
import com.talvetra.camerax.gui.view.adapter.LocalEffectLoader;
import com.talvetra.camerax.media.effect.MMPresetFilter;
import com.talvetra.camerax.media.filter.preview.FilterManager;
import com.talvetra.camerax.media.filter.preview.PresetFilterManager;
import com.talvetra.foundation.Loopback;
import com.talvetra.foundation.preference.UserPreference;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.stream.Collectors;

/**
 * The copy service's steps list the zips bundled under assets/<type>/ and unpack them into files/<type>/<id>/<version>; a second run finds them in place.
 */
@RunWith(RobolectricTestRunner.class)
public class BundledPacksCopyTest {

    /**
     * A single thread, so the steps of one copyAll run one after another inside a single task.
     */
    private final ExecutorService worker = Executors.newSingleThreadExecutor();
    /**
     * The application's files directory, read once when the test instance is built; every pack
     * path below is resolved against it.
     */
    private final File files = RuntimeEnvironment.getApplication().getFilesDir();

    @Before
    public void setUp() {
        // The base utilities get the application before any service step runs.
        BaseUtil.init(RuntimeEnvironment.getApplication());
        // the server steps' requests carry a device id built from ANDROID_ID
        Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(), Settings.Secure.ANDROID_ID, "0123456789abcdef");
    }

    @After
    public void tearDown() {
        // shutdownNow stops the worker after each test and also interrupts a task that is still
        // running.
        worker.shutdownNow();
    }

    /** Runs the copy service's steps for the bundled packs, off the main thread as the service does. */
    private void copyAll() throws Exception {
        // setupService creates the service and runs its onCreate; the steps are then called
        // statically with it as their context.
        CopyAssetsToApp app = Robolectric.setupService(CopyAssetsToApp.class);
        // The steps are called in order one to nine within one task, so two runs never interleave.
        Future<?> run = worker.submit(() -> {
            CopyAssetsToApp.copyAssetsStepOne(app);
            CopyAssetsToApp.copyAssetsStepTwo(app);
            CopyAssetsToApp.copyAssetsStepThree(app);
            CopyAssetsToApp.copyAssetsStepFour(app);
            CopyAssetsToApp.copyAssetsStepFive(app);
            CopyAssetsToApp.copyAssetsStepSix(app);
            CopyAssetsToApp.copyAssetsStepSeven(app);
            CopyAssetsToApp.copyAssetsStepEight(app);
            CopyAssetsToApp.copyAssetsStepNine(app);
        });
        // The wait ends once the future is done; run.get then rethrows a step's exception wrapped
        // in ExecutionException, so a failing step fails the test.
        Loopback.await(run::isDone);
        run.get();
    }

    /**
     * Resolves a path of the form type/id/version/entry under the files directory, e.g.
     * style/natural/0/config.json.
     */
    private File pack(String path) {
        return new File(files, path);
    }

    @Test
    public void everyBundledPackIsUnpackedOnceIntoItsVersionFolder() throws Exception {
        copyAll();

        // Every bundled pack here is version 0, so each file sits under a folder named 0; lipStick
        // and lipStick_01 are separate ids of the makeup type.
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
        // One file is deleted from each of two unpacked packs: had the second run unzipped them
        // again, both files would reappear.
        File lookup = pack("light_room_filters/001.Warm/0/lookup.png");
        assertTrue(config.delete());
        assertTrue(lookup.delete());
        copyAll();
        assertFalse(config.exists());
        assertFalse(lookup.exists());
        // An untouched pack of the same type is still in place after the second run.
        assertTrue(pack("style/girly/0/config.json").isFile());
    }

    @Test
    public void theFilterListIsReadFromTheCopiedPacks() throws Exception {
        copyAll();

        // getPresetFilters returns what loadPresetFilters read from the unpacked folders; the
        // check on the second filter's first process unit shows that its texture path points at a
        // real file.
        PresetFilterManager manager = PresetFilterManager.Companion.getInstance();
        manager.loadPresetFilters(RuntimeEnvironment.getApplication());
        try {
            java.util.List<MMPresetFilter> filters = manager.getPresetFilters(RuntimeEnvironment.getApplication());
            assertEquals(3, filters.size());
            assertTrue(new File(filters.get(1).getProcessUnits().get(0).texturePath1).isFile());
        } finally {
            // Released even when an assertion fails, because getInstance hands back a shared
            // manager.
            FilterManager.Companion.getInstance().releaseFilters();
        }
    }

    @Test
    public void theEffectListIsReadFromTheCopiedPacks() throws Exception {
        copyAll();

        EffectAdapter adapter = new EffectAdapter(RuntimeEnvironment.getApplication(),
                new RecyclerView(RuntimeEnvironment.getApplication()), null);
        // The loader is run directly on the test thread, so the adapter is already filled when run
        // returns and no wait is needed.
        new LocalEffectLoader(adapter).run();
        assertEquals(5, adapter.getItemCount());
        EffectBean halo = adapter.getEffectBean(1);
        assertEquals("Halo", halo.getText());
        // the pack's "pluggins" reach the detail options
        assertEquals(2, halo.getPlugins().get(0).getOptions().size());
    }

    @Test
    public void theStyleAndMakeupListsAreReadFromTheCopiedPacks() throws Exception {
        copyAll();

        // the beauty panel's list with no server list: BeautyAdapter's local loaders
        BeautyAdapter adapter = new BeautyAdapter(RuntimeEnvironment.getApplication(), "face-1");
        // A one-element array lets the anonymous observer set a flag that the test then waits on,
        // which a plain local could not do.
        boolean[] refreshed = {false};
        adapter.registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onChanged() {
                refreshed[0] = true;
            }
        });
        // With a null server list, the adapter fills its list from the local loaders and signals
        // the change later, seen here as onChanged.
        adapter.initStyleData(null, false);
        Loopback.await(() -> refreshed[0]);
        // Names follow the adapter's list order, Auto first, so index 1 is Girly and its url is a
        // local file path.
        assertEquals("[Auto, Girly, Loli, Power, Youth, Elf, Natural]", adapter.getMList().stream().map(BeautyNetBean::getName).collect(Collectors.toList()).toString());
        assertTrue(new File(adapter.getMList().get(1).getUrl()).isFile());

        // The flag is reset so the wait below sees only the makeup list's refresh and not the
        // earlier style one.
        refreshed[0] = false;
        adapter.initBeautyDressData(null);
        Loopback.await(() -> refreshed[0]);
        assertEquals("[Lipstick, Blush, Brows]", adapter.getMList().stream().map(BeautyNetBean::getName).collect(Collectors.toList()).toString());
        assertTrue(new File(adapter.getMList().get(0).getUrl()).isFile());
    }
}
