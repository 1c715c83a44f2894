/*
 * Checks in Robolectric that the login fragment's two controls report to its listener: a click on
 * the sign-in frame and then one on the close icon must reach the listener in that order. The
 * fragment is attached to a bare host activity before its view is looked up, because requireView
 * needs the view to exist.
 */
package com.talvetra.camerax.gui.fragment;

import static org.junit.Assert.assertEquals;

import android.support.v4.app.FragmentActivity;

import com.talvetra.camerax.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class LoginFragmentTest {

    @Test
    public void wechatButtonAsksForTheSignInAndCloseIconClosesTheLogin() {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        LoginFragment fragment = new LoginFragment();
        final List<String> calls = new ArrayList<>();
        fragment.setListener(new ICollectFinishListener() {
            @Override public void onClose() { calls.add("close"); }
            @Override public void onWechatPerssion() { calls.add("wechat"); }
        });
        // commitNow runs the transaction at once, so the fragment's view exists before the clicks
        // below look it up.
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();

        fragment.requireView().findViewById(R.id.fl_start_wechat).performClick();
        fragment.requireView().findViewById(R.id.iv_login_close).performClick();

        // The list keeps the call order, so a swapped, missing or repeated callback makes the
        // string differ.
        assertEquals("[wechat, close]", calls.toString());
    }
}
