package com.rendalio.dialogs;

import com.rendalio.shared.models.alerts.MeasurementAlert;

/**
 * Callback for a selected alert.
 */
public interface AlertListener {

    /**
     * User selected an alert.
     * @param alert     Selected alert.
     */
    void onAlertDefined(MeasurementAlert alert);

    /**
     * User disabled his current alert.
     */
    void onAlertDisabled();

}
