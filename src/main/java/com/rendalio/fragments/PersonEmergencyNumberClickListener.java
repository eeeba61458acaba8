/*
 * A click handler for the emergency-number row of AboutPersonFragment. It takes the number from
 * the user's Country on every tap.
 */
package com.rendalio.fragments;

import android.text.TextUtils;
import android.view.View;

import com.rendalio.utils.AppUtils;

/**
 * Dials the country's emergency number. If the country is null or its number is empty, it removes
 * itself from the container, so later taps do nothing.
 */
class PersonEmergencyNumberClickListener implements View.OnClickListener {
    final AboutPersonFragment aboutPersonFragment;

    PersonEmergencyNumberClickListener(AboutPersonFragment aboutPersonFragment) {
        this.aboutPersonFragment = aboutPersonFragment;
    }

    @Override
    public void onClick(View v) {
        // The null test on the country comes first, and && stops there, so getEmergencyNumber is
        // never called on a null country. A null or zero-length number also fails the test.
        if (aboutPersonFragment.user.getCountry() != null
                && !TextUtils.isEmpty(aboutPersonFragment.user.getCountry().getEmergencyNumber())) {
            AppUtils.dialNumber(aboutPersonFragment.user.getCountry().getEmergencyNumber(),
                    aboutPersonFragment.getActivity());
        } else {
            // Once cleared, the row stays inert until the fragment sets a listener on the
            // container again.
            aboutPersonFragment.emergencyNumberContainer.setOnClickListener(null);
        }
    }
}
