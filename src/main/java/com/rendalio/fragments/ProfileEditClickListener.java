/*
 * Opens the edit-profile dialog with a ProfileEditConfirmListener, so saving starts the upload.
 * The edit button and every row with an empty number in AboutProfileFragment share one instance.
 */
package com.rendalio.fragments;

import android.view.View;

import com.rendalio.dialogs.EditProfileDialog;
import com.rendalio.utils.DebugLog;

class ProfileEditClickListener implements android.view.View.OnClickListener {
    final AboutProfileFragment fragment;

    ProfileEditClickListener(AboutProfileFragment aboutProfileFragment) {
        this.fragment = aboutProfileFragment;
    }

    @Override
    public void onClick(View view) {
        DebugLog.log("Profile edit opened");
        EditProfileDialog.newInstance(new ProfileEditConfirmListener(this)).show(fragment.getFragmentManager(), null);
    }
}
