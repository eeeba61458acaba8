/*
 * Shows the terms of use in a dialog that can only be dismissed with OK, because it is not
 * cancelable. The HTML in the string resource is parsed and flattened to plain text, so the markup
 * is stripped along with any styling or links.
 */
package com.rendalio.fragments;

import android.preference.Preference;
import android.text.Html;

import com.rendalio.R;
import com.rendalio.utils.AppUtils;

class TermsOfUseClickListener implements Preference.OnPreferenceClickListener {
    final SettingsFragment fragment;

    TermsOfUseClickListener(SettingsFragment settingsFragment) {
        this.fragment = settingsFragment;
    }

    @Override
    public boolean onPreferenceClick(Preference preference) {
        AppUtils.createTitledDialog(fragment.getString(R.string.eula), Html.fromHtml(fragment.getString(R.string.eula_content)).toString(), fragment.getActivity())
                .setPositiveButton(R.string.ok, null)
                .setIcon(R.drawable.ic_help_black_48dp_tinted)
                .setCancelable(false)
                .show();
        return true;
    }
}
