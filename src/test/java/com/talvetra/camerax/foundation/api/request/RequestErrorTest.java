/*
 * Sends the profile request twice through one recording callback, first to a server that refuses
 * it and then to a closed loopback port, and compares the order of the recorded events. Events
 * collect in a single list, which is cleared between the two calls so that each check sees only
 * its own sequence.
 */
package com.talvetra.camerax.foundation.api.request;

import static org.junit.Assert.assertEquals;

import backend.BackendRule;
import com.talvetra.camerax.foundation.api.beans.UserProfileMeBean;
import com.talvetra.foundation.Loopback;
import com.talvetra.foundation.api.base.BaseApiRequest;
import com.talvetra.foundation.api.base.ResponseCallback;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.net.InetAddress;
import java.net.ServerSocket;
import java.util.ArrayList;
import java.util.List;

/** A refused answer and a server that is not there both end in the request's error callback. */
@RunWith(RobolectricTestRunner.class)
public class RequestErrorTest {
    @Rule
    public BackendRule backend = new BackendRule();

    /**
     * Each entry is "success", "error" with its code, or "finish", in the order the callback was
     * invoked.
     */
    private final List<String> events = new ArrayList<>();

    private final ResponseCallback<UserProfileMeBean> callback = new ResponseCallback<UserProfileMeBean>() {
        @Override
        public void onSuccess(UserProfileMeBean bean) {
            events.add("success");
        }

        @Override
        public void onError(int ec, String em) {
            events.add("error " + ec);
        }

        @Override
        public void onFinish() {
            events.add("finish");
        }
    };

    @Test
    public void httpErrorAndUnreachableServerReachErrorCallback() throws Exception {
        // no session yet: the server refuses the profile with HTTP 403
        new UserProfileMeRequest().execute(callback);
        // Waiting on finish rather than on error means the assertion sees the whole sequence:
        // error must come before finish, and success must never appear.
        Loopback.await(() -> events.contains("finish"));
        assertEquals("[error " + BaseApiRequest.ERR_SERVER + ", finish]", events.toString());

        // a loopback port that nothing listens on
        events.clear();
        int port;
        // Binding port 0 lets the system pick a free port; closing the socket at the end of the
        // try leaves that port with no listener.
        try (ServerSocket closed = new ServerSocket(0, 1, InetAddress.getByName("127.0.0.1"))) {
            port = closed.getLocalPort();
        }
        // Points the API host at the closed port, so the next request fails to connect instead of
        // getting an HTTP reply.
        System.setProperty("camerax.api.host", "http://127.0.0.1:" + port);
        new UserProfileMeRequest().execute(callback);
        Loopback.await(() -> events.contains("finish"));
        assertEquals("[error " + BaseApiRequest.CODE_NETWORK_ERROR + ", finish]", events.toString());
    }
}
