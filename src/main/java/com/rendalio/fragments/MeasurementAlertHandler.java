/*
 * Receives the measurement alert dialog's results and sends the matching create or delete request
 * to the API. It starts the fragment's spinner before each request so the save or delete callback,
 * which reaches the fragment through this handler, can stop it or reload.
 */
package com.rendalio.fragments;

import com.rendalio.api.APIManager;
import com.rendalio.dialogs.AlertListener;
import com.rendalio.shared.models.alerts.MeasurementAlert;
import com.rendalio.shared.models.users.User;
import com.rendalio.utils.DebugLog;

class MeasurementAlertHandler implements AlertListener {
    final AboutPersonFragment aboutPersonFragment;
    final User user;

    MeasurementAlertHandler(AboutPersonFragment aboutPersonFragment, User user) {
        this.aboutPersonFragment = aboutPersonFragment;
        this.user = user;
    }

    @Override
    public void onAlertDefined(MeasurementAlert alert) {
        DebugLog.log("Pulse alert set");
        aboutPersonFragment.refreshLayout.setRefreshing(true);

        APIManager.getApiRequests().createMeasurementAlert(alert, new MeasurementAlertSaveCallback(this));
    }

    @Override
    public void onAlertDisabled() {
        DebugLog.log("Pulse alert disabled");
        aboutPersonFragment.refreshLayout.setRefreshing(true);

        // The id to delete comes from the fragment's current user, not the captured one, so that
        // user must have an alert set when the dialog disables it.
        APIManager.getApiRequests().deleteAlert(aboutPersonFragment.user.getMeasurementAlert().getId(),
                new MeasurementAlertDeleteCallback(this));
    }
}
