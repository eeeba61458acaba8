package com.rendalio.dialogs;

import org.joda.time.Duration;

/**
 * Receives a pair of from and to durations, or notice of a reset.
 */
public interface RangeCallback {
	void onReset();
	void onRangeChanged(Duration from, Duration to);
}
