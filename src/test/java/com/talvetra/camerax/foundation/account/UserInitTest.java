package com.talvetra.camerax.foundation.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.widget.TextView;

import backend.BackendRule;
import com.google.gson.Gson;
import com.talvetra.camerax.R;
import com.talvetra.camerax.foundation.api.request.RegisterCountRequest;
import com.talvetra.camerax.gui.activity.LoginActivity;
import com.talvetra.camerax.gui.activity.SettingActivity;
import com.talvetra.camerax.foundation.api.beans.UserProfileMeBean;
import com.talvetra.camerax.foundation.api.request.UserProfileMeRequest;
import com.talvetra.camerax.foundation.db.DBHelperFactory;
import com.talvetra.foundation.Loopback;
import com.talvetra.foundation.preference.UserPreference;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;


/** The account bootstrap against the backend stand-in, through the app's own request classes. */
@RunWith(RobolectricTestRunner.class)
public class UserInitTest {
    private final Application app = RuntimeEnvironment.getApplication();
    @Rule
    public BackendRule backend = new BackendRule();

    @Test
    public void initUserRegistersTemporaryAccountAndStoresItsProfile() throws Exception {
        User.Companion.getInstance().initUser();
        Loopback.await(() -> !UserPreference.getString("user_info", "").isEmpty());

        assertFalse(UserPreference.getString(UserPreference.SESSION_ID, "").isEmpty());
        UserProfileMeBean stored = new Gson().fromJson(UserPreference.getString("user_info", ""), UserProfileMeBean.class);

        // the stored session is the one later requests send: the server answers it with the same user
        UserProfileMeBean again = BackendRule.answer(new UserProfileMeRequest());
        assertEquals(stored.getData().getUser_id(), again.getData().getUser_id());
        assertEquals(stored.getData().getUser_id(), User.Companion.getInstance().getUserId());

        // first login on this device: the user gets a row with a new local index
        Loopback.await(() -> DBHelperFactory.Companion.getUserTable().getUserInfoById(stored.getData().getUser_id()) != null);
        assertFalse(DBHelperFactory.Companion.getUserTable().getUserInfoById(stored.getData().getUser_id()).user_index.isEmpty());
    }

    /** Taps the settings' account row and opens the account screen it starts. */
    private LoginActivity accountRow() {
        SettingActivity settings = Robolectric.buildActivity(SettingActivity.class).setup().get();
        settings.findViewById(R.id.ll_wechat_login).performClick();
        return Robolectric.buildActivity(LoginActivity.class, shadowOf(app).getNextStartedActivity()).setup().get();
    }

    @Test
    public void afterRegistrationTheAccountRowOpensTheProfileEdit() throws Exception {
        User.Companion.getInstance().initUser();
        Loopback.await(() -> !UserPreference.getString("user_info", "").isEmpty());
        // a temporary account is asked to log in
        assertEquals(SettingActivity.Companion.getUSER_INFO_LOGIN(), accountRow().getIntent().getStringExtra("flag"));

        // the user registers with WeChat (the login screen's last request); the next start stores the profile again
        BackendRule.answer(new RegisterCountRequest("wx1", "F", "", "Anna"));
        User.Companion.getInstance().initUser();
        Loopback.await(() -> SettingActivity.Companion.getUSER_TYPE_NORMAL().equals(User.Companion.getInstance().getUserType()));

        LoginActivity edit = accountRow();
        assertEquals(SettingActivity.Companion.getUSER_INFO_EDIT(), edit.getIntent().getStringExtra("flag"));
        Loopback.await(() -> edit.getUserEditFragment().getView() != null
                && "Anna".equals(((TextView) edit.getUserEditFragment().getView().findViewById(R.id.tv_user_name)).getText().toString()));
    }
}
