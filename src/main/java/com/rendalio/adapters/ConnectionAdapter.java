/*
 * Binds a mixed list of connections and pending connection requests to RecyclerView rows.
 * getItemViewType marks UserResponse items as type 0 and everything else as type 1.
 * createItemViewHolder inflates the layout for that type and passes the type to
 * ConnectionViewHolder, so the holder looks up only that layout's views. bindItemViewHolder fills
 * either a connection card or a request card. Clicks go to small listener classes that read this
 * adapter's context and listener fields, and accept and reject go through a confirm dialog first.
 */
package com.rendalio.adapters;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.rendalio.R;
import com.rendalio.shared.models.users.ConnectionRequest;
import com.rendalio.shared.models.users.User;
import com.rendalio.shared.models.users.UserPayload;
import com.rendalio.shared.models.users.UserResponse;
import com.rendalio.utils.AppUtils;
import com.squareup.picasso.Picasso;

import java.util.List;

/**
 * Connection adapter
 */
public class ConnectionAdapter extends ItemListAdapter<UserPayload, ConnectionViewHolder> {

    /**
     * Package-private so AcceptConfirmListener and RejectConfirmListener can reach it through the
     * adapter.
     */
    final ConnectionActionListener listener;

    @Override
    public ConnectionViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createItemViewHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(ConnectionViewHolder holder, int position) {
        bindItemViewHolder(holder, position);
    }

    public ConnectionAdapter(List<UserPayload> dataset,
                             ConnectionActionListener listener,
                             Activity activity) {
        super(dataset, activity);
        this.listener = listener;
    }

    public ConnectionViewHolder createItemViewHolder(ViewGroup parent, int viewType) {

        View view = null;
        // viewType must be 0 or 1, as returned by getItemViewType(int). It also tells the holder
        // which ids to look up.
        switch (viewType) {
            case 0:
                view = LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.item_connection, parent, false);
                break;
            case 1:
                view = LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.item_pending_connection_request, parent, false);
                break;
        }
        return new ConnectionViewHolder(view, viewType);
    }

    public void bindItemViewHolder(final ConnectionViewHolder holder, final int position) {

        // Uses the same instanceof test as getItemViewType, so the holder here always has the
        // connection-layout fields this branch uses.
        if (getItem(position) instanceof UserResponse) {
            final User user = ((UserResponse) getItem(position)).getUser();

            // The placeholder shows while the avatar loads. The load targets the recycled avatar
            // view, so the previous row's image is replaced.
            Picasso.with(context)
                    .load(user.getAvatarUrl())
                    .placeholder(R.drawable.ic_person_black_48dp_tinted)
                    .into(holder.avatarView);
            holder.nameView.setText(user.getFullName());
            // Grey when the user has no measurement alert and yellow when one is set. Both
            // branches set a filter, so a recycled row never keeps the old colour.
            if (null == user.getMeasurementAlert()) {
                holder.measurementAlertIcon.setColorFilter(context.getResources().getColor(R.color.icon_grey));
            } else {
                holder.measurementAlertIcon.setColorFilter(context.getResources().getColor(R.color.yellow));
            }
            if (null == user.getPeriodicMeasurement()) {
                holder.periodicMeasurementsIcon.setColorFilter(context.getResources().getColor(R.color.icon_grey));
            } else {
                holder.periodicMeasurementsIcon.setColorFilter(context.getResources().getColor(R.color.yellow));
            }
            // The yellow plug appears only when both the phone and the wearable battery alerts are
            // set. If either one is null, the plain plug is shown.
            if (null == user.getMobileBatteryAlert() || null == user.getWearableBatteryAlert()) {
                holder.batteryAlertIcon.setImageDrawable(context.getDrawable(R.drawable.ic_action_plug));
            } else {
                holder.batteryAlertIcon.setImageDrawable(context.getDrawable(R.drawable.ic_action_plug_yellow_light));
            }
            // With zero measurements the last-measurement line is hidden. Any other count shows it
            // again, because a recycled row may have been hidden earlier.
            if (user.getTotalNumberOfMeasurements() == 0) {

                holder.totalMeasurementsView.setText(context.getResources().getString(R.string.no_measurements));
                holder.lastMeasurementContainer.setVisibility(View.GONE);
            } else {
                // The count is passed twice: once to pick the plural form and once as the format
                // argument. For example, 3 selects the "other" form, which is filled with 3.
                holder.totalMeasurementsView.setText(
                        context.getResources()
                                .getQuantityString(R.plurals.measurements_in_total_format, user.getTotalNumberOfMeasurements(), user.getTotalNumberOfMeasurements())
                );
                holder.lastMeasurementContainer.setVisibility(View.VISIBLE);
                holder.lastMeasurementView.setText(
                        String.format(context.getString(R.string.last_measurement), AppUtils.formatElapsedTime(user.getLastMeasurement(), context))
                );
            }
            // A null last-seen clears the text, so a recycled row doesn't show another user's
            // time.
            if (null != user.getLastSeen()) {
                holder.lastSeenView.setText(context.getString(R.string.last_seen) + " " + AppUtils.formatTimeAgo(user.getLastSeen(), context));
            } else {
                holder.lastSeenView.setText(null);
            }
            // Each bind attaches a new listener, which replaces the one from the row's previous
            // item.
            holder.card.setOnClickListener(new ConnectionPersonClickListener(this, user));
        } else {
            // Any item that is not a UserResponse must be a ConnectionRequest, or this cast throws
            // ClassCastException.
            final ConnectionRequest request = (ConnectionRequest) getItem(position);
            final User user = request.getRequester();
            Picasso.with(context)
                    .load(user.getAvatarUrl())
                    .placeholder(R.drawable.ic_person_black_48dp_tinted)
                    .into(holder.avatarView);

            // The requester's full name is put into the invitation title format.
            final String title = String.format(context.getString(R.string.someones_invitation_waiting), user.getFullName());
            holder.nameView.setText(title);

            // A null request time clears the date, so a recycled request row doesn't keep an old
            // value.
            if (null != request.getRequestTime()) {
                holder.requestDateView.setText(AppUtils.formatTimeAgo(request.getRequestTime(), context));
            } else {
                holder.requestDateView.setText(null);
            }

            // Both dialog messages are built at bind time with the requester's name and stored in
            // the listeners, so they don't change if the row is clicked later.
            final String declineMessage = String.format(context.getString(R.string.reject_connection_request_from_someone), user.getFullName());
            holder.declineButton.setOnClickListener(new RejectRequestClickListener(this, declineMessage, user, holder));

            final String acceptMessage = String.format(context.getString(R.string.accept_connection_request_from_someone), user.getFullName());
            holder.acceptButton.setOnClickListener(new AcceptRequestClickListener(this, acceptMessage, user, holder));
        }
    }

    @Override
    public int getItemViewType(int position) {

        // Decides the row kind. createItemViewHolder and ConnectionViewHolder handle only 0 and 1.
        return getItem(position) instanceof UserResponse ? 0 : 1;
    }
}
