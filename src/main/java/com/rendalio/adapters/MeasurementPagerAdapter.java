/*
 * Supplies a fixed count of two pages. The overridden a(position) builds a new ChartFragment for
 * each request, passing the position, ChartMode.STANDARD and the measurement given at
 * construction.
 */
package com.rendalio.adapters;

import android.app.Fragment;
import android.app.FragmentManager;
import android.support.v13.app.h;

import com.rendalio.fragments.ChartFragment;
import com.rendalio.fragments.ChartMode;
import com.rendalio.shared.models.measurements.Measurement;

public class MeasurementPagerAdapter extends h {

    private final Measurement measurement;

    public MeasurementPagerAdapter(Measurement measurement, FragmentManager fm) {
        super(fm);
        this.measurement = measurement;
    }

    @Override
    public Fragment a(int position) {
        return ChartFragment.newInstance(position, ChartMode.STANDARD, measurement);
    }

    @Override
    public int getCount() {
        return 2;
    }
}
