package com.rendalio.fragments;

import android.support.v7.widget.RecyclerView;

/**
 * Pages in more measurements on a downward scroll. The loading and reachedEnd guards allow one
 * request at a time and none after an empty page.
 */
class MeasurementsScrollListener extends RecyclerView.OnScrollListener {

    final MeasurementsFragment fragment;

    MeasurementsScrollListener(MeasurementsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        super.onScrolled(recyclerView, dx, dy);
        // load the next page when scrolling down close to the end of the list
        if (!fragment.loading && !fragment.reachedEnd && dy > 0
                && fragment.layoutManager.getItemCount() - fragment.layoutManager.findLastVisibleItemPosition() <= 6)
            fragment.loadMeasurements(fragment.user, false);
    }
}
