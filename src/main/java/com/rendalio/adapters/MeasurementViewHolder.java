/*
 * Caches the views of one item_measurement card. The root view is cast to CardView, so the
 * layout's root must be one. MeasurementAdapter reads these final fields directly and sets its
 * click listener on card.
 */
package com.rendalio.adapters;

import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.rendalio.R;

public class MeasurementViewHolder extends RecyclerView.ViewHolder {
    final CardView card;
    final TextView endTimeView;
    final TextView averageRateView;
    final TextView durationView;
    /**
     * Hidden by the adapter when no activity icon is returned.
     */
    final ImageView activityIconView;

    public MeasurementViewHolder(View view) {
        super(view);
        card = (CardView) view;
        endTimeView = (TextView) view.findViewById(R.id.item_measurement_end_time);
        averageRateView = (TextView) view.findViewById(R.id.item_measurement_average_rate);
        durationView = (TextView) view.findViewById(R.id.item_measurement_duration);
        activityIconView = (ImageView) view.findViewById(R.id.item_measurement_detected_activity_icon);
    }
}
