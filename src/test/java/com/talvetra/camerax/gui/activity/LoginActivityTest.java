package com.talvetra.camerax.gui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Intent;

import backend.BackendRule;
import com.google.gson.Gson;
import com.talvetra.camerax.R;
import com.talvetra.camerax.assets.ActionEvent;
import com.talvetra.camerax.assets.StringEvent;
import com.talvetra.camerax.foundation.account.User;
import com.talvetra.camerax.foundation.api.beans.UserProfileMeBean;
import com.talvetra.camerax.foundation.api.request.UserProfileMeRequest;
import com.talvetra.camerax.foundation.device.StoragePaths;
import com.talvetra.camerax.gui.event.FaceDataCollectEvent;
import com.talvetra.foundation.Loopback;
import com.talvetra.foundation.api.base.ResponseCallback;
import com.talvetra.foundation.preference.UserPreference;
import com.talvetra.foundation.util.event.EventPoster;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

/**
 * The WeChat login of the settings' login row: the face features are collected, WeChat signs in, the
 * new account gets its avatar and registers, and the face data is uploaded. The record screen's face
 * detection and WeChat's answer (through WXEntryActivity; the real SDK finds no WeChat here and
 * sends no auth request) are handed in as the events those parts post.
 */
@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest {
    private final Application app = RuntimeEnvironment.getApplication();

    @Rule
    public BackendRule backend = new BackendRule();

    @Before
    public void setUp() throws Exception {
        Files.write(new File(backend.files(), "me.jpg").toPath(), new byte[]{(byte) 0xff, (byte) 0xd8, 1, 2});
        User.Companion.getInstance().initUser();
        Loopback.await(() -> !UserPreference.getString("user_info", "").isEmpty());
    }

    @Test
    public void wechatLoginRegistersTheAccountAndUploadsTheFace() throws Exception {
        Intent intent = new Intent(app, LoginActivity.class).putExtra("flag", SettingActivity.Companion.getUSER_INFO_LOGIN());
        LoginActivity activity = Robolectric.buildActivity(LoginActivity.class, intent).setup().get();

        EventPoster.post(new FaceDataCollectEvent(new byte[][]{{1, 2, 3}, {4, 5}}));
        File faceData = new File(StoragePaths.getCacheDir(), "uploadFaceData.txt");
        Loopback.await(() -> faceData.length() == 5);

        activity.getLoginFragment().requireView().findViewById(R.id.fl_start_wechat).performClick();
        EventPoster.post(new ActionEvent(ActionEvent.TYPE_FIRST, "code-1"));
        Loopback.await(() -> activity.getUserEditFragment().isAdded() && activity.getUserEditFragment().getView() != null);

        // the picked avatar is fetched and uploaded; its id is what the register sends
        EventPoster.post(new StringEvent(backend.server().getHost() + "/files/me.jpg"));
        Loopback.await(() -> !UserPreference.getString("GUID", "").isEmpty());
        activity.getUserEditFragment().requireView().findViewById(R.id.tv_register).performClick();

        Loopback.await(activity::isFinishing);
        Loopback.await(() -> backend.server().uploadCount() == 2);
        List<UserProfileMeBean> me = new ArrayList<>();
        new UserProfileMeRequest().execute(new ResponseCallback<UserProfileMeBean>() {
            @Override
            public void onSuccess(UserProfileMeBean bean) {
                me.add(bean);
            }
        });
        Loopback.await(() -> !me.isEmpty());
        assertEquals(SettingActivity.Companion.getUSER_TYPE_NORMAL(), me.get(0).getData().getUser_type());
        assertEquals(UserPreference.getString("GUID", ""), me.get(0).getData().getGuid());
    }
}
