// Stand-in for Facebook's shrunk login button com.b.a.a.b (sign-in service): only logout, which logs.
package com.b.a.a;

import android.util.Log;

public class b_2 {

    /** Logs out. */
    public void b() {
        Log.i("Facebook", "Logged out.");
    }
}
