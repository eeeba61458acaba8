/*
 * Drawer click listener for MainActivity. The tapped position indexes navigationItems, which holds
 * the menu items in drawer order, and select receives that item's id with the notification flag
 * off.
 */
package com.rendalio.activities;

import android.view.View;
import android.widget.AdapterView;

/**
 * Opens the section of the tapped drawer entry.
 */
class NavigationClickListener implements AdapterView.OnItemClickListener {

    final MainActivity activity;

    NavigationClickListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        activity.select(activity.navigationItems.get(position).getItemId(), false);
    }
}
