/*
 * Dials the doctor's number when its row is tapped. The number is read from UserProfile at click
 * time, so an edit saved after the listener was attached is still used.
 */
package com.rendalio.fragments;

import android.view.View;

import com.rendalio.models.UserProfile;
import com.rendalio.utils.AppUtils;

class DoctorNumberClickListener implements android.view.View.OnClickListener {
    final AboutProfileFragment fragment;

    DoctorNumberClickListener(AboutProfileFragment aboutProfileFragment) {
        this.fragment = aboutProfileFragment;
    }

    @Override
    public void onClick(View view) {
        AppUtils.dialNumber(UserProfile.getCurrent().getDoctorsNumber(), fragment.getActivity());
    }
}
