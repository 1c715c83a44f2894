/*
 * Builds preset filter folders under the app files dir and checks how the shared FilterManager
 * loads them. setUp writes two folders with a config.json and one without, then hands the manager
 * the ids in order; the tests read names, indexes and filter groups built from those configs.
 * tearDown releases filters and clears the lookup intensity map because the manager is a singleton
 * whose state would carry into the next test.
 */
package com.talvetra.camerax.media;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.talvetra.camerax.media.effect.CXLookupFilter;
import com.talvetra.camerax.media.filter.preview.FilterManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.util.Arrays;

import project.android.imageprocessing.b.b.s;
import project.android.imageprocessing.filter.BasicFilter;
import project.android.imageprocessing.filter.SingleLineGroupFilter;

/** The preset colour filters come from their folders under the app's light_room_filters dir. */
@RunWith(RobolectricTestRunner.class)
public class PresetFilterConfigTest {

    private Context context;
    /**
     * One instance for every test, so anything set here persists unless tearDown clears it.
     */
    private final FilterManager manager = FilterManager.Companion.getInstance();

    @Before
    public void setUp() throws IOException {
        context = RuntimeEnvironment.getApplication();
        File dir = new File(context.getFilesDir(), MediaConstants.INSTANCE.getLightRoomFiltersKey());
        // The name carries a number prefix and a suffix after an underscore; the tests expect only
        // the middle word, Warm, back from getFilterName.
        write(new File(dir, "warm"), "{\"name\":\"01.Warm_暖\",\"units\":[{\"filter\":\""
                + CXLookupFilter.class.getName() + "\",\"texture\":\"lookup.png\"}]}");
        // The unit names a class that does not exist, to exercise the fallback filter checked in
        // the second test.
        write(new File(dir, "plain"), "{\"name\":\"02.Plain\",\"units\":[{\"filter\":\"no.such.Filter\"}]}");
        // A folder with no config.json, which the manager is expected to skip.
        new File(dir, "broken").mkdirs();
        // The order here sets the indexes: warm is 0, broken is skipped, plain is 1.
        manager.setIds(Arrays.asList("warm", "broken", "plain"));
    }

    @After
    public void tearDown() {
        manager.releaseFilters();
        manager.getLookupFilterMap().clear();
    }

    @Test
    public void filtersAreLoadedInOrderWithTheirLookupAndIntensity() {
        // Three ids give two filters because broken has no config.
        assertEquals(2, manager.getGenerateFilters(context).size());
        assertEquals("Warm", manager.getFilterName(context, 0));
        assertEquals(1, manager.getFilterIndexByName(context, "Plain"));

        // The intensity for index 0 is set before the group is built, so it is applied to the
        // lookup filter.
        manager.getLookupFilterMap().put(0, 0.5f);
        SingleLineGroupFilter group = (SingleLineGroupFilter) manager.getFilterGroupByIndex(0, context);
        CXLookupFilter lookup = (CXLookupFilter) group.getFilters().get(0);
        // The texture name in the config resolves against that preset's own folder.
        assertEquals(new File(context.getFilesDir(), "light_room_filters/warm/lookup.png").getAbsolutePath(), lookup.getLookupPath());
        assertEquals(0.5f, lookup.getIntensity(), 0f);
    }

    @Test
    public void unknownStepsAndIndexesFallBack() {
        BasicFilter plain = ((SingleLineGroupFilter) manager.getFilterGroupByIndex(1, context)).getFilters().get(0);
        assertEquals(project.android.imageprocessing.filter.colour.NormalFilter.class, plain.getClass());
        // An index past the two loaded presets still returns a group, checked here only for its
        // type.
        assertTrue(manager.getFilterGroupByIndex(5, context) instanceof s);
        assertEquals("unknow", manager.getFilterName(context, 5));
        // An unknown name maps to index 0, not to an error value.
        assertEquals(0, manager.getFilterIndexByName(context, "missing"));
    }

    private static void write(File folder, String json) throws IOException {
        folder.mkdirs();
        try (FileWriter w = new FileWriter(new File(folder, "config.json"))) {
            w.write(json);
        }
    }
}
