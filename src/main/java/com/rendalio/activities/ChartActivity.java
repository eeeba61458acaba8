/*
 * Full-screen chart screen. start packs the person and the measurement into the intent, and
 * onCreate reads them back. It titles the screen with the person's name and adds one full-screen
 * chart fragment to each of the two containers.
 */
package com.rendalio.activities;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.rendalio.R;
import com.rendalio.fragments.ChartFragment;
import com.rendalio.fragments.ChartMode;
import com.rendalio.shared.models.measurements.Measurement;
import com.rendalio.shared.models.users.User;

/**
 * Both charts of a measurement, line above bar, in their detailed full-screen form.
 */
public class ChartActivity extends BaseActivity {

    public static final String EXTRA_PERSON = "person";
    public static final String EXTRA_MEASUREMENT = "measurement";

    /**
     * Both objects travel as parcelable extras under the keys above, so onCreate must read them
     * with the same keys.
     */
    public static void start(final User person, final Measurement measurement, final Activity activity) {
        final Intent intent = new Intent(activity, ChartActivity.class);
        intent.putExtra(EXTRA_PERSON, person);
        intent.putExtra(EXTRA_MEASUREMENT, measurement);
        activity.startActivity(intent);
    }

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_chart);

        // Both extras must be present, as start puts them. A missing person makes the getFullName
        // call below throw a NullPointerException.
        final User person = getIntent().getParcelableExtra(EXTRA_PERSON);
        final Measurement measurement = getIntent().getParcelableExtra(EXTRA_MEASUREMENT);
        setTitle(person.getFullName());
        if (getActionBar() != null) {
            getActionBar().setDisplayHomeAsUpEnabled(true);
        }

        // Runs only on a fresh start. After recreation the fragment manager restores both charts
        // itself, and adding them again would stack a second pair in the containers.
        if (savedInstanceState == null) {
            getFragmentManager().beginTransaction()
                    .add(R.id.activity_chart_line_container, ChartFragment.newInstance(0, ChartMode.FULLSCREEN, measurement))
                    .add(R.id.activity_chart_bar_container, ChartFragment.newInstance(1, ChartMode.FULLSCREEN, measurement))
                    .commit();
        }
    }
}
