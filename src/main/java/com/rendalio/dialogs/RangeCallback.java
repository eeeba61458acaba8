package com.rendalio.dialogs;

import org.joda.time.Duration;

/**
 * Receives the measurement duration and the interval, or notice of a reset.
 */
public interface RangeCallback {
	void onReset();
	void onRangeChanged(Duration duration, Duration interval);
}
