/*
 * Install-button handler for the dialog shown by AppUtils.openWearApp. It opens the wear app's
 * store page; if that launch throws, it logs under AppUtils.tag and shows an error dialog with one
 * OK button.
 */
package com.rendalio.utils;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

import com.rendalio.R;

final class InstallWearListener implements DialogInterface.OnClickListener {

    final Context context;

    InstallWearListener(Context context) {
        this.context = context;
    }

    @Override
    public void onClick(final DialogInterface dialog,
                        final int which) {
        final Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setData(Uri.parse("market://details?id=com.google.android.wearable.app"));
        try {
            context.startActivity(intent);
        } catch (final Exception e) {
            // Only e.toString() survives, so the logged stack trace is that of the new Exception.
            ErrorReporter.logException(AppUtils.tag, new Exception(e.toString()));
            AppUtils.createErrorDialog(context.getString(R.string.google_play_not_present), context)
                    .setPositiveButton(context.getString(R.string.ok), null)
                    .show();
        }
    }
}
