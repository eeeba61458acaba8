/*
 * ViewSwitcher factory that LogoutClickListener installs on MeasureActivity's rate switcher. It
 * uses the activity only as the context for new views.
 */
package com.rendalio.activities;

import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;
import android.widget.ViewSwitcher;

/**
 * Makes the two text views the rate switcher alternates between.
 */
final class RateViewFactory implements ViewSwitcher.ViewFactory {
    final MeasureActivity activity;

    RateViewFactory(final MeasureActivity activity) {
        this.activity = activity;
    }

    @Override
    public View makeView() {
        final TextView textView = new TextView(activity);
        textView.setGravity(Gravity.CENTER);
        // The size is 40 in scaled pixels, so it follows the user's font scale setting.
        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 40);
        textView.setTextColor(Color.WHITE);
        return textView;
    }
}
