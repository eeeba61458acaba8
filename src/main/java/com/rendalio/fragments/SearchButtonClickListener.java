/*
 * Click handler that holds one fragment. The input text is read at click time, so each click sends
 * whatever the field holds at that moment.
 */
package com.rendalio.fragments;

import android.view.View;

/**
 * Passes the feedbackInput text as typed to AboutFragment.sendFeedback.
 */
class SearchButtonClickListener implements View.OnClickListener {

    final AboutFragment search;

    SearchButtonClickListener(AboutFragment aboutFragment) {
        search = aboutFragment;
    }

    @Override
    public void onClick(View v) {
        search.sendFeedback(search.feedbackInput.getText().toString());
    }
}
