package com.talvetra.camerax.gui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import backend.BackendRule;
import com.momocv.videoprocessor.VideoProcessor;
import com.talvetra.camerax.R;
import com.talvetra.camerax.assets.ActionEvent;
import com.talvetra.camerax.foundation.account.User;
import com.talvetra.camerax.foundation.api.beans.UploadUserIconBean;
import com.talvetra.camerax.foundation.api.beans.UserProfileMeBean;
import com.talvetra.camerax.foundation.api.beans.WXRegisterStatusBean;
import com.talvetra.camerax.foundation.api.request.QueryRegisterWXStatusRequest;
import com.talvetra.camerax.foundation.api.request.RegisterCountRequest;
import com.talvetra.camerax.foundation.api.request.UploadAvatarRequest;
import com.talvetra.camerax.foundation.api.request.UserProfileMeRequest;
import com.talvetra.camerax.foundation.device.StoragePaths;
import com.talvetra.camerax.gui.fragment.FacePreviewJobTest;
import com.talvetra.camerax.media.MediaConfig;
import com.talvetra.foundation.Loopback;
import com.talvetra.foundation.preference.UserPreference;
import com.talvetra.foundation.util.event.EventPoster;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.fakes.RoboCursor;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowContentResolver;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.Collections;

/**
 * The WeChat login of the settings' login row: the login camera collects the face features, WeChat
 * signs in, the new account gets the avatar picked from the gallery and registers, and the face data
 * is uploaded. WeChat's answer (through WXEntryActivity; the real SDK finds no WeChat here and sends
 * no auth request) is handed in as the event that part posts, the gallery's pick as its result.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE) // a face the camera keeps seeing gets a label, whose parts size themselves by their text
public class LoginActivityTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private File picture;
    private SettingActivity settings;
    private ActivityController<LoginActivity> login;

    @Rule
    public BackendRule backend = new BackendRule();
    @Rule
    public CameraScreen screen = new CameraScreen(1);

    @Before
    public void setUp() throws Exception {
        picture = new File(backend.files(), "me.jpg");
        try (FileOutputStream out = new FileOutputStream(picture)) {
            Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        User.Companion.getInstance().initUser();
        Loopback.await(() -> !UserPreference.getString("user_info", "").isEmpty());
        PackageInfo weChat = new PackageInfo();
        weChat.packageName = "com.tencent.mm";
        shadowOf(app.getPackageManager()).installPackage(weChat);
    }

    @After
    public void tearDown() {
        VideoProcessor.setFaces();
        if (login != null) login.pause().stop().destroy(); // as the system ends a finished screen: its subscribers go
    }

    /**
     * From the settings' login row: the login camera collects a face, then WeChat answers with [code].
     * The camera screen came first: its pack copy gave the vision models.
     */
    private LoginActivity signIn(String code) throws Exception {
        screen.start();
        screen.runCopy();
        Loopback.await(() -> !MediaConfig.INSTANCE.getSegmentationModelPath().isEmpty());
        settings = Robolectric.buildActivity(SettingActivity.class).setup().get();
        settings.findViewById(R.id.ll_wechat_login).performClick();
        Intent intent = shadowOf(app).getNextStartedActivity();
        assertEquals(SettingActivity.Companion.getUSER_INFO_LOGIN(), intent.getStringExtra("flag"));
        login = Robolectric.buildActivity(LoginActivity.class, intent).setup();
        LoginActivity activity = login.get();

        // a face before the login camera: its features are written, then the WeChat step comes in
        VideoProcessor.setFaces(FacePreviewJobTest.face(7));
        CameraScreen.surfaceReady(activity);
        File faceData = new File(StoragePaths.getCacheDir(), "uploadFaceData.txt");
        faceData.delete(); // one an earlier test collected (the folder outlives a test)
        assertTrue(FacePreviewJobTest.framesUntil(CameraScreen.cameraInput(activity.getRecordFragment()), () -> faceData.length() > 0));
        Loopback.await(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
            return activity.findViewById(R.id.collectFinishContainer).getVisibility() == View.VISIBLE;
        });
        assertEquals(View.GONE, activity.findViewById(R.id.collectContainer).getVisibility());

        activity.getLoginFragment().requireView().findViewById(R.id.fl_start_wechat).performClick();
        EventPoster.post(new ActionEvent(ActionEvent.TYPE_FIRST, code));
        return activity;
    }

    @Test
    public void wechatLoginRegistersTheAccountAndUploadsTheFace() throws Exception {
        LoginActivity activity = signIn("code-1");
        Loopback.await(() -> activity.getUserEditFragment().isAdded() && activity.getUserEditFragment().getView() != null);

        // the avatar is picked from the gallery, whose media store knows the picture's file; its upload's id is what the register sends
        activity.getUserEditFragment().requireView().findViewById(R.id.iv_user_icon).performClick();
        ShadowActivity.IntentForResult pick = shadowOf(activity).getNextStartedActivityForResult();
        Uri picked = Uri.parse("content://media/external/images/media/7");
        // (the app targets API 28, where the picked row gives its file (_data); Robolectric's fake media store has none)
        ShadowContentResolver.registerProviderInternal(MediaStore.AUTHORITY, null);
        RoboCursor media = new RoboCursor();
        media.setColumnNames(Collections.singletonList(MediaStore.Images.Media.DATA));
        media.setResults(new Object[][]{{picture.getAbsolutePath()}});
        shadowOf(app.getContentResolver()).setCursor(picked, media);
        shadowOf(activity).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(picked));
        Loopback.await(() -> !UserPreference.getString("GUID", "").isEmpty());
        activity.getUserEditFragment().requireView().findViewById(R.id.tv_register).performClick();
        // the tap's loading dialog is built on the screen (on the application context it has no window token and showing it crashes)
        Context shown = ShadowDialog.getLatestDialog().getContext();
        while (shown instanceof ContextWrapper && !(shown instanceof Activity) && !(shown instanceof Application)) {
            shown = ((ContextWrapper) shown).getBaseContext();
        }
        assertSame(activity, shown);

        Loopback.await(activity::isFinishing);
        // back on the settings: the row shows the picked avatar, and once the profile is stored again it opens profile edit
        ImageView icon = settings.findViewById(R.id.iv_wechat_title_icon);
        Loopback.await(() -> icon.getDrawable() != null);
        Loopback.await(() -> SettingActivity.Companion.getUSER_TYPE_NORMAL().equals(UserPreference.getString("USER_TYPE", "")));
        settings.findViewById(R.id.ll_wechat_login).performClick();
        assertEquals(SettingActivity.Companion.getUSER_INFO_EDIT(), shadowOf(app).getNextStartedActivity().getStringExtra("flag"));
        Loopback.await(() -> backend.server().uploadCount() == 2);
        UserProfileMeBean me = BackendRule.answer(new UserProfileMeRequest());
        assertEquals(SettingActivity.Companion.getUSER_TYPE_NORMAL(), me.getData().getUser_type());
        assertEquals(UserPreference.getString("GUID", ""), me.getData().getGuid());
    }

    @Test
    public void aKnownWechatAccountSignsInAndTheRowOpensProfileEdit() throws Exception {
        // the WeChat account was registered before; the session that did it is gone (as after a new install) and a new one starts
        WXRegisterStatusBean status = BackendRule.answer(new QueryRegisterWXStatusRequest("code-2"));
        UploadUserIconBean avatar = BackendRule.answer(new UploadAvatarRequest(picture));
        String userId = BackendRule.answer(new RegisterCountRequest(status.getData().getTmp_id(), "1", avatar.getData().getGuid(), "Me")).getData().getUser_id();
        UserPreference.remove(UserPreference.SESSION_ID);
        UserPreference.remove("user_info");
        User.Companion.getInstance().initUser();
        Loopback.await(() -> !UserPreference.getString("user_info", "").isEmpty());

        LoginActivity activity = signIn("code-2");
        Loopback.await(activity::isFinishing);
        // back on the settings, the row shows the account's nickname and avatar, and the collected face is the account's
        Loopback.await(() -> "Me".equals(((TextView) settings.findViewById(R.id.tv_nickName)).getText().toString()));
        Loopback.await(() -> ((ImageView) settings.findViewById(R.id.iv_wechat_title_icon)).getDrawable() != null);
        Loopback.await(() -> !backend.server().face(userId).isEmpty());
        Loopback.await(() -> SettingActivity.Companion.getUSER_TYPE_NORMAL().equals(UserPreference.getString("USER_TYPE", "")));
        settings.findViewById(R.id.ll_wechat_login).performClick();
        assertEquals(SettingActivity.Companion.getUSER_INFO_EDIT(), shadowOf(app).getNextStartedActivity().getStringExtra("flag"));
    }
}
