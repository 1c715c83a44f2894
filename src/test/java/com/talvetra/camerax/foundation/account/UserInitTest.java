package com.talvetra.camerax.foundation.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import backend.BackendRule;
import com.google.gson.Gson;
import com.talvetra.camerax.foundation.api.beans.UserProfileMeBean;
import com.talvetra.camerax.foundation.api.request.UserProfileMeRequest;
import com.talvetra.camerax.foundation.db.DBHelperFactory;
import com.talvetra.foundation.Loopback;
import com.talvetra.foundation.api.base.ResponseCallback;
import com.talvetra.foundation.preference.UserPreference;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

/** The account bootstrap against the backend stand-in, through the app's own request classes. */
@RunWith(RobolectricTestRunner.class)
public class UserInitTest {
    @Rule
    public BackendRule backend = new BackendRule();

    @Test
    public void initUserRegistersTemporaryAccountAndStoresItsProfile() throws Exception {
        User.Companion.getInstance().initUser();
        Loopback.await(() -> !UserPreference.getString("user_info", "").isEmpty());

        assertFalse(UserPreference.getString(UserPreference.SESSION_ID, "").isEmpty());
        UserProfileMeBean stored = new Gson().fromJson(UserPreference.getString("user_info", ""), UserProfileMeBean.class);

        // the stored session is the one later requests send: the server answers it with the same user
        List<UserProfileMeBean> again = new ArrayList<>();
        new UserProfileMeRequest().execute(new ResponseCallback<UserProfileMeBean>() {
            @Override
            public void onSuccess(UserProfileMeBean bean) {
                again.add(bean);
            }
        });
        Loopback.await(() -> !again.isEmpty());
        assertEquals(stored.getData().getUser_id(), again.get(0).getData().getUser_id());
        assertEquals(stored.getData().getUser_id(), User.Companion.getInstance().getUserId());

        // first login on this device: the user gets a row with a new local index
        Loopback.await(() -> DBHelperFactory.Companion.getUserTable().getUserInfoById(stored.getData().getUser_id()) != null);
        assertFalse(DBHelperFactory.Companion.getUserTable().getUserInfoById(stored.getData().getUser_id()).user_index.isEmpty());
    }
}
