package com.talvetra.camerax.gui.activity;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;
import android.app.AlertDialog;
import android.app.Application;
import android.os.Looper;
import android.os.SystemClock;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import backend.BackendRule;
import com.core.glcore.cv.MMCVInfo;
import com.momocv.SingleFaceInfo;
import com.momocv.videoprocessor.VideoInfo;
import com.talvetra.camerax.R;
import com.talvetra.camerax.assets.ItemEvent;
import com.talvetra.camerax.config.AppConfig;
import com.talvetra.camerax.config.StateManager;
import com.talvetra.camerax.foundation.db.DBHelperFactory;
import com.talvetra.camerax.foundation.gui.view.FilterRecyclerView;
import com.talvetra.camerax.gui.db.FaceConfigBean;
import com.talvetra.camerax.gui.db.UserBean;
import com.talvetra.camerax.gui.beauty.BeautyStyleMapper;
import com.talvetra.camerax.gui.fragment.BeautyFragment;
import com.talvetra.camerax.gui.fragment.RecordFragment;
import com.talvetra.camerax.gui.view.adapter.BeautyAdapter;
import com.talvetra.camerax.gui.view.adapter.BeautyDetailAdapter;
import com.talvetra.camerax.gui.view.adapter.EffectAdapter;
import com.talvetra.camerax.gui.view.effect.GalleryLayoutManager;
import com.talvetra.camerax.gui.view.customseekbar.DokiSeekBar;
import com.talvetra.camerax.media.MakeupLayerKeys;
import com.talvetra.camerax.media.effect.CXLookupFilter;
import com.talvetra.camerax.media.entity.MakeupLayer;
import com.talvetra.camerax.media.effect.FilterConfigHelper;
import com.talvetra.camerax.media.effect2.EffectFilter;
import com.talvetra.camerax.media.filter.preview.CXPreviewOriginGroupFilter;
import com.talvetra.camerax.media.filter.sticker.MaskModel;
import com.talvetra.camerax.media.filter.preview.FilterChooser;
import com.talvetra.camerax.media.filter.preview.FilterManager;
import com.talvetra.foundation.Loopback;
import com.talvetra.foundation.preference.UserPreference;
import com.talvetra.foundation.util.event.BaseEvent;
import com.talvetra.foundation.util.event.MainSubscriber;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.stream.IntStream;
import java.util.stream.Stream;
import project.android.imageprocessing.filter.BasicFilter;
import project.android.imageprocessing.filter.SingleLineGroupFilter;

/**
 * The camera screen's panels as the user opens them on HomeActivity: colour filters (job 7), beauty
 * (9) and special effects (10), once the started copy service put the packs in place.
 */
@RunWith(RobolectricTestRunner.class)
public class CameraPanelsTest {

    @Rule
    public BackendRule backend = new BackendRule();

    @Rule
    public CameraScreen screen = new CameraScreen(2); // the effects switch sides

    private final Application app = RuntimeEnvironment.getApplication();
    private HomeActivity home;
    private RecordFragment record;

    @Before
    public void startHomeWithThePacksCopied() throws Exception {
        FilterManager.Companion.getInstance().releaseFilters(); // a list an earlier test of this class loaded
        // the server offers the bundled filters, styles, effects and makeups (same ids, version 0); one
        // effect it marks as refusing video
        backend.offerBundled("heat_death");
        List<Integer> listsLoaded = new ArrayList<>();
        new MainSubscriber<BaseEvent>() {
            @Override
            public void onEventMainThread(BaseEvent e) {
                if (e instanceof ItemEvent) listsLoaded.add(((ItemEvent) e).getType());
            }
        }.register();
        home = screen.startThenAllowStorage();
        record = screen.record();
        // the filter panel keeps the listed filters that have a preset in place, or all while none is: the
        // server's list comes before the copy runs, as one that comes mid-copy is cut to the packs then in place
        RecyclerView filterPanel = record.getView().findViewById(R.id.homeFilterRecyclerView);
        Loopback.await(() -> filterPanel.getAdapter().getItemCount() == 3);
        screen.runCopy();
        screen.surfaceReady();
        // the copied filters reach the swipe row (the server's list, event 9, selects its filter 1 again), the ui lists and styles are in place
        FilterRecyclerView row = home.findViewById(R.id.filterRecyclerView);
        Loopback.await(() -> row.getAdapter().getItemCount() > 0 && listsLoaded.contains(9) && Stream.of("localui/effect_ui/0/manifest.json",
                "localui/beautyface_ui/0/manifest.json", "style/girly/0/config.json").allMatch(path -> new File(app.getFilesDir(), path).isFile()));
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idleFor(1, TimeUnit.SECONDS);
    }

    /** A field of [owner], or of the recorder the record screen opened when [owner] is null. */
    private Object field(Object owner, String name) {
        try {
            return CameraScreen.field(owner != null ? owner : record.getRecorderPresenter$camerax().getCamera(), name);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    /** Whether the preview's lookup filter is the bundled "Cool" one. */
    private boolean coolFilterSet() {
        BasicFilter group = ((FilterChooser) field(null, "filterChooser")).getCurrFilter();
        return ((SingleLineGroupFilter) group).getFilters().stream().anyMatch(filter -> filter instanceof CXLookupFilter
                && ((CXLookupFilter) filter).getLookupPath().endsWith("light_room_filters/002.Cool/0/lookup.png"));
    }

    /** Taps the item at [position] once the list shows it (the tests lay the list out themselves). */
    private static void tap(RecyclerView list, int position) throws Exception {
        Loopback.await(() -> {
            list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(300, View.MeasureSpec.EXACTLY));
            list.layout(0, 0, 1080, 300);
            return list.findViewHolderForAdapterPosition(position) != null;
        });
        list.findViewHolderForAdapterPosition(position).itemView.performClick();
        idle();
    }

    /** Taps the beauty list's item [id] once the list has it. */
    private static void tap(RecyclerView list, String id) throws Exception {
        BeautyAdapter items = (BeautyAdapter) list.getAdapter();
        Loopback.await(() -> items.getMList().stream().anyMatch(item -> item.getId().equals(id)));
        tap(list, items.getMList().indexOf(items.getMList().stream().filter(item -> item.getId().equals(id)).findFirst().get()));
    }

    /** Touches the view at [fraction] of its width with each action in turn. */
    private static void touch(View view, float fraction, int... actions) {
        if (view.getWidth() == 0) view.layout(0, 0, 1000, 40);
        for (int action : actions) {
            long now = SystemClock.uptimeMillis();
            view.dispatchTouchEvent(MotionEvent.obtain(now, now, action, view.getWidth() * fraction, 1, 0));
            idle();
        }
    }

    /** A detection result with these faces. */
    private static MMCVInfo frame(SingleFaceInfo... faces) {
        MMCVInfo info = new MMCVInfo();
        info.videoInfo = new VideoInfo();
        info.videoInfo.facesinfo_ = faces;
        return info;
    }

    /** The lookup filter of the preview's colour filter. */
    private CXLookupFilter previewLookup() {
        BasicFilter group = ((FilterChooser) field(null, "filterChooser")).getCurrFilter();
        return (CXLookupFilter) ((SingleLineGroupFilter) group).getFilters().stream().filter(f -> f instanceof CXLookupFilter).findFirst().get();
    }

    /** Opens the beauty panel on a recognised face [userId] (as obtainFaceConfig hands it on); its style list once loaded. */
    private RecyclerView openBeautyPanel(String userId) throws Exception {
        UserBean user = new UserBean();
        user.user_id = userId;
        FilterConfigHelper.getInstance().updateFilterMap(user, null, new SingleFaceInfo(), true, null, null);
        record.getView().findViewById(R.id.shotBeautyImg).performClick();
        idle();
        RecyclerView list = home.getSupportFragmentManager().findFragmentById(R.id.beautyContainer).getView().findViewById(R.id.recyclerView);
        Loopback.await(() -> list.getAdapter().getItemCount() == 7);
        return list;
    }

    @Test
    public void beautyPanelReopensOnThePickedStyle() throws Exception {
        RecyclerView list = openBeautyPanel("face-2");
        BeautyAdapter items = (BeautyAdapter) list.getAdapter();
        // a face without a style shows the default one, and its filter stays in the preview
        assertEquals("auto", items.getMList().get(items.getFocusIndex()).getId());
        assertTrue(previewLookup().getLookupPath().endsWith("001.Warm/0/lookup.png"));
        // pick the last style, close the panel and open it again: the list shows that style
        int natural = items.getMList().size() - 1;
        assertEquals("natural", items.getMList().get(natural).getId());
        tap(list, natural);
        // tapped again it opens its fine-tuning; a fine-tune slid, the close button steps back to the
        // style list: the style keeps its strength and is put on the face at it again
        FilterConfigHelper helper = FilterConfigHelper.getInstance();
        float strength = helper.getStyleProgress("face-2", "natural");
        float eyeSize = helper.getBeautyValue("eyeSize", "face-2");
        tap(list, natural);
        tap(list, "eyeSize");
        View panel = home.getSupportFragmentManager().findFragmentById(R.id.beautyContainer).getView();
        touch(panel.findViewById(R.id.seekBar), 0.9f, MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP);
        panel.findViewById(R.id.closeBeautyImg).performClick();
        idle();
        assertEquals(strength, helper.getStyleProgress("face-2", "natural"), 0.001f);
        assertEquals(eyeSize, helper.getBeautyValue("eyeSize", "face-2"), 0.001f);
        panel.findViewById(R.id.closeBeautyImg).performClick();
        idle();
        // the face seen again with its saved row (Girly at 24%; Natural was tapped, not saved): the panel
        // opens on that style and strength
        FaceConfigBean row = new FaceConfigBean();
        row.beauty = row.makeup = "{}";
        row.styleId = "girly";
        row.styleProgress = 0.24f;
        UserBean user = new UserBean();
        user.user_id = "face-2";
        helper.buildParams(frame());
        helper.buildParams(frame(new SingleFaceInfo()));
        helper.updateFilterMap(user, row, new SingleFaceInfo(), false, null, null);
        record.getView().findViewById(R.id.shotBeautyImg).performClick();
        idle();
        Loopback.await(() -> items.getItemCount() == 7);
        assertEquals("girly", items.getMList().get(items.getFocusIndex()).getId());
        assertEquals(0.24f, helper.getStyleProgress("face-2", "girly"), 0.001f);
        assertEquals(24, ((DokiSeekBar) panel.findViewById(R.id.seekBar)).getProgress());
    }

    @Test
    public void beautyPanelFilterTabListsTheFiltersAndItsSliderSetsTheStrength() throws Exception {
        RecyclerView list = openBeautyPanel("face-3");
        BeautyAdapter items = (BeautyAdapter) list.getAdapter();
        View panel = home.getSupportFragmentManager().findFragmentById(R.id.beautyContainer).getView();
        // the focused style tapped again opens its fine-tuning tabs; the last one lists the filters
        tap(list, items.getFocusIndex());
        ((TabLayout) panel.findViewById(R.id.topTabLayout)).getTabAt(3).select();
        Loopback.await(() -> items.getItemCount() == 3);
        tap(list, 2);
        Loopback.await(this::coolFilterSet);
        View slider = panel.findViewById(R.id.customLinearLayout);
        assertEquals(View.VISIBLE, slider.getVisibility());
        DokiSeekBar bar = panel.findViewById(R.id.seekBar);
        touch(bar, 0.4f, MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP);
        assertEquals(bar.getProgress() / 100f, previewLookup().getIntensity(), 0.001f);
        assertEquals(40, bar.getProgress(), 5);
    }

    @Test
    public void swipedFilterEntersThePreviewAndIsKept() throws Exception {
        FilterRecyclerView row = home.findViewById(R.id.filterRecyclerView);
        // a swipe to the left by one name, high on the preview, brings the next name to the centre
        screen.swipe(row.getWidth() * 0.6f, row.getHeight() / 5f, -row.getChildAt(0).getWidth());
        Loopback.await(this::coolFilterSet);
        assertEquals(2, UserPreference.getInt("key_filter_index", -1)); // kept for the next start
    }

    @Test
    public void aFilterTappedInTheFilterPanelIsTheOneSet() throws Exception {
        record.getView().findViewById(R.id.iv_top_filter).performClick();
        idle();
        RecyclerView panel = record.getView().findViewById(R.id.homeFilterRecyclerView);
        Loopback.await(() -> panel.getAdapter().getItemCount() == 3);
        FilterRecyclerView row = home.findViewById(R.id.filterRecyclerView);
        // "Cool", then "Original", which the row now scrolls to: each ends at the row's centre and in the preview
        tap(panel, 2);
        Loopback.await(this::coolFilterSet);
        tap(panel, 0);
        idle();
        assertEquals(0, UserPreference.getInt("key_filter_index", -1));
        assertEquals(0, row.getSelectedPosition() % 3);
        assertFalse(coolFilterSet());
    }

    @Test
    public void beautyPanelChoosesTunesSavesAndComparesAStyle() throws Exception {
        // a face is recognised, as FaceDetectHelper.obtainFaceConfig hands it on
        UserBean user = new UserBean();
        user.user_id = "face-1";
        FilterConfigHelper helper = FilterConfigHelper.getInstance();
        helper.updateFilterMap(user, null, new SingleFaceInfo(), true, null, null);
        record.getView().findViewById(R.id.shotBeautyImg).performClick();
        idle();
        Fragment beauty = home.getSupportFragmentManager().findFragmentById(R.id.beautyContainer);
        RecyclerView list = beauty.getView().findViewById(R.id.recyclerView);
        DokiSeekBar bar = beauty.getView().findViewById(R.id.seekBar);
        Loopback.await(() -> list.getAdapter().getItemCount() == 7);
        // choose "Girly": its filter enters the preview; the slider sets its strength
        tap(list, 1);
        Loopback.await(() -> coolFilterSet());
        touch(bar, 0.6f, MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP);
        assertEquals(60, bar.getProgress(), 5);
        assertEquals(bar.getProgress() / 100f, UserPreference.getFloat("face-1girly", 0f), 0.001f);
        // tap it again to fine-tune: the eye size item and its slider
        tap(list, 1);
        BeautyAdapter items = (BeautyAdapter) list.getAdapter();
        tap(list, "eyeSize");
        touch(bar, 0.8f, MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP);
        float eyeSize = helper.getBeautyValue("eyeSize", "face-1");
        assertTrue(eyeSize != 0);
        assertEquals(bar.getProgress(), eyeSize, 1f);
        // the makeup tab: "Girly" put its lipstick on the face; its shades open on it, and another
        // shade and a strength replace it
        assertEquals("lipStick_02", helper.getMakeupLayer("lipStick", "face-1").getId());
        TabLayout tabs = beauty.getView().findViewById(R.id.topTabLayout);
        tabs.getTabAt(1).select();
        tap(list, "lipStick");
        RecyclerView shades = beauty.getView().findViewById(R.id.detailRecyclerView);
        // each shade is applied off the main thread and then handed to the slider: wait for each in turn
        BeautyFragment panel = (BeautyFragment) beauty;
        Loopback.await(() -> panel.getMakeupLayer$camerax() != null && panel.getMakeupLayer$camerax().getId().equals("lipStick_02"));
        assertEquals(2, ((BeautyDetailAdapter) shades.getAdapter()).getFocusIndex());
        tap(shades, 1);
        Loopback.await(() -> panel.getMakeupLayer$camerax().getId().equals("lipStick_01"));
        touch(bar, 0.3f, MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP);
        MakeupLayer lipstick = helper.getMakeupLayer(MakeupLayerKeys.INSTANCE.lipStickKey(), "face-1");
        assertEquals("lipStick_01", lipstick.getId());
        assertEquals(bar.getProgress() / 100f, lipstick.getValue(), 0.01f);
        tabs.getTabAt(0).select();
        // save the style: the face's row keeps it, and the face seen again gets it back (the
        // detector drops the face with the frame that loses it and puts a placeholder for it when
        // it comes back, then hands on the recognised user with the row)
        beauty.getView().findViewById(R.id.styleSaveTv).performClick();
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
        // the save animation ends on the style list, focused on the custom row; the preview face keeps the saved look
        Loopback.await(() -> items.getItemCount() == 8);
        assertEquals(0, items.getFocusIndex());
        assertEquals(eyeSize, helper.getBeautyValue("eyeSize", "face-1"), 0.01f);
        FaceConfigBean saved = DBHelperFactory.Companion.getFaceConfigTable().getFaceConfigById("face-1");
        assertEquals(BeautyStyleMapper.INSTANCE.getCustomStyleId(), saved.styleId);
        helper.buildParams(frame());
        helper.buildParams(frame(new SingleFaceInfo()));
        helper.updateFilterMap(user, saved, new SingleFaceInfo(), false, null, null);
        assertEquals(eyeSize, helper.getBeautyValue("eyeSize", "face-1"), 0.01f);
        assertEquals("lipStick_01", helper.getMakeupLayer("lipStick", "face-1").getId());
        assertEquals(BeautyStyleMapper.INSTANCE.getStyle(BeautyStyleMapper.INSTANCE.getCustomStyleId()), helper.getStyle2("face-1"));
        // hold to compare shows the unprocessed preview until released
        View compare = beauty.getView().findViewById(R.id.switchContrast);
        touch(compare, 0, MotionEvent.ACTION_DOWN);
        assertTrue(field(null, "mSelectFilter") instanceof CXPreviewOriginGroupFilter);
        touch(compare, 0, MotionEvent.ACTION_UP);
        assertSame(((FilterChooser) field(null, "filterChooser")).getPreviewGroup(), field(null, "mSelectFilter"));
        // the close button steps back to the style list, which now starts with the saved custom
        // style, and then closes the panel
        View close = beauty.getView().findViewById(R.id.closeBeautyImg);
        close.performClick();
        Loopback.await(() -> items.getItemCount() == 8);
        assertEquals(BeautyStyleMapper.INSTANCE.getCustomStyleId(), items.getMList().get(0).getId());
        close.performClick();
        idle();
        assertEquals(View.GONE, home.findViewById(R.id.beautyContainer).getVisibility());
    }

    @Test
    public void effectPanelChoosesAnEffectItsOptionAndStrengthAndRefusesVideo() throws Exception {
        record.getView().findViewById(R.id.shotEffectImg).performClick();
        idle();
        Fragment effects = home.getSupportFragmentManager().findFragmentById(R.id.effectContainer);
        RecyclerView list = effects.getView().findViewById(R.id.recyclerView);
        EffectAdapter adapter = (EffectAdapter) list.getAdapter();
        GalleryLayoutManager gallery = (GalleryLayoutManager) list.getLayoutManager();
        Loopback.await(() -> adapter.getItemCount() == 5);
        // swipe to "Halo" (rainbow2) and tap its second option
        gallery.selectPosition(position(adapter, "rainbow2"));
        idle();
        tap(effects.getView().findViewById(R.id.effectDetailRecyclerView), 1);
        EffectFilter stage = ((FilterChooser) field(null, "filterChooser")).getEffectFilter();
        Object effect = field(stage, "currentFilter");
        assertEquals("CXRainbow2EffectFilter", effect.getClass().getSimpleName());
        assertEquals("glow", UserPreference.getString(AppConfig.effectDetailPathKey, ""));
        assertEquals("rainbow2", UserPreference.getString(AppConfig.effectTypeKey, ""));
        // a frame reaching the effect stage (as the render hands it on): the option's colour table
        // comes from the copied pack
        stage.newTextureReady(1, null, true);
        CXLookupFilter lookup = (CXLookupFilter) ((kotlin.Lazy<?>) field(effect, "cxLookupFilter$delegate")).getValue();
        assertEquals(new File(app.getFilesDir(), "effect/rainbow2/0/glow/lookup.png").getPath(), lookup.getLookupPath());
        // "Heat", on a frame, puts its preview's mask frames from the copied pack on the face
        gallery.selectPosition(position(adapter, "heat_death"));
        idle();
        stage.newTextureReady(1, null, true);
        Object heat = field(stage, "currentFilter");
        Object heatMask = ((kotlin.Lazy<?>) field(heat, "stickerAdjustFilter$delegate")).getValue();
        assertEquals(2, ((MaskModel) field(heatMask, "maskModel")).getFrames().size());
        // "Light" has a strength slider, which starts at the pack's default
        gallery.selectPosition(position(adapter, "light"));
        idle();
        assertEquals(View.VISIBLE, effects.getView().findViewById(R.id.customLinearLayout).getVisibility());
        DokiSeekBar strength = effects.getView().findViewById(R.id.seekBar);
        assertEquals(50, strength.getProgress());
        // the user's strength is kept as the default was, 0..1
        touch(strength, 0.8f, MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP);
        assertEquals(strength.getProgress() / 100f, StateManager.Recorder.Companion.getInstance().getEffectProgress(), 0.001f);
        assertEquals(80, strength.getProgress(), 5);
        // a frame reaching it: the Light filter plays the frames of the copied pack
        stage.newTextureReady(1, null, true);
        Object light = field(stage, "currentFilter");
        assertEquals(2, ((MaskModel) field(field(light, "stickerAdjustFilter"), "maskModel")).getFrames().size());
        // in video mode, tapping an effect the server marks as refusing video says so
        tap(record.getView().findViewById(R.id.recyclerView), 1);
        tap(list, position(adapter, "heat_death"));
        assertEquals(home.getString(R.string.cax_effect_not_support_info),
                shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
    }

    private static int position(EffectAdapter adapter, String id) {
        return IntStream.range(0, adapter.getItemCount()).filter(i -> adapter.getEffectBean(i).getId().equals(id)).findFirst().getAsInt();
    }
}
