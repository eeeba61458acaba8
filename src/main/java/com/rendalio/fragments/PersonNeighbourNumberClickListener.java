/*
 * A click handler for the neighbour-number row of AboutPersonFragment. It reads the fragment's
 * current user on each tap, so a user set later is honoured.
 */
package com.rendalio.fragments;

import android.text.TextUtils;
import android.view.View;

import com.rendalio.utils.AppUtils;

/**
 * Dials the neighbour's number read at click time. With no number, it removes itself from the
 * container, so later taps do nothing.
 */
class PersonNeighbourNumberClickListener implements View.OnClickListener {
    final AboutPersonFragment aboutPersonFragment;

    PersonNeighbourNumberClickListener(AboutPersonFragment aboutPersonFragment) {
        this.aboutPersonFragment = aboutPersonFragment;
    }

    @Override
    public void onClick(View v) {
        // isEmpty treats null and a zero-length string alike, so a user with no neighbour number
        // stored goes to the else branch.
        if (!TextUtils.isEmpty(aboutPersonFragment.user.getNeighboursNumber())) {
            AppUtils.dialNumber(aboutPersonFragment.user.getNeighboursNumber(),
                    aboutPersonFragment.getActivity());
        } else {
            // The container's click listener has to be set again before taps on this row can dial
            // anything.
            aboutPersonFragment.neighbourNumberContainer.setOnClickListener(null);
        }
    }
}
