// Stand-in for Google+ person's shrunk name interface (com.google.android.gms.plus.a.b.g), returned by a_2.k().
package com.google.android.gms.plus.a.b;

public interface g extends com.google.android.gms.common.data.e<g> {

    /** The family name. */
    String f();

    /** The given name. */
    String g();
}
