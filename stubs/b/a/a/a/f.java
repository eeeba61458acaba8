// Stand-in for Fabric's shrunk entry point b.a.a.a.f (crash-reporting service): only logs.
package b.a.a.a;

import android.content.Context;
import android.util.Log;

public final class f {

    private static volatile boolean initialized;

    private f() {
    }

    /** Starts the service with its kits. */
    public static void a(Context context, Object... kits) {
        // Kits are only counted; Fabric would start each.
        initialized = true;
        Log.i("Fabric", "Started with " + kits.length + " kit(s).");
    }

    /** Whether a(...) ran. */
    public static boolean j() {
        return initialized;
    }
}
