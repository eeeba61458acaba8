// Stand-in for Google Play services' shrunk com.google.android.gms.common.data.e, which the Plus
// person interfaces extend; no member of it is called.
package com.google.android.gms.common.data;

public interface e<T> {
}
