package com.rendalio.fragments;

import com.google.gson.JsonObject;
import com.rendalio.api.APIManager;
import com.rendalio.models.UserProfile;

import org.junit.After;
import org.junit.Before;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.Callable;

import server.ApiServer;
import server.Store;

/**
 * Starts the server stand-in for each screen test and signs a user in on it.
 */
public abstract class ScreenTestSupport {

    protected Store store;
    protected JsonObject me;

    @Before
    public void startServer() throws Exception {
        store = ApiServer.start(8089);
        me = store.addUser("me@example.com", "Mia", "Self");
        UserProfile.create(APIManager.getGson().fromJson(me, UserProfile.class));
        UserProfile.reload();
    }

    @After
    public void stopServer() {
        ApiServer.stop();
    }

    /** Runs the main looper until the condition holds (Retrofit answers on it), at most 10 s. */
    protected static void waitFor(Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + 10000;
        while (true) {
            ShadowLooper.idleMainLooper();
            if (condition.call()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("condition not reached");
            }
            Thread.sleep(20);
        }
    }

    /** Lets pending answers arrive, for checks that nothing more happens. */
    protected static void settle() throws Exception {
        for (int i = 0; i < 15; i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(20);
        }
        ShadowLooper.idleMainLooper();
    }
}
