package com.rendalio.activities;

import android.os.Bundle;
import android.support.v4.view.ViewPager;

import com.rendalio.R;
import com.rendalio.models.UserProfile;

/**
 * The own profile: about and the own measurements in a pager. The extra "initial_tab" picks the
 * page shown first (1 = measurements).
 */
public class ProfileActivity extends BaseActivity {

    public static final String EXTRA_INITIAL_TAB = "initial_tab";

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_profile);

        setTitle(UserProfile.getCurrent().getFullName());
        if (getActionBar() != null) {
            getActionBar().setDisplayHomeAsUpEnabled(true);
        }

        final ViewPager pager = (ViewPager) findViewById(R.id.activity_profile_view_pager);
        pager.setAdapter(new ProfilePagerAdapter(getFragmentManager(), UserProfile.getCurrent(), this));
        if (savedInstanceState == null) {
            pager.setCurrentItem(getIntent().getIntExtra(EXTRA_INITIAL_TAB, 0));
        }
    }
}
