/*
 * Positive-button handler of the not-found dialog. It opens the app's share flow from the
 * fragment's activity and logs the invitation, and it ignores the dialog and the button index it
 * receives.
 */
package com.rendalio.fragments;

import android.content.DialogInterface;

import com.rendalio.utils.AppUtils;
import com.rendalio.utils.DebugLog;

class InviteClickListener implements DialogInterface.OnClickListener {

    final SearchUserCallback callback;

    InviteClickListener(SearchUserCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        AppUtils.shareApp(callback.fragment.getActivity());
        DebugLog.log("Person invited");
    }

}
