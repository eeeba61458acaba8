package com.rendalio.adapters;

import android.content.DialogInterface;

/**
 * Runs only after the user confirms the reject dialog.
 */
class RejectConfirmListener implements DialogInterface.OnClickListener {
    final RejectRequestClickListener parent;

    RejectConfirmListener(RejectRequestClickListener parent) {
        this.parent = parent;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int which) {
        // getAdapterPosition() is read now, at confirm time, rather than when the row was bound.
        parent.adapter.listener.reject(parent.user, parent.holder.getAdapterPosition());
    }
}
