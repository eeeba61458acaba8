// Stand-in for Google+ person's shrunk image interface (com.google.android.gms.plus.a.b.f), returned by a_2.j().
package com.google.android.gms.plus.a.b;

public interface f extends com.google.android.gms.common.data.e<f> {

    /** The image's URL. */
    String f();
}
