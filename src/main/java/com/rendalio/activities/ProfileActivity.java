/*
 * Profile screen of the signed-in user. Everything comes from UserProfile.getCurrent, which
 * onCreate reads for the title and the pager. The measure action opens the duration dialog with
 * OwnMeasurementListener, which hands the request to MobileService.
 */
package com.rendalio.activities;

import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.Menu;
import android.view.MenuItem;

import com.rendalio.R;
import com.rendalio.dialogs.StartMeasurementDialog;
import com.rendalio.models.UserProfile;

/**
 * The own profile: about and the own measurements in a pager. The extra "initial_tab" picks the
 * page shown first (1 = measurements). The measure action measures one's own pulse on the watch.
 */
public class ProfileActivity extends BaseActivity {

    public static final String EXTRA_INITIAL_TAB = "initial_tab";

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_profile);

        // Requires a current profile, because getFullName is called on it directly.
        setTitle(UserProfile.getCurrent().getFullName());
        if (getActionBar() != null) {
            getActionBar().setDisplayHomeAsUpEnabled(true);
        }

        final ViewPager pager = (ViewPager) findViewById(R.id.activity_profile_view_pager);
        pager.setAdapter(new ProfilePagerAdapter(getFragmentManager(), UserProfile.getCurrent(), this));
        // The initial tab is applied only on a fresh start, so after recreation the pager keeps
        // the page it restored. A missing extra opens page 0, the about page.
        if (savedInstanceState == null) {
            pager.setCurrentItem(getIntent().getIntExtra(EXTRA_INITIAL_TAB, 0));
        }
    }

    @Override
    public boolean onCreateOptionsMenu(final Menu menu) {
        // Shares the person menu, so its measure item is handled below as in PersonActivity, but
        // it measures oneself.
        getMenuInflater().inflate(R.menu.menu_person, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(final MenuItem item) {
        if (item.getItemId() == R.id.action_measure) {
            StartMeasurementDialog.newInstance(UserProfile.getCurrent(), new OwnMeasurementListener(this))
                    .show(getFragmentManager(), "startMeasurement");
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
