/*
 * Click handler for a feed row's location button. It builds a map intent from the item's
 * coordinates, labelled with the user's first name. It starts the intent only when some installed
 * app can resolve it. Otherwise it reports an exception and shows an error message. The adapter's
 * context is cast to Activity on that error path.
 */
package com.rendalio.adapters;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.rendalio.R;
import com.rendalio.shared.models.notifications.NotificationItem;
import com.rendalio.shared.models.users.User;
import com.rendalio.utils.AppUtils;
import com.rendalio.utils.DebugLog;
import com.rendalio.utils.ErrorReporter;

class FeedLocationClickListener implements View.OnClickListener {
    final FeedAdapter adapter;
    final NotificationItem item;
    final User user;

    FeedLocationClickListener(FeedAdapter adapter, NotificationItem item, User user) {
        this.adapter = adapter;
        this.item = item;
        this.user = user;
    }

    @Override
    public void onClick(View view) {
        Intent intent = AppUtils.createMapIntent(
                item.getLatitude(),
                item.getLongitude(),
                user.getFirstName());
        // resolveActivity returns null when no installed app handles the intent. Starting it
        // anyway would throw ActivityNotFoundException.
        if (intent.resolveActivity(adapter.context.getPackageManager()) != null) {
            adapter.context.startActivity(intent);
        } else {
            ErrorReporter.logException(ItemListAdapter.TAG, new Exception("Can't open location, Google Maps not installed"));
            // Throws ClassCastException if the adapter was built with a context that is not an
            // Activity.
            AppUtils.showErrorMessage(R.string.maps_not_installed, (Activity) adapter.context);
        }
        // Runs whether or not the map opened.
        DebugLog.log("Location opened");
    }
}
