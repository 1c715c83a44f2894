package com.talvetra.camerax.presenter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.graphics.SurfaceTexture;
import android.hardware.Camera;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;

import android.provider.Settings;

import com.talvetra.baseutil.BaseUtil;
import com.talvetra.camerax.config.AppConfig;
import com.talvetra.camerax.config.CopyAssetsToApp;
import com.talvetra.camerax.config.StateManager;
import com.talvetra.camerax.eventcenter.events.LookupIntensityEvent;
import com.talvetra.camerax.foundation.db.DBHelperFactory;
import com.talvetra.camerax.foundation.device.StyleInfoManager;
import com.talvetra.camerax.gui.db.FaceConfigBean;
import com.talvetra.camerax.gui.fragment.ButtonTouchListener;
import com.talvetra.camerax.gui.view.adapter.EffectAdapter;
import com.talvetra.camerax.gui.view.adapter.EffectBean;
import com.talvetra.camerax.gui.view.adapter.LocalEffectLoader;
import com.talvetra.camerax.media.effect.CXLookupFilter;
import com.talvetra.camerax.media.effect.FilterConfigHelper;
import com.talvetra.camerax.media.filter.preview.CXPreviewOriginGroupFilter;
import com.talvetra.camerax.media.filter.preview.FilterChooser;
import com.talvetra.camerax.media.filter.preview.FilterManager;
import com.talvetra.foundation.Loopback;
import com.talvetra.foundation.preference.UserPreference;
import com.talvetra.foundation.util.event.EventPoster;
import com.momocv.SingleFaceInfo;
import com.talvetra.camerax.gui.db.UserBean;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowCamera;

import java.lang.reflect.Field;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

import project.android.imageprocessing.filter.BasicFilter;
import project.android.imageprocessing.filter.SingleLineGroupFilter;

/**
 * The camera screen's panels: colour filters (job 7), the beauty panel (9) and special effects (10).
 * HomeActivity and RecordFragment don't compile on branch integ yet, so each test starts where the
 * record screen hands a panel's choice on: a RecorderPresenter opened on the preview surface (as
 * RecordSurfaceListener does), after the copy service has put the bundled packs in place.
 */
@RunWith(RobolectricTestRunner.class)
public class CameraPanelsTest {

    private FragmentActivity activity;
    private RecorderPresenter presenter;

    @Before
    public void copyPacksAndOpenPreview() throws Exception {
        BaseUtil.init(RuntimeEnvironment.getApplication());
        // the server steps' requests carry a device id built from ANDROID_ID
        Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(), Settings.Secure.ANDROID_ID, "0123456789abcdef");
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        ShadowCamera.addCameraInfo(0, new Camera.CameraInfo());
        CopyAssetsToApp service = Robolectric.setupService(CopyAssetsToApp.class);
        ExecutorService worker = Executors.newSingleThreadExecutor();
        Future<?> copy = worker.submit(() -> {
            CopyAssetsToApp.copyAssetsStepOne(service);
            CopyAssetsToApp.copyAssetsStepFour(service);
            CopyAssetsToApp.copyAssetsStepEight(service);
        });
        Loopback.await(copy::isDone);
        copy.get();
        worker.shutdown();
        // the filter list and server ids other tests left in the process-wide manager
        FilterManager filters = FilterManager.Companion.getInstance();
        filters.releaseFilters();
        Field ids = FilterManager.class.getDeclaredField("ids");
        ids.setAccessible(true);
        ids.set(filters, null);
        activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        presenter = open();
    }

    private RecorderPresenter open() {
        RecorderPresenter opened = new RecorderPresenter(activity);
        opened.openPreview(new SurfaceTexture(0));
        shadowOf(Looper.getMainLooper()).idle();
        return opened;
    }

    private static Object field(Object owner, String name) throws Exception {
        Field field = owner.getClass().getDeclaredField(name);
        field.setAccessible(true);
        return field.get(owner);
    }

    private static FilterChooser chooser(RecorderPresenter presenter) throws Exception {
        return (FilterChooser) field(presenter.getRecorder(), "filterChooser");
    }

    private static CXLookupFilter lookup(BasicFilter group) {
        for (BasicFilter filter : ((SingleLineGroupFilter) group).getFilters()) {
            if (filter instanceof CXLookupFilter) return (CXLookupFilter) filter;
        }
        throw new AssertionError("no lookup filter in " + group);
    }

    @Test
    public void chosenFilterEntersThePreviewWithItsStrengthAndIsKept() throws Exception {
        // what the swipe (FilterSelectListener) and the filter panel (RecordFilterListener) call
        presenter.setFilterIndex(1, 0f, true);
        // the beauty panel's filter strength slider (BeautyFragment.changeFilterValue)
        EventPoster.post(new LookupIntensityEvent(StateManager.Recorder.Companion.getInstance().getIndex(), 0.4f));

        CXLookupFilter lookup = lookup(chooser(presenter).getCurrFilter());
        assertTrue(lookup.getLookupPath().endsWith("light_room_filters/001.Warm/0/lookup.png"));
        assertEquals(0.4f, lookup.getIntensity(), 0f);
        assertEquals(1, UserPreference.getInt("key_filter_index", -1));

        // a preview opened again starts with the kept filter at its strength
        CXLookupFilter kept = lookup(chooser(open()).getCurrFilter());
        assertEquals(lookup.getLookupPath(), kept.getLookupPath());
        assertEquals(0.4f, kept.getIntensity(), 0f);
    }

    @Test
    public void styleIsTunedSavedReadBackResetAndComparedWithTheOriginal() throws Exception {
        FilterConfigHelper helper = FilterConfigHelper.getInstance();
        UserBean user = new UserBean();
        user.user_id = "face-1";
        FaceConfigBean row = new FaceConfigBean();
        row.userid = user.user_id;
        // a recognised face, as FaceDetectHelper.obtainFaceConfig hands it on
        helper.updateFilterMap(user, row, new SingleFaceInfo(), true, null, null);
        helper.changeStyle(user.user_id, "natural", 0,
                StyleInfoManager.INSTANCE.getStyleInfo("natural", 0, 20, 0), 1f);
        helper.changeBeautyParams("eyeSize", user.user_id, 80);
        helper.saveFaceConfig(user.user_id); // SaveConfirmClickListener

        FaceConfigBean saved = DBHelperFactory.Companion.getFaceConfigTable().getFaceConfigById(user.user_id);
        assertEquals("natural", saved.styleId);
        helper.reset2(user.user_id); // StyleSaveClickListener
        assertEquals(0f, helper.getBeautyValue("eyeSize", user.user_id), 0f);
        // the face seen again gets its saved row back
        SingleFaceInfo again = new SingleFaceInfo();
        again.tracking_id_ = 2;
        helper.updateFilterMap(user, saved, again, false, null, null);
        assertEquals(80f, helper.getBeautyValue("eyeSize", user.user_id), 0.01f);

        // hold to compare (the panel's switchContrast button) shows the unprocessed preview
        View button = new View(activity);
        long now = SystemClock.uptimeMillis();
        ButtonTouchListener.INSTANCE.onTouch(button, MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 0, 0, 0));
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(field(presenter.getRecorder(), "mSelectFilter") instanceof CXPreviewOriginGroupFilter);
        ButtonTouchListener.INSTANCE.onTouch(button, MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, 0, 0, 0));
        shadowOf(Looper.getMainLooper()).idle();
        assertSame(chooser(presenter).getPreviewGroup(), field(presenter.getRecorder(), "mSelectFilter"));
    }

    @Test
    public void chosenEffectAndItsOptionReachTheEffectFilter() throws Exception {
        // the effect panel's list (EffectFragment.show with no server list)
        EffectAdapter adapter = new EffectAdapter(activity, new RecyclerView(activity), null);
        new LocalEffectLoader(adapter).run();
        EffectBean halo = adapter.getEffectBean(1);
        // EffectFragment -> EffectFragmentListener -> RecordFragment.changeEffect / changeEffectDetail
        presenter.changeEffect(halo);
        presenter.changeEffectDetail(halo, 1);

        Object effect = field(chooser(presenter).getEffectFilter(), "currentFilter");
        assertEquals("CXRainbow2EffectFilter", effect.getClass().getSimpleName());
        assertEquals("glow", UserPreference.getString(AppConfig.effectDetailPathKey, ""));
        assertEquals(halo.getType(), UserPreference.getString(AppConfig.effectTypeKey, ""));
    }
}
