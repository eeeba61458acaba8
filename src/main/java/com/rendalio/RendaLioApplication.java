/*
 * Application subclass whose onCreate runs at process start and sets up app-wide state. It first
 * calls f.a with this and a new com.a.a.a_2 when DEBUG_MODE is false. It then gives the
 * Application context to UserProfile and to APIManager.
 */
package com.rendalio;

import android.app.Application;

import b.a.a.a.f;

import com.rendalio.api.APIManager;
import com.rendalio.models.UserProfile;

/**
 * App entry point
 */
public class RendaLioApplication extends Application {

    /**
     * Two string literals are compared, so the value is false and the block guarded by !DEBUG_MODE
     * runs on every start.
     */
    public static final boolean DEBUG_MODE = "release".equals("debug");

    private com.squareup.leakcanary.RefWatcher refWatcher;

    @Override
    public void onCreate() {
        super.onCreate();
        // crash reporting in non-debug builds
        if (!DEBUG_MODE) {
            f.a(this,
                    new com.a.a.a_2()
            );
        }
        // user profile
        UserProfile.setContext(this);

        // Runs after UserProfile has received the context. Both get the Application itself rather
        // than any Activity.
        APIManager.initialize(this);
    }

    public com.squareup.leakcanary.RefWatcher getRefWatcher() {
        return refWatcher;
    }
}
