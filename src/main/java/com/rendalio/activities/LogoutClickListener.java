/*
 * Layout-inflated listener that fills the view fields of the MeasureActivity it holds. The views
 * exist only after inflation, so everything that touches them waits for this call.
 */
package com.rendalio.activities;

import android.support.wearable.view.WatchViewStub;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextSwitcher;
import android.widget.TextView;

import com.rendalio.R;

import de.greenrobot.event.EventBus;

/**
 * Runs once the WatchViewStub has inflated the round or rectangular layout: finds the views of
 * MeasureActivity, sets up the rate switcher and the tap, and registers the activity for events.
 */
final class LogoutClickListener implements WatchViewStub.OnLayoutInflatedListener {
    final MeasureActivity activity;

    LogoutClickListener(final MeasureActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onLayoutInflated(final WatchViewStub stub) {
        activity.heartImage = (ImageView) stub.findViewById(R.id.heart_image);
        activity.progressBar = (ProgressBar) stub.findViewById(R.id.progress_bar);
        activity.rateSwitcher = (TextSwitcher) stub.findViewById(R.id.rate_switcher);
        activity.averageText = (TextView) stub.findViewById(R.id.average_text);

        // The factory must be set before the switcher first shows text, because it supplies the
        // views the switcher alternates between.
        activity.rateSwitcher.setFactory(activity.viewFactory);
        activity.watchViewStub.setOnClickListener(activity.clickListener);

        // Registering last means any event reaching the activity finds every view field already
        // assigned.
        EventBus.getDefault().register(activity);
    }
}
