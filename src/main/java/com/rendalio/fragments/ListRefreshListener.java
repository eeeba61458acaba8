/*
 * Forwards each swipe-to-refresh gesture to the feed fragment's reloadFeed, using the fragment
 * passed at construction.
 */
package com.rendalio.fragments;

import android.support.v4.widget.SwipeRefreshLayout;

class ListRefreshListener implements SwipeRefreshLayout.OnRefreshListener {

    final FeedFragment fragment;

    ListRefreshListener(FeedFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onRefresh() {
        fragment.reloadFeed();
    }

}
