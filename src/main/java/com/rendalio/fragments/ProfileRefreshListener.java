/*
 * Passes a swipe-to-refresh gesture to fetchUser with forceRefresh set, so a no-cache request is
 * made when the network is up.
 */
package com.rendalio.fragments;

import android.support.v4.widget.SwipeRefreshLayout;

import com.rendalio.models.UserProfile;

class ProfileRefreshListener implements SwipeRefreshLayout.OnRefreshListener {
    final AboutProfileFragment fragment;

    ProfileRefreshListener(AboutProfileFragment aboutProfileFragment) {
        this.fragment = aboutProfileFragment;
    }

    @Override
    public void onRefresh() {
        fragment.fetchUser(UserProfile.getCurrent(), true);
    }
}
