// Stand-in for Google+ person's shrunk cover-photo interface (com.google.android.gms.plus.a.b.e), returned by c_2.g().
package com.google.android.gms.plus.a.b;

public interface e extends com.google.android.gms.common.data.e<e> {

    /** The photo's URL. */
    String f();
}
