package com.rendalio.adapters;

import android.content.DialogInterface;

/**
 * Runs only after the user confirms the accept dialog.
 */
class AcceptConfirmListener implements DialogInterface.OnClickListener {
    final AcceptRequestClickListener parent;

    AcceptConfirmListener(AcceptRequestClickListener parent) {
        this.parent = parent;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int which) {
        // getAdapterPosition() is read now, at confirm time, rather than when the row was bound.
        parent.adapter.listener.accept(parent.user, parent.holder.getAdapterPosition());
    }
}
