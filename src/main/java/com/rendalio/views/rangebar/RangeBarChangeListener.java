package com.rendalio.views.rangebar;

/**
 * Receives the pin changes of a {@link RangeBar}.
 */
public interface RangeBarChangeListener {

    /**
     * @param leftPinIndex  index of the left pin, 0 at the first tick
     * @param rightPinIndex index of the right pin
     * @param leftPinValue  tick value of the left pin as text
     * @param rightPinValue tick value of the right pin as text
     */
    void onRangeChanged(RangeBar rangeBar, int leftPinIndex, int rightPinIndex,
                        String leftPinValue, String rightPinValue);
}
