/*
 * Provides two pages for one person: position 0 is an AboutPersonFragment and position 1 is a
 * MeasurementsFragment, both built from the user given at construction. Page titles are read from
 * string resources once in the constructor and upper-cased with the default locale each time a
 * title is requested.
 */
package com.rendalio.adapters;

import android.app.Fragment;
import android.app.FragmentManager;
import android.content.Context;
import android.support.v13.app.h;

import com.rendalio.R;
import com.rendalio.fragments.AboutPersonFragment;
import com.rendalio.fragments.BaseFragment;
import com.rendalio.fragments.MeasurementsFragment;
import com.rendalio.shared.models.users.User;

import java.util.Locale;

/**
 * Specific pager adapter for user, to set correct data
 */
public class PersonPagerAdapter extends h {
    private final User user;
    private final String[] titles;

    public PersonPagerAdapter(FragmentManager fm, User user, Context context) {
        super(fm);
        this.user = user;
        titles = new String[]{
                context.getString(R.string.brief),
                context.getString(R.string.measurements)
        };
    }

    @Override
    public Fragment a(int position) {
        BaseFragment fragment = null;
        // Any position other than 0 or 1 returns null. titles.length is 2, matching these two
        // cases.
        switch (position) {
            case 0:
                fragment = AboutPersonFragment.newInstance(user);
                break;
            case 1:
                fragment = MeasurementsFragment.newInstance(user);
                break;
        }
        return fragment;
    }

    @Override
    public int getCount() {
        return titles.length;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // Upper-casing follows the default locale, so "brief" becomes "BRIEF" in English. In a
        // Turkish locale, "i" becomes a dotted capital İ.
        return titles[position].toUpperCase(Locale.getDefault());
    }
}
