/*
 * Holds the views of one connection-list card for either row kind. The constructor's type, 0 for a
 * connection or 1 for a pending request, chooses which ids are looked up. The fields for the other
 * kind stay null, so code using this holder must touch only the fields that match the row's view
 * type.
 */
package com.rendalio.adapters;

import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.rendalio.R;
import com.makeramen.roundedimageview.RoundedImageView;

class ConnectionViewHolder extends RecyclerView.ViewHolder {

    /**
     * The root view is cast, so both layouts must have a CardView as their root, or construction
     * throws ClassCastException.
     */
    final CardView card;
    //connection
    TextView nameView;
    /**
     * Set in both branches, so it is the only field shared by both row kinds apart from nameView
     * and card.
     */
    RoundedImageView avatarView;
    TextView lastSeenView;
    TextView totalMeasurementsView;
    TextView lastMeasurementView;
    ImageView measurementAlertIcon;
    ImageView periodicMeasurementsIcon;
    ImageView batteryAlertIcon;
    LinearLayout totalMeasurementsContainer;
    LinearLayout lastMeasurementContainer;
    //request
    TextView requestDateView;
    /**
     * Accept and decline are image views used as buttons. They exist only for type 1.
     */
    RoundedImageView acceptButton;
    RoundedImageView declineButton;

    ConnectionViewHolder(View view, int type) {
        super(view);
        this.card = (CardView) view;

        // Any type other than 0 or 1 leaves every field null except card.
        switch (type) {
            case 0:
                nameView = (TextView) view.findViewById(R.id.item_connection_name);
                avatarView = (RoundedImageView) view.findViewById(R.id.item_connection_avatar);
                lastSeenView = (TextView) view.findViewById(R.id.item_connection_last_seen);
                totalMeasurementsView = (TextView) view.findViewById(R.id.item_connection_total_measurements);
                lastMeasurementView = (TextView) view.findViewById(R.id.item_connection_last_measurement);
                measurementAlertIcon = (ImageView) view.findViewById(R.id.item_connection_measurement_alert);
                periodicMeasurementsIcon = (ImageView) view.findViewById(R.id.item_connection_periodic_measurements);
                batteryAlertIcon = (ImageView) view.findViewById(R.id.item_connection_battery_alert);
                totalMeasurementsContainer = (LinearLayout) view.findViewById(R.id.item_connection_total_measurements_container);
                lastMeasurementContainer = (LinearLayout) view.findViewById(R.id.item_connection_last_measurement_container);
                break;
            case 1:
                nameView = (TextView)view.findViewById(R.id.item_pending_connection_request_name);
                avatarView = (RoundedImageView)view.findViewById(R.id.item_pending_connection_request_avatar);
                requestDateView = (TextView)view.findViewById(R.id.item_pending_connection_request_date);
                acceptButton = (RoundedImageView)view.findViewById(R.id.item_pending_connection_request_accept);
                declineButton= (RoundedImageView)view.findViewById(R.id.item_pending_connection_request_decline);
                break;
        }
    }
}
