// Stand-in for Google Play services' ResultCallback (its one method is called a, as the product writes it).
package com.google.android.gms.common.api;

public interface ResultCallback<R> {

    void a(R result);
}
