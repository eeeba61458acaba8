// Stand-in for Crashlytics' shrunk entry point com.a.a.a (crash reports): only logs.
package com.a.a;

import android.util.Log;

public final class a_2 {

    private static final String TAG = "Crashlytics";

    /** Logs a message. */
    public static void a(String message) {
        Log.i(TAG, message);
    }

    /** Logs an exception. */
    public static void a(Throwable throwable) {
        // Only logged; Crashlytics would record a non-fatal report.
        Log.e(TAG, "Exception reported.", throwable);
    }

    /** Sets the user's identifier. */
    public static void b(String identifier) {
        Log.i(TAG, "User identifier: " + identifier);
    }

    /** Sets the user's email. */
    public static void c(String email) {
        Log.i(TAG, "User email: " + email);
    }
}
