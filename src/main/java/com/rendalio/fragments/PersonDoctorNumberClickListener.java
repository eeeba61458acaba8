/*
 * A click handler for the doctor-number row of AboutPersonFragment. It reads the fragment's user
 * field on every tap, so a user set later is honoured.
 */
package com.rendalio.fragments;

import android.text.TextUtils;
import android.view.View;

import com.rendalio.utils.AppUtils;

/**
 * Dials the doctor's number read at click time. With no number, it removes itself from the
 * container, so later taps do nothing.
 */
class PersonDoctorNumberClickListener implements View.OnClickListener {
    final AboutPersonFragment aboutPersonFragment;

    PersonDoctorNumberClickListener(AboutPersonFragment aboutPersonFragment) {
        this.aboutPersonFragment = aboutPersonFragment;
    }

    @Override
    public void onClick(View v) {
        // TextUtils.isEmpty is true for null as well as for a zero-length string, so a user with
        // no number stored takes the else branch.
        if (!TextUtils.isEmpty(aboutPersonFragment.user.getDoctorsNumber())) {
            AppUtils.dialNumber(aboutPersonFragment.user.getDoctorsNumber(),
                    aboutPersonFragment.getActivity());
        } else {
            // The container's click listener has to be set again before taps on this row can dial
            // anything.
            aboutPersonFragment.doctorNumberContainer.setOnClickListener(null);
        }
    }
}
