package com.rendalio.dialogs;

import org.joda.time.Duration;

/**
 * Callback for a defined duration.
 */
public interface DurationListener {

    /**
     * Called with the duration the user chose, as a Joda-Time Duration.
     */
    void onDurationSelected(Duration duration);

}
