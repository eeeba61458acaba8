/*
 * Click handler for a connection card. It opens PersonActivity for the user captured at bind time
 * and uses the adapter's context to start it.
 */
package com.rendalio.adapters;

import android.view.View;

import com.rendalio.activities.PersonActivity;
import com.rendalio.shared.models.users.User;

class ConnectionPersonClickListener implements View.OnClickListener {
    final ConnectionAdapter adapter;
    final User user;

    ConnectionPersonClickListener(ConnectionAdapter adapter, User user) {
        this.adapter = adapter;
        this.user = user;
    }

    @Override
    public void onClick(View view) {
        PersonActivity.start(adapter.context, user);
    }
}
