// Stand-in for Answers' shrunk entry point com.a.a.a.a (usage events): only logs.
package com.a.a.a;

import android.util.Log;

public final class a_2 {

    private static final a_2 INSTANCE = new a_2();

    private a_2() {
    }

    /** The instance. */
    public static a_2 c() {
        return INSTANCE;
    }

    /** Logs an event. */
    public void a(String event) {
        Log.i("Answers", event);
    }

    /** Logs an event with its attributes. */
    public void a(String event, g attributes) {
        Log.i("Answers", event + " " + attributes);
    }
}
