/*
 * Three callbacks for a CircularSeekBar: one for each progress change, carrying the new value and
 * where it came from, and one each as a touch drag starts and as it stops.
 */
package com.rendalio.views;

/**
 * Receives the changes of a {@link CircularSeekBar}, as SeekBar.OnSeekBarChangeListener does for
 * a SeekBar.
 */
public interface SeekBarChangeListener {

    /**
     * @param fromUser true when the change comes from a touch, false when from setProgress
     */
    void onProgressChanged(CircularSeekBar circularSeekBar, int progress, boolean fromUser);

    void onStartTrackingTouch(CircularSeekBar circularSeekBar);

    void onStopTrackingTouch(CircularSeekBar circularSeekBar);
}
