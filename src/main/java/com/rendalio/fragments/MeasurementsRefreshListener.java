/*
 * Swipe-to-refresh handler that reloads the fragment's own user from page 0. This clears the list
 * and bypasses the cache when online.
 */
package com.rendalio.fragments;

import android.support.v4.widget.SwipeRefreshLayout;

class MeasurementsRefreshListener implements SwipeRefreshLayout.OnRefreshListener {

    final MeasurementsFragment fragment;

    MeasurementsRefreshListener(MeasurementsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onRefresh() {
        fragment.reload(fragment.user);
    }
}
