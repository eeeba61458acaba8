/*
 * Swipe-to-refresh handler that reloads connections and pending requests, bypassing the cache when
 * a network is available.
 */
package com.rendalio.fragments;

import android.support.v4.widget.SwipeRefreshLayout;

class PeopleRefreshListener implements SwipeRefreshLayout.OnRefreshListener {

    final PeopleFragment fragment;

    PeopleRefreshListener(PeopleFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onRefresh() {
        fragment.refresh();
    }
}
