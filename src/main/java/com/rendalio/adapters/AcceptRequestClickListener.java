/*
 * Click handler for a pending request's accept button. It shows a dialog with the prebuilt
 * message. The positive button passes this listener to AcceptConfirmListener, which calls the
 * adapter's ConnectionActionListener.accept. The negative button has no listener.
 */
package com.rendalio.adapters;

import android.view.View;

import com.rendalio.R;
import com.rendalio.shared.models.users.User;
import com.rendalio.utils.AppUtils;

class AcceptRequestClickListener implements View.OnClickListener {
    final ConnectionAdapter adapter;
    final String message;
    final User user;
    /**
     * Holder kept rather than a position, so the confirm step can ask it for the row's position at
     * that moment.
     */
    final ConnectionViewHolder holder;

    AcceptRequestClickListener(ConnectionAdapter adapter, String message, User user, ConnectionViewHolder holder) {
        this.adapter = adapter;
        this.message = message;
        this.user = user;
        this.holder = holder;
    }

    @Override
    public void onClick(View view) {
        AppUtils.createMessageDialog(message, adapter.context)
                .setPositiveButton(R.string.accept, new AcceptConfirmListener(this))
                .setNegativeButton(adapter.context.getString(R.string.cancel), null)
                .show();
    }
}
