/*
 * Screen for another person. createIntent packs the person, and onCreate reads it back for the
 * title and the pager adapter. The measure action opens StartMeasurementDialog, and
 * MeasurementRequestListener sends the chosen duration to the server.
 */
package com.rendalio.activities;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.Menu;
import android.view.MenuItem;

import com.rendalio.R;
import com.rendalio.adapters.PersonPagerAdapter;
import com.rendalio.dialogs.StartMeasurementDialog;
import com.rendalio.shared.models.users.User;

/**
 * A connected person: the brief and the measurements in a pager. The measure action asks the
 * person for a measurement.
 */
public class PersonActivity extends BaseActivity {

    public static final String EXTRA_PERSON = "person";

    User person;

    /**
     * Kept separate from start so a caller that needs the intent itself, rather than launching it,
     * gets the same extra.
     */
    public static Intent createIntent(final Context context, final User person) {
        final Intent intent = new Intent(context, PersonActivity.class);
        intent.putExtra(EXTRA_PERSON, person);
        return intent;
    }

    public static void start(final Context context, final User person) {
        context.startActivity(createIntent(context, person));
    }

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_person);

        // The person extra must be present; without it the title line throws.
        person = getIntent().getParcelableExtra(EXTRA_PERSON);
        setTitle(person.getFullName());
        if (getActionBar() != null) {
            getActionBar().setDisplayHomeAsUpEnabled(true);
        }

        final ViewPager pager = (ViewPager) findViewById(R.id.activity_person_view_pager);
        // The adapter gets the person and this activity as context, and it is rebuilt on every
        // creation, including after recreation.
        pager.setAdapter(new PersonPagerAdapter(getFragmentManager(), person, this));
    }

    @Override
    public boolean onCreateOptionsMenu(final Menu menu) {
        getMenuInflater().inflate(R.menu.menu_person, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(final MenuItem item) {
        if (item.getItemId() == R.id.action_measure) {
            // The dialog is shown under the tag startMeasurement. The listener carries the same
            // person, so the request goes to whoever this screen shows.
            StartMeasurementDialog.newInstance(person, new MeasurementRequestListener(this, person))
                    .show(getFragmentManager(), "startMeasurement");
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
