/*
 * Binds notification items into feed rows that all share one layout. bindItemViewHolder handles
 * out-of-range measurement items and battery-level items. It fills the title, message, time and
 * avatar, shows an optional location button, and attaches listeners that open the measurement, the
 * person or a map. Rows whose item has no user are reset to blanks. getItemViewType gives 0, 1 or
 * 2 for three known subclasses, but createItemViewHolder ignores the type and inflates the same
 * layout for each.
 */
package com.rendalio.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.rendalio.R;
import com.rendalio.shared.models.notifications.BatteryLevelNotificationItem;
import com.rendalio.shared.models.notifications.MeasurementOutOfRangeNotificationItem;
import com.rendalio.shared.models.notifications.NotificationItem;
import com.rendalio.shared.models.notifications.BatteryAlertNotificationItem;
import com.rendalio.shared.models.notifications.WearableBatteryNotificationItem;
import com.rendalio.shared.models.measurements.Measurement;
import com.rendalio.shared.models.users.User;
import com.rendalio.utils.AppUtils;
import com.squareup.picasso.Picasso;

import java.util.List;

/**
 * Feed adapter
 */
public class FeedAdapter extends ItemListAdapter<NotificationItem, FeedViewHolder> {

    @Override
    public FeedViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createItemViewHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(FeedViewHolder holder, int position) {
        bindItemViewHolder(holder, position);
    }

    public FeedAdapter(List<NotificationItem> dataSet, Context context) {
        super(dataSet, context);
    }

    /**
     * viewType is unused: every row kind shares item_feed and FeedViewHolder.
     */
    public FeedViewHolder createItemViewHolder(ViewGroup parent, int viewType) {
        final View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_feed, parent, false);
        return new FeedViewHolder(view);
    }

    public void bindItemViewHolder(final FeedViewHolder holder, final int position) {
        final NotificationItem item = getItem(position);
        final User user = item.getUser();
        // An item without a user clears the row, which may have been bound to another item before.
        if (null != user) {
            Picasso.with(context)
                    .load(user.getAvatarUrl())
                    .placeholder(R.drawable.ic_person_black_48dp_tinted)
                    .into(holder.avatarView);
            // A new listener is set on each bind, so a recycled avatar opens the current item's
            // user.
            holder.avatarView.setOnClickListener(new FeedPersonClickListener(this, user));
            holder.eventTimeView.setText(AppUtils.formatTimeAgo(item.getEventTime(), context));
            // The button is hidden only when both coordinates are exactly 0.0. For example, (0.0,
            // 12.5) still shows it.
            if (item.getLongitude() == 0.0 && item.getLatitude() == 0.0) {
                holder.locationButton.setVisibility(View.GONE);
            } else {
                holder.locationButton.setVisibility(View.VISIBLE);
                holder.locationButton.setOnClickListener(new FeedLocationClickListener(this, item, user));
            }

            if (item instanceof MeasurementOutOfRangeNotificationItem) {
                final MeasurementOutOfRangeNotificationItem measurementItem = (MeasurementOutOfRangeNotificationItem) item;
                final Measurement measurement = measurementItem.getMeasurement();

                // Made visible again because battery rows and blank rows hide it, and this view
                // may be recycled from one of them.
                holder.averageRateView.setVisibility(View.VISIBLE);
                final String averageRate = String.format(context.getString(R.string.average_bpm), measurement.getRate());
                holder.averageRateView.setText(averageRate);
                holder.titleView.setText(String.format(context.getString(R.string.someones_pulse_alert), user.getFirstName()));

                // Only the sign of maxAbove chooses the message. The other three values only fill
                // the format.
                int maxAbove = measurementItem.getMaxValueOutsideMaxAlert(),
                        maxBelow = measurementItem.getMinValueOutsideMinAlert(),
                        minAllowed = measurementItem.getMinValueAllowed(),
                        maxAllowed = measurementItem.getMaxValueAllowed();

                // A positive maxAbove uses the above message with (maxAbove, maxAllowed), for
                // example 142 and 120. Zero or less uses the below message with (maxBelow,
                // minAllowed), even when maxBelow is also 0.
                if (maxAbove > 0) {
                    String message = context.getString(R.string.measurement_alert_message_above);
                    holder.messageView.setText(
                            String.format(message, maxAbove, maxAllowed)
                    );
                } else {
                    String message = context.getString(R.string.measurement_alert_message_below);
                    holder.messageView.setText(
                            String.format(message, maxBelow, minAllowed));
                }
                // Tapping the whole row opens this measurement for the user. The avatar alone
                // opens the person.
                holder.itemView.setOnClickListener(new FeedMeasurementClickListener(this, user, measurement));
            } else if (item instanceof BatteryLevelNotificationItem) {
                final BatteryLevelNotificationItem batteryAlert = (BatteryLevelNotificationItem) item;
                // Battery rows have no rate, so the line is hidden.
                holder.averageRateView.setVisibility(View.GONE);
                holder.titleView.setText(String.format(context.getString(R.string.someones_battery_alert), user.getFirstName()));
                String message;
                // A BatteryLevelNotificationItem is either a phone or a wearable alert.
                if (item instanceof BatteryAlertNotificationItem) {
                    message = context.getString(R.string.someones_phones_battery_alert_message);
                } else {
                    message = context.getString(R.string.someones_wearables_battery_alert_message);
                }
                // Both message templates take the first name and then the battery level. For
                // example, a level of 15 is put in as 15.
                message = String.format(message, user.getFirstName(), batteryAlert.getBatteryLevel());
                holder.messageView.setText(message);

                // Battery rows open the person instead of a measurement.
                holder.itemView.setOnClickListener(new FeedOpenPersonListener(this, user));
            }
        } else {
            // Cancels any pending avatar load, so an image that arrives late can't land on the
            // blanked row.
            Picasso.with(context).cancelRequest(holder.avatarView);
            holder.avatarView.setImageResource(R.drawable.ic_person_black_48dp_tinted);
            holder.avatarView.setOnClickListener(null);
            holder.eventTimeView.setText(null);
            holder.locationButton.setVisibility(View.GONE);
            holder.averageRateView.setVisibility(View.GONE);
            holder.titleView.setText(null);
            holder.messageView.setText(null);
            holder.itemView.setOnClickListener(null);
        }
    }

    @Override
    public int getItemViewType(int position) {

        final NotificationItem notification = getItem(position);
        // Order matters only if an item is an instance of more than one of these classes, because
        // the first match wins.
        if (notification instanceof MeasurementOutOfRangeNotificationItem) {
            return 0;
        } else if (notification instanceof BatteryAlertNotificationItem) {
            return 1;
        } else if (notification instanceof WearableBatteryNotificationItem) {
            return 2;
        } else {
            // RecyclerView.Adapter's default is 0, so unknown kinds share type 0 with measurement
            // items. This works because every type gets the same layout.
            return super.getItemViewType(position);
        }
    }
}
