package com.rendalio.utils;

import com.d.a.n;
import com.rendalio.events.ApiFailure;
import com.rendalio.events.NetworkFailure;

/**
 * Only a and d act, each wrapping the crouton in an ApiFailure or NetworkFailure event; the other
 * four do nothing.
 */
final class CroutonEventListener implements com.d.a.c.c_2 {

    @Override
    public void a(n crouton) {
        a.a.a.c_2.a().d(new ApiFailure(crouton));
    }

    @Override
    public void b(n crouton) {

    }

    @Override
    public void c(n crouton) {

    }

    @Override
    public void d(n crouton) {
        a.a.a.c_2.a().d(new NetworkFailure(crouton));
    }

    @Override
    public void e(n crouton) {

    }

    @Override
    public void f(n crouton) {

    }
}
