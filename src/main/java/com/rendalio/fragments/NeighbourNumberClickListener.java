/*
 * Dials the neighbour's number when its row is tapped. The number is read from the current
 * UserProfile at click time rather than captured when the listener was attached.
 */
package com.rendalio.fragments;

import android.view.View;

import com.rendalio.models.UserProfile;
import com.rendalio.utils.AppUtils;

class NeighbourNumberClickListener implements android.view.View.OnClickListener {
    final AboutProfileFragment fragment;

    NeighbourNumberClickListener(AboutProfileFragment aboutProfileFragment) {
        this.fragment = aboutProfileFragment;
    }

    @Override
    public void onClick(View view) {
        AppUtils.dialNumber(UserProfile.getCurrent().getNeighboursNumber(), fragment.getActivity());
    }
}
