/*
 * Click listener for the Google sign-in button that calls signIn on the activity it holds.
 */
package com.rendalio.activities;

import android.view.View;

class SignInClickListener implements View.OnClickListener {

    final SignInActivity activity;

    SignInClickListener(SignInActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.signIn();
    }
}
