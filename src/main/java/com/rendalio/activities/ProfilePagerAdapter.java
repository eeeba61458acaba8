/*
 * Pager adapter for ProfileActivity. It keeps the user and the two page titles, read once from
 * resources. getCount follows the title array, so the pages and the titles stay the same length.
 */
package com.rendalio.activities;

import android.app.Fragment;
import android.app.FragmentManager;
import android.content.Context;
import android.support.v13.app.h;

import com.rendalio.R;
import com.rendalio.fragments.AboutProfileFragment;
import com.rendalio.fragments.MeasurementsFragment;
import com.rendalio.shared.models.users.User;

import java.util.Locale;

/**
 * The own profile's pages: 0 about, 1 the own measurements.
 */
class ProfilePagerAdapter extends h {
    private final User user;
    private final String[] titles;

    ProfilePagerAdapter(FragmentManager fm, User user, Context context) {
        super(fm);
        this.user = user;
        titles = new String[]{
                context.getString(R.string.about_me),
                context.getString(R.string.measurements)
        };
    }

    @Override
    public Fragment a(int position) {
        // Every position other than 0 yields the measurements of the user passed in; for example,
        // position 1 gives MeasurementsFragment.newInstance(user).
        return position == 0 ? AboutProfileFragment.newInstance() : MeasurementsFragment.newInstance(user);
    }

    @Override
    public int getCount() {
        return titles.length;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // Titles are uppercased with the device's default locale.
        return titles[position].toUpperCase(Locale.getDefault());
    }
}
