/*
 * Shows a titled dialog on the fragment's host activity when clicked. The title comes from the
 * fragment's info string resource, so the fragment must be attached at click time.
 */
package com.rendalio.fragments;

import android.view.View;

import com.rendalio.R;
import com.rendalio.utils.AppUtils;

class InfoClickListener implements View.OnClickListener {

    final MeasurementDetailFragment fragment;

    InfoClickListener(MeasurementDetailFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        //TODO explain parameters
        AppUtils.createTitledDialog(fragment.getString(R.string.info), "Insert parameters explanation here...",
                fragment.getActivity()).show();
    }

}
