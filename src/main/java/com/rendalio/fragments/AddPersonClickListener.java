/*
 * Sends taps on the floating add button to the fragment's options dialog, where
 * AddPersonOptionsListener handles the chosen item.
 */
package com.rendalio.fragments;

import android.view.View;

class AddPersonClickListener implements View.OnClickListener {

    final PeopleFragment fragment;

    AddPersonClickListener(PeopleFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        fragment.showAddOptions();
    }
}
