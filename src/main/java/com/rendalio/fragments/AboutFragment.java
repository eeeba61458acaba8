/*
 * Screen for writing feedback and sending it by email. The typed draft is saved to shared
 * preferences on pause and put back on resume, so it survives leaving the screen. sendFeedback
 * rejects an empty message, then opens an email app with a fixed subject. The body is the message
 * followed by account, app version, Android release and device model lines.
 */
package com.rendalio.fragments;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;

import com.rendalio.R;
import com.rendalio.models.UserProfile;
import com.rendalio.utils.AppUtils;
import com.rendalio.utils.DebugLog;
import com.rendalio.utils.ErrorReporter;

public class AboutFragment extends BaseFragment {

    /**
     * Package-private and assigned in onCreateView; onResume and onPause both read it, so they
     * rely on onCreateView having run first.
     */
    EditText feedbackInput;

    public static AboutFragment newInstance() {
        AboutFragment fragment = new AboutFragment();
        setupFragmentTransitions(fragment);
        return fragment;
    }

    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_about, container, false);

        // Views
        feedbackInput = (EditText) view.findViewById(R.id.fragment_about_input);
        Button sendButton = (Button) view.findViewById(R.id.fragment_about_send);

        // Options menu
        setHasOptionsMenu(true);

        // Click listeners
        sendButton.setOnClickListener(new SearchButtonClickListener(this));

        return view;
    }

    @Override
    public void onResume() {
        super.onResume();

        // Restore feedback
        String feedbackString = preferences.getString("pref_key_feedback", null);
        // When no draft was saved the value is null, which leaves the box empty.
        feedbackInput.setText(feedbackString);
    }

    @Override
    public void onPause() {
        super.onPause();

        // Saving on every pause keeps the draft, even an empty one, under the same key that
        // onResume reads.
        AppUtils.hideKeyboard(getActivity());
        preferences.edit().putString("pref_key_feedback", feedbackInput.getText().toString()).apply();

    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);

        // Clearing first drops any items already in the menu, leaving only the about menu's items.
        menu.clear();
        inflater.inflate(R.menu.menu_about, menu);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        DebugLog.log("Help & feedback opened");
    }

    void sendFeedback(String feedbackString) {
        // TextUtils.isEmpty covers null and the empty string; a message of only spaces still
        // passes.
        if (TextUtils.isEmpty(feedbackString)) {
            AppUtils.showErrorMessage(R.string.please_enter_message, getActivity());
            return;
        }

        // ACTION_SENDTO with a mailto URI limits matching apps to those handling mailto and
        // prefills the recipient.
        Intent sendIntent = new Intent(Intent.ACTION_SENDTO,
                Uri.fromParts("mailto", getString(R.string.app_email), null));
        sendIntent.putExtra(Intent.EXTRA_SUBJECT, getString(R.string.app_name)
                + " - " + getString(R.string.feedback));

        // Collect info
        String device = String.format(getString(R.string.device), Build.MODEL);
        String build = String.format(getString(R.string.android_build),
                Build.VERSION.RELEASE);
        String person = String.format(getString(R.string.account),
                UserProfile.getCurrent().getEmail());
        String version = String.format(getString(R.string.app_version_format),
                AppUtils.getVersionName(getActivity()));
        // Three newlines place the details below the message, one item per line, account first.
        String details = "\n\n\n" + person + "\n" + version + "\n" + build + "\n" + device;

        // Add to intent
        sendIntent.putExtra(Intent.EXTRA_TEXT, feedbackString + details);

        try {
            // ActivityNotFoundException means no installed app handles mailto; it is logged, and
            // the user sees an error message instead of a crash.
            startActivity(sendIntent);
        } catch (ActivityNotFoundException e) {
            ErrorReporter.logException(className, e);
            AppUtils.showErrorMessage(R.string.email_app_not_found,
                    getActivity());
        }

        DebugLog.log("Feedback sent");
    }

}
