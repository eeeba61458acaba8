/*
 * Dials the shown person's mobile number, reading it from the fragment's user at tap time.
 */
package com.rendalio.fragments;

import android.text.TextUtils;
import android.view.View;

import com.rendalio.utils.AppUtils;

class MobileNumberClickListener implements View.OnClickListener {
    final AboutPersonFragment aboutPersonFragment;

    MobileNumberClickListener(AboutPersonFragment aboutPersonFragment) {
        this.aboutPersonFragment = aboutPersonFragment;
    }

    @Override
    public void onClick(View v) {
        if (!TextUtils.isEmpty(aboutPersonFragment.user.getMobileNumber())) {
            AppUtils.dialNumber(aboutPersonFragment.user.getMobileNumber(), aboutPersonFragment.getActivity());
        } else {
            // With no mobile number, the row's listener is removed, so later taps do nothing; only
            // setClickListeners in onCreateView attaches it again.
            aboutPersonFragment.mobileContainer.setOnClickListener(null);
        }
    }
}
