/*
 * Detail screen for one measurement. start carries the person and the measurement as extras, and
 * onCreate reads them and adds the detail fragment once. The options menu uses the person to
 * decide whether to offer deletion. A deletion is sent to the server, and
 * MeasurementDeleteCallback finishes the screen when it succeeds.
 */
package com.rendalio.activities;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;

import com.rendalio.R;
import com.rendalio.api.APIManager;
import com.rendalio.fragments.MeasurementDetailFragment;
import com.rendalio.models.UserProfile;
import com.rendalio.shared.models.measurements.Measurement;
import com.rendalio.shared.models.users.User;

/**
 * One measurement of a person (MeasurementDetailFragment). One's own measurement can be deleted.
 */
public class MeasurementActivity extends BaseActivity {

    public static final String EXTRA_PERSON = "person";
    public static final String EXTRA_MEASUREMENT = "measurement";

    /**
     * Both are set in onCreate and read later by the menu callbacks, which run after onCreate.
     */
    User person;
    Measurement measurement;

    public static void start(final User person, final Measurement measurement, final Context context) {
        final Intent intent = new Intent(context, MeasurementActivity.class);
        intent.putExtra(EXTRA_PERSON, person);
        intent.putExtra(EXTRA_MEASUREMENT, measurement);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_measurement);

        person = getIntent().getParcelableExtra(EXTRA_PERSON);
        measurement = getIntent().getParcelableExtra(EXTRA_MEASUREMENT);
        setTitle(person.getFullName());
        if (getActionBar() != null) {
            getActionBar().setDisplayHomeAsUpEnabled(true);
        }

        // Runs only on a fresh start, so recreation keeps the restored fragment instead of adding
        // a second one.
        if (savedInstanceState == null) {
            getFragmentManager().beginTransaction()
                    .add(R.id.activity_measurement_container,
                            MeasurementDetailFragment.newInstance(person, measurement))
                    .commit();
        }
    }

    /**
     * The delete action is offered only for one's own measurements.
     */
    @Override
    public boolean onCreateOptionsMenu(final Menu menu) {
        // person comes from the intent and is compared with equals against the current profile.
        // The delete item appears only when the shown person is the signed-in user.
        if (person.equals(UserProfile.getCurrent())) {
            getMenuInflater().inflate(R.menu.menu_measurement, menu);
        }
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(final MenuItem item) {
        if (item.getItemId() == R.id.action_delete_measurement) {
            // Nothing changes locally before the server replies. The callback decides whether the
            // screen closes or shows an error.
            APIManager.getApiRequests().deleteMeasurement(measurement.getMeasurementId(),
                    new MeasurementDeleteCallback(this));
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
