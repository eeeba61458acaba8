package com.rendalio.utils;

import com.nispok.snackbar.Snackbar;
import com.rendalio.events.ApiFailure;
import com.rendalio.events.NetworkFailure;

/**
 * Only onShow and onDismiss act, each wrapping the snackbar in an ApiFailure or NetworkFailure
 * event; the other four do nothing.
 */
final class CroutonEventListener implements com.nispok.snackbar.listeners.EventListener {

    @Override
    public void onShow(Snackbar snackbar) {
        de.greenrobot.event.EventBus.getDefault().post(new ApiFailure(snackbar));
    }

    @Override
    public void onShowByReplace(Snackbar snackbar) {

    }

    @Override
    public void onShown(Snackbar snackbar) {

    }

    @Override
    public void onDismiss(Snackbar snackbar) {
        de.greenrobot.event.EventBus.getDefault().post(new NetworkFailure(snackbar));
    }

    @Override
    public void onDismissByReplace(Snackbar snackbar) {

    }

    @Override
    public void onDismissed(Snackbar snackbar) {

    }
}
