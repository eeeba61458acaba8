// Stand-in for Google+ person's shrunk cover-info interface (com.google.android.gms.plus.a.b.d), returned by c_2.f().
package com.google.android.gms.plus.a.b;

public interface d extends com.google.android.gms.common.data.e<d> {
}
