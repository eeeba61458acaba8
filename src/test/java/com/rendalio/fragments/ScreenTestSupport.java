/*
 * Base class for the screen tests. Before each test it starts the local API server on a free port,
 * points the app's API calls at it, and signs in a user both in the store and in UserProfile.
 * After each test it stops the server. Subclasses seed data through store and me, use waitFor to
 * drive the main looper until asynchronous answers land, and use settle to give late answers time
 * to arrive.
 */
package com.rendalio.fragments;

import android.content.Context;
import android.content.ContextWrapper;
import android.content.res.Resources;

import com.google.gson.JsonObject;
import com.rendalio.R;
import com.rendalio.api.APIManager;
import com.rendalio.models.UserProfile;

import org.junit.After;
import org.junit.Before;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.Callable;

import server.ApiServer;
import server.Store;

/**
 * Starts the server stand-in for each screen test and signs a user in on it.
 */
public abstract class ScreenTestSupport {

    /**
     * The server's data; the tests write here directly and the app reads the same records through
     * its calls.
     */
    protected Store store;
    /**
     * The signed-in user's JSON record, used as the current user when seeding connections.
     */
    protected JsonObject me;

    @Before
    public void startServer() throws Exception {
        // A free port of this machine, so runs elsewhere (a started server) do not clash.
        int port;
        // Port 0 asks the system for an unused port. The socket is closed at once so that the
        // server can bind that port.
        try (java.net.ServerSocket socket = new java.net.ServerSocket(0)) {
            port = socket.getLocalPort();
        }
        store = ApiServer.start(port);
        pointAppAt("http://127.0.0.1:" + port + "/");
        // The profile is built from the store's own record, so its ids and token match what the
        // server knows.
        me = store.addUser("me@example.com", "Mia", "Self");
        UserProfile.create(APIManager.getGson().fromJson(me, UserProfile.class));
        UserProfile.reload();
    }

    @After
    public void stopServer() {
        ApiServer.stop();
    }

    /** Builds the app's calls again with its api_base_url setting read as the given address. */
    private static void pointAppAt(final String url) {
        // Only getString is overridden. Every other resource lookup goes to the real resources,
        // and the wrapped context is what APIManager is initialized with.
        final Context app = RuntimeEnvironment.getApplication();
        final Resources base = app.getResources();
        final Resources resources = new Resources(base.getAssets(), base.getDisplayMetrics(),
                base.getConfiguration()) {
            @Override
            public String getString(int id) {
                return id == R.string.api_base_url ? url : base.getString(id);
            }
        };
        APIManager.initialize(new ContextWrapper(app) {
            @Override
            public Resources getResources() {
                return resources;
            }
        });
    }

    /** Runs the main looper until the condition holds (Retrofit answers on it), at most 10 s. */
    protected static void waitFor(Callable<Boolean> condition) throws Exception {
        // Each pass first idles the main looper so that posted callbacks run before the check,
        // then sleeps so network threads can progress. The wait gives up with an AssertionError
        // after 10000 ms.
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
        // Fifteen rounds of idle and a 20 ms sleep, about 300 ms in all, then one last idle so
        // that anything posted during the final sleep also runs.
        for (int i = 0; i < 15; i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(20);
        }
        ShadowLooper.idleMainLooper();
    }
}
