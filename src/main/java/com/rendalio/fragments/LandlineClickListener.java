/*
 * Dials the landline number when its row is tapped. The number is read from the current
 * UserProfile at click time, not stored when the listener was created.
 */
package com.rendalio.fragments;

import android.view.View;

import com.rendalio.models.UserProfile;
import com.rendalio.utils.AppUtils;

class LandlineClickListener implements android.view.View.OnClickListener {
    final AboutProfileFragment fragment;

    LandlineClickListener(AboutProfileFragment aboutProfileFragment) {
        this.fragment = aboutProfileFragment;
    }

    @Override
    public void onClick(View view) {
        AppUtils.dialNumber(UserProfile.getCurrent().getLandlineNumber(), fragment.getActivity());
    }
}
