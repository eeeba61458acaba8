/*
 * Avatar click handler for feed rows. It opens the notification's user through
 * PersonActivity.start with the adapter's context.
 */
package com.rendalio.adapters;

import android.view.View;

import com.rendalio.activities.PersonActivity;
import com.rendalio.shared.models.users.User;

class FeedPersonClickListener implements View.OnClickListener {
    final FeedAdapter adapter;
    final User user;

    FeedPersonClickListener(FeedAdapter adapter, User user) {
        this.adapter = adapter;
        this.user = user;
    }

    @Override
    public void onClick(View view) {
        PersonActivity.start(adapter.context, user);
    }
}
