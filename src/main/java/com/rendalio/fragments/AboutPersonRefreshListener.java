/*
 * Reloads the shown person when the viewer pulls to refresh, passing fromNetwork true so the
 * fragment requests a no-cache load whenever a connection is available.
 */
package com.rendalio.fragments;

import android.support.v4.widget.SwipeRefreshLayout;

class AboutPersonRefreshListener implements SwipeRefreshLayout.OnRefreshListener {
    final AboutPersonFragment aboutPersonFragment;

    AboutPersonRefreshListener(AboutPersonFragment aboutPersonFragment) {
        this.aboutPersonFragment = aboutPersonFragment;
    }

    /**
     * reload user info
     */
    @Override
    public void onRefresh() {
        // reload user info
        aboutPersonFragment.loadUser(aboutPersonFragment.user, true);
    }
}
