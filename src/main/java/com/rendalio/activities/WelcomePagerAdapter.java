/*
 * Pager adapter whose page count is fixed at 4. The page at each position is a
 * WelcomeSlideFragment made from that position number, 0 through 3.
 */
package com.rendalio.activities;

import android.app.Fragment;
import android.app.FragmentManager;
import android.support.v13.app.h;

import com.rendalio.fragments.pages.WelcomeSlideFragment;

/**
 * The four welcome slides of the sign-in screen.
 */
class WelcomePagerAdapter extends h {

    WelcomePagerAdapter(FragmentManager fm) {
        super(fm);
    }

    @Override
    public Fragment a(int position) {
        return WelcomeSlideFragment.newInstance(position);
    }

    @Override
    public int getCount() {
        return 4;
    }
}
