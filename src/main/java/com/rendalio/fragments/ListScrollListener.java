/*
 * Loads the next feed page as the list nears its end while scrolling down. Nothing is requested
 * while a load is running or once the feed has ended.
 */
package com.rendalio.fragments;

import android.support.v7.widget.RecyclerView;

class ListScrollListener extends RecyclerView.OnScrollListener {

    final FeedFragment fragment;

    ListScrollListener(FeedFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        super.onScrolled(recyclerView, dx, dy);

        // Are we scrolling down?
        if (!fragment.isLoading && !fragment.reachedEnd && dy > 0) {
            // Am I close to the bottom of the next page?
            int remaining = fragment.layoutManager.getItemCount() -
                    fragment.layoutManager.findLastVisibleItemPosition();
            // The count runs from the last visible position: with 20 items and position 14
            // visible, 6 remains and a load starts.
            if (remaining <= 6) {
                fragment.loadNotifications(false);
            }
        }
    }
}
