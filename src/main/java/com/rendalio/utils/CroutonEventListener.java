package com.rendalio.utils;

import com.nispok.snackbar.Snackbar;
import com.rendalio.events.ApiFailure;
import com.rendalio.events.NetworkFailure;

/**
 * Only onShow and onDismiss act, each wrapping the crouton in an ApiFailure or NetworkFailure
 * event; the other four do nothing.
 */
final class CroutonEventListener implements com.nispok.snackbar.listeners.EventListener {

    @Override
    public void onShow(Snackbar crouton) {
        de.greenrobot.event.EventBus.getDefault().post(new ApiFailure(crouton));
    }

    @Override
    public void onShowByReplace(Snackbar crouton) {

    }

    @Override
    public void onShown(Snackbar crouton) {

    }

    @Override
    public void onDismiss(Snackbar crouton) {
        de.greenrobot.event.EventBus.getDefault().post(new NetworkFailure(crouton));
    }

    @Override
    public void onDismissByReplace(Snackbar crouton) {

    }

    @Override
    public void onDismissed(Snackbar crouton) {

    }
}
