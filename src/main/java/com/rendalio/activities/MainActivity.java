/*
 * Main screen for signed-in users. onCreate turns the navigation menu into the drawer's list.
 * select then swaps the matching fragment into the container, sets the title and checks the row.
 * currentMenuId is the shared state: select sets it, onSaveInstanceState stores it under the same
 * key as the start extra, and onCreate restores it. onStart connects the Google client that
 * disconnect later signs out with.
 */
package com.rendalio.activities;

import android.app.Fragment;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.DrawerLayout;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.PopupMenu;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.plus.Plus;
import com.rendalio.R;
import com.rendalio.events.GenericFailure;
import com.rendalio.fragments.AboutFragment;
import com.rendalio.fragments.DisconnectListener;
import com.rendalio.fragments.FeedFragment;
import com.rendalio.fragments.PeopleFragment;
import com.rendalio.fragments.SettingsFragment;
import com.rendalio.models.UserProfile;
import com.rendalio.utils.ErrorReporter;

import java.util.ArrayList;
import java.util.List;

import de.greenrobot.event.EventBus;

/**
 * The launcher. Opens sign-in while logged out; otherwise shows the feed, people, settings or help
 * and feedback, chosen in the navigation drawer (R.menu.menu_navigation), which also leads to the
 * own profile.
 */
public class MainActivity extends BaseActivity implements DisconnectListener {

    /**
     * Menu id of the section to open first; people also reads "isLaunchedFromNotification".
     */
    public static final String EXTRA_INITIAL_MENU_POSITION = "initial_menu_position";
    public static final String EXTRA_LAUNCHED_FROM_NOTIFICATION = "isLaunchedFromNotification";

    DrawerLayout drawerLayout;
    ListView navigationList;
    /**
     * Filled once in onCreate in menu order, so an index here equals the drawer row index.
     * NavigationClickListener reads it by tap position.
     */
    final List<MenuItem> navigationItems = new ArrayList<>();
    /**
     * Id of the shown section. It never holds the profile id, because select returns before
     * assigning it for the profile entry.
     */
    int currentMenuId;
    /**
     * The Google sign-in, which disconnecting signs out of.
     */
    GoogleApiClient googleApiClient;

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Returns before any view or client is set up, so drawerLayout and googleApiClient stay
        // null while the activity finishes. onStart checks for that.
        if (!UserProfile.isLoggedIn()) {
            openSignIn();
            return;
        }

        setContentView(R.layout.activity_main);
        googleApiClient = new GoogleApiClient.Builder(this)
                .addApi(Plus.API)
                .build();

        drawerLayout = (DrawerLayout) findViewById(R.id.activity_main_drawer);
        navigationList = (ListView) findViewById(R.id.activity_main_navigation);

        // The drawer's entries are the items of the navigation menu, in its order.
        final Menu menu = new PopupMenu(this, navigationList).getMenu();
        // The PopupMenu serves only to obtain an empty Menu to inflate into. Its items keep their
        // ids and titles for positionOf and titleOf.
        getMenuInflater().inflate(R.menu.menu_navigation, menu);
        final List<CharSequence> titles = new ArrayList<>();
        for (int i = 0; i < menu.size(); i++) {
            navigationItems.add(menu.getItem(i));
            titles.add(menu.getItem(i).getTitle());
        }
        navigationList.setAdapter(new ArrayAdapter<>(this, R.layout.item_navigation, titles));
        navigationList.setOnItemClickListener(new NavigationClickListener(this));

        if (getActionBar() != null) {
            getActionBar().setDisplayHomeAsUpEnabled(true);
            getActionBar().setHomeAsUpIndicator(R.drawable.ic_menu_white_24dp);
        }

        // On a fresh start the intent picks the section, defaulting to the feed. A notification
        // launch is passed on to the people fragment.
        if (savedInstanceState == null) {
            final Intent intent = getIntent();
            select(intent.getIntExtra(EXTRA_INITIAL_MENU_POSITION, R.id.nav_feed),
                    intent.getBooleanExtra(EXTRA_LAUNCHED_FROM_NOTIFICATION, false));
        } else {
            // After recreation the fragment manager has already restored the section's fragment,
            // so only the id and the title are brought back.
            currentMenuId = savedInstanceState.getInt(EXTRA_INITIAL_MENU_POSITION, R.id.nav_feed);
            setTitle(titleOf(currentMenuId));
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        if (googleApiClient != null) {
            googleApiClient.connect();
        }
    }

    @Override
    protected void onNewIntent(final Intent intent) {
        super.onNewIntent(intent);
        // Keeping the new intent makes later getIntent calls see its extras rather than the launch
        // intent's.
        setIntent(intent);
        // Only an intent that names a section switches it, and only while a user is logged in.
        if (intent.hasExtra(EXTRA_INITIAL_MENU_POSITION) && UserProfile.isLoggedIn()) {
            // The running activity has already had the sticky event, so the list loads itself.
            select(intent.getIntExtra(EXTRA_INITIAL_MENU_POSITION, R.id.nav_feed), false);
        }
    }

    @Override
    protected void onSaveInstanceState(final Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putInt(EXTRA_INITIAL_MENU_POSITION, currentMenuId);
    }

    /**
     * Shows the section of a navigation menu id; the profile entry opens the own profile instead.
     */
    void select(final int menuId, final boolean launchedFromNotification) {
        // The drawer closes for every choice, the profile entry included.
        if (drawerLayout != null) {
            drawerLayout.closeDrawer(Gravity.START);
        }
        if (menuId == R.id.nav_profile) {
            startActivity(new Intent(this, ProfileActivity.class));
            return;
        }

        final Fragment fragment;
        if (menuId == R.id.nav_people) {
            fragment = PeopleFragment.newInstance(launchedFromNotification);
        } else if (menuId == R.id.nav_settings) {
            fragment = SettingsFragment.newInstance(this);
        } else if (menuId == R.id.nav_help) {
            fragment = AboutFragment.newInstance();
        } else {
            fragment = FeedFragment.newInstance();
        }

        // Any id that matches no branch falls back to the feed and is recorded as the feed, so the
        // title and the checked row agree with what is shown. For example, an unknown id in the
        // extra shows the feed and checks the feed row.
        currentMenuId = fragment instanceof FeedFragment ? R.id.nav_feed : menuId;
        setTitle(titleOf(currentMenuId));
        getFragmentManager().beginTransaction()
                .replace(R.id.activity_main_container, fragment)
                .commit();
        navigationList.setItemChecked(positionOf(currentMenuId), true);
    }

    /**
     * Linear search over the drawer items. An id that is not in the menu maps to position 0, the
     * first entry.
     */
    private int positionOf(final int menuId) {
        for (int i = 0; i < navigationItems.size(); i++) {
            if (navigationItems.get(i).getItemId() == menuId) {
                return i;
            }
        }
        return 0;
    }

    private CharSequence titleOf(final int menuId) {
        return navigationItems.get(positionOf(menuId)).getTitle();
    }

    @Override
    public boolean onOptionsItemSelected(final MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            // The home button shows the drawer icon on this screen, so it toggles the drawer
            // instead of going back as in BaseActivity.
            if (drawerLayout.isDrawerOpen(Gravity.START)) {
                drawerLayout.closeDrawer(Gravity.START);
            } else {
                drawerLayout.openDrawer(Gravity.START);
            }
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Called by SettingsFragment once disconnecting is confirmed: the profile is cleared, the
     * services stop on the posted failure, and sign-in opens.
     */
    @Override
    public void disconnect() {
        // If logout returns false, that is only logged; the screen still switches to sign-in.
        if (!UserProfile.logout(this, googleApiClient, null)) {
            ErrorReporter.logWarning(tag, new Exception("Logout did not clear the stored profile."));
        }
        EventBus.getDefault().post(new GenericFailure());
        openSignIn();
    }

    private void openSignIn() {
        final Intent intent = new Intent(this, SignInActivity.class);
        // NEW_TASK together with CLEAR_TASK removes this and every other screen of the task, so
        // pressing back on sign-in leaves the app.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(intent);
        finish();
    }
}
