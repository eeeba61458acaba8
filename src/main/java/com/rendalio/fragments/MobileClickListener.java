/*
 * A click handler on the about-profile screen that dials the signed-in user's own mobile number,
 * using the fragment's activity as the context for the dial call.
 */
package com.rendalio.fragments;

import android.view.View;

import com.rendalio.models.UserProfile;
import com.rendalio.utils.AppUtils;

class MobileClickListener implements android.view.View.OnClickListener {
    /**
     * The fragment is kept so that its activity can be looked up at click time rather than when
     * the listener is built.
     */
    final AboutProfileFragment fragment;

    MobileClickListener(AboutProfileFragment aboutProfileFragment) {
        this.fragment = aboutProfileFragment;
    }

    @Override
    public void onClick(View view) {
        // The number is read at click time from the current profile. This listener is attached
        // only when the mobile number is non-empty.
        AppUtils.dialNumber(UserProfile.getCurrent().getMobileNumber(), fragment.getActivity());
    }
}
