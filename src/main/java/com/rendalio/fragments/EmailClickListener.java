/*
 * Starts an email to the shown person, reading the address from the fragment's user at tap time.
 */
package com.rendalio.fragments;

import android.text.TextUtils;
import android.view.View;

import com.rendalio.utils.AppUtils;

class EmailClickListener implements View.OnClickListener {
    final AboutPersonFragment aboutPersonFragment;

    EmailClickListener(AboutPersonFragment aboutPersonFragment) {
        this.aboutPersonFragment = aboutPersonFragment;
    }

    @Override
    public void onClick(View v) {
        if (!TextUtils.isEmpty(aboutPersonFragment.user.getEmail())) {
            AppUtils.sendEmail(aboutPersonFragment.user.getEmail(), aboutPersonFragment.getActivity());
        } else {
            // With no address, the row's listener is removed, so later taps do nothing; only
            // setClickListeners in onCreateView attaches it again.
            aboutPersonFragment.emailContainer.setOnClickListener(null);
        }
    }
}
