/*
 * Dials the shown person's landline, reading the number from the fragment's user at tap time.
 */
package com.rendalio.fragments;

import android.text.TextUtils;
import android.view.View;

import com.rendalio.utils.AppUtils;

class LandlineNumberClickListener implements View.OnClickListener {
    final AboutPersonFragment aboutPersonFragment;

    LandlineNumberClickListener(AboutPersonFragment aboutPersonFragment) {
        this.aboutPersonFragment = aboutPersonFragment;
    }

    @Override
    public void onClick(View v) {
        if (!TextUtils.isEmpty(aboutPersonFragment.user.getLandlineNumber())) {
            AppUtils.dialNumber(aboutPersonFragment.user.getLandlineNumber(), aboutPersonFragment.getActivity());
        } else {
            // With no landline number, the row's listener is removed, so later taps do nothing;
            // only setClickListeners in onCreateView attaches it again.
            aboutPersonFragment.landlineContainer.setOnClickListener(null);
        }
    }
}
