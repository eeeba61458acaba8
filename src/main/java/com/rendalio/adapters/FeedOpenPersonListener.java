/*
 * Opens PersonActivity for a battery alert's user. It builds the intent directly with the user
 * under the "person" extra instead of calling PersonActivity.start.
 */
package com.rendalio.adapters;

import android.content.Intent;
import android.view.View;

import com.rendalio.activities.PersonActivity;
import com.rendalio.shared.models.users.User;

class FeedOpenPersonListener implements View.OnClickListener {
    final FeedAdapter adapter;
    final User user;

    FeedOpenPersonListener(FeedAdapter adapter, User user) {
        this.adapter = adapter;
        this.user = user;
    }

    @Override
    public void onClick(View view) {
        final Intent intent = new Intent(adapter.context, PersonActivity.class);
        intent.putExtra("person", user);
        adapter.context.startActivity(intent);
    }
}
