/*
 * Shows one user's measurements as cards. Each row gets an end time, an average rate, a duration
 * in minutes or seconds and an activity icon. Tapping a card opens that measurement for the
 * adapter's user. The user is fixed at construction and read by every row's click listener. There
 * is one view type and one layout.
 */
package com.rendalio.adapters;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.google.android.gms.location.DetectedActivity;
import com.rendalio.R;
import com.rendalio.shared.models.measurements.Measurement;
import com.rendalio.shared.models.users.User;
import com.rendalio.utils.AppUtils;

import java.util.List;

public class MeasurementAdapter extends ItemListAdapter<Measurement, MeasurementViewHolder> {

    final User user;

    @Override
    public MeasurementViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createItemViewHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(MeasurementViewHolder holder, int position) {
        bindItemViewHolder(holder, position);
    }

    public MeasurementAdapter(User user,
                              List<Measurement> dataSet,
                              Context context) {
        super(dataSet, context);
        this.user = user;
    }

    public MeasurementViewHolder createItemViewHolder(ViewGroup parent, int viewType) {

        final View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_measurement, parent, false);
        return new MeasurementViewHolder(view);
    }

    public void bindItemViewHolder(MeasurementViewHolder holder, int position) {
        final Measurement measurement = getItem(position);
        String completed = context.getString(R.string.completed);
        // The completed label and the relative end time are joined with a single space.
        holder.endTimeView.setText(completed + " " + AppUtils.formatTimeAgo(measurement.getEndTime(), context));

        String rateFormat = context.getString(R.string.bpm);
        String rateText = String.format(rateFormat, measurement.getRate());
        holder.averageRateView.setText(rateText);

        int minutes = measurement.getDurationMinutes();
        // Any positive minute count wins and seconds are not shown. Only a zero or negative minute
        // count uses the seconds form. For example, 0 minutes with 45 seconds gives the seconds
        // plural filled with 45, and 2 minutes gives the minutes plural filled with 2.
        if (minutes > 0) {
            holder.durationView.setText(
                    context.getResources().getQuantityString(R.plurals.minutes_format, minutes, minutes)
            );
        } else {
            holder.durationView.setText(
                    context.getResources().getQuantityString(R.plurals.seconds_format, measurement.getDurationSeconds(), measurement.getDurationSeconds())
            );
        }
        // A new listener is set on each bind, so a recycled card opens its current measurement.
        holder.card.setOnClickListener(new MeasurementClickListener(this, measurement));
        final Drawable detectedActivity = getActivityIcon(measurement.getActivity());
        // Both branches set visibility, so a recycled card hidden for one row shows again for the
        // next.
        if (null == detectedActivity) {
            holder.activityIconView.setVisibility(View.GONE);
        } else {
            holder.activityIconView.setVisibility(View.VISIBLE);
            holder.activityIconView.setImageDrawable(detectedActivity);
        }
    }

    private Drawable getActivityIcon(int type) {
        final DetectedActivity detectedActivity = new DetectedActivity(type, 100);//percent does not matter
        Drawable icon;
        // ON_FOOT and WALKING share the walking icon. Any type without a case, such as TILTING or
        // UNKNOWN, gets the grain icon.
        switch (detectedActivity.getType()) {
            case DetectedActivity.IN_VEHICLE:
                icon = context.getDrawable(R.drawable.ic_directions_car_black_48dp);
                break;
            case DetectedActivity.ON_BICYCLE:
                icon = context.getDrawable(R.drawable.ic_directions_bike_black_48dp);
                break;
            case DetectedActivity.ON_FOOT:
                icon = context.getDrawable(R.drawable.ic_directions_walk_black_48dp);
                break;
            case DetectedActivity.STILL:
                icon = context.getDrawable(R.drawable.ic_event_seat_black_48dp);
                break;
            case DetectedActivity.WALKING:
                icon = context.getDrawable(R.drawable.ic_directions_walk_black_48dp);
                break;
            case DetectedActivity.RUNNING:
                icon = context.getDrawable(R.drawable.ic_directions_run_black_48dp);
                break;
            default:
                icon = context.getDrawable(R.drawable.ic_grain_black_48dp);
                break;
        }

        return icon;
    }
}
