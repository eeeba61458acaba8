/*
 * Chart labels show values truncated toward zero, so 72.9 prints 72.
 */
package com.rendalio.utils;

import com.github.mikephil.charting.h.j;

final class ValueFormatter implements j {

    @Override
    public String a(float value) {
        return String.valueOf((int) value);
    }
}
