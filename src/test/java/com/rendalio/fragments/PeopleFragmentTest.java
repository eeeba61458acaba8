/*
 * Robolectric tests for the people screen in MainActivity, run against the local API server that
 * the base class starts for each test. Each test seeds users and connection requests in the store
 * and opens the screen. It waits until the list has finished loading, then clicks row buttons and
 * confirms the latest alert dialog. After each action it waits until both the store and the
 * reloaded list show the change, because answers arrive asynchronously on the main looper.
 */
package com.rendalio.fragments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.content.ContextWrapper;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.rendalio.R;
import com.rendalio.activities.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import server.PeopleData;

/** The people list shows connections and pending requests, which are accepted or rejected. */
@RunWith(RobolectricTestRunner.class)
public class PeopleFragmentTest extends ScreenTestSupport {

    /**
     * Opens MainActivity with the people entry preselected through the initial_menu_position
     * extra, runs it through setup to the resumed state, and hands it to people.
     */
    static PeopleFragment openPeople() throws Exception {
        return people(Robolectric.buildActivity(MainActivity.class,
                new Intent().putExtra("initial_menu_position", R.id.nav_people)).setup().get());
    }

    /**
     * Looks the fragment up in the main container and blocks until its load is done, meaning the
     * adapter is set and the refresh spinner has stopped. Layout is then forced so that rows get
     * view holders; without it, row would find nothing to click.
     */
    static PeopleFragment people(MainActivity activity) throws Exception {
        final PeopleFragment people = (PeopleFragment) activity.getFragmentManager()
                .findFragmentById(R.id.activity_main_container);
        waitFor(() -> people.adapter != null && !people.refreshLayout.isRefreshing());
        FeedFragmentTest.layOut(people.recyclerView);
        return people;
    }

    /**
     * Works only for positions that are laid out. For any other position
     * findViewHolderForAdapterPosition returns null and this throws, so the list is laid out again
     * after every reload.
     */
    static View row(PeopleFragment people, int position, int id) {
        RecyclerView.ViewHolder holder = people.recyclerView.findViewHolderForAdapterPosition(position);
        return holder.itemView.findViewById(id);
    }

    /**
     * Presses the positive button of the AlertDialog shown most recently, so callers click the row
     * button that opens the confirmation first.
     */
    static void confirm() {
        ((AlertDialog) ShadowAlertDialog.getLatestAlertDialog())
                .getButton(AlertDialog.BUTTON_POSITIVE).performClick();
    }

    @Test
    public void connectionsAndRequestsAcceptReject() throws Exception {
        // Three users besides the signed-in one: one already connected and two who have sent
        // requests. The list should hold two request rows followed by one connection row, 3 items
        // in all, with the first requester at position 0 and the connection at position 2.
        JsonObject ann = store.addUser("ann@example.com", "Ann", "Other");
        JsonObject bob = store.addUser("bob@example.com", "Bob", "Asker");
        JsonObject cid = store.addUser("cid@example.com", "Cid", "Asker");
        PeopleData.connect(store, me, ann);
        PeopleData.request(store, bob, me);
        PeopleData.request(store, cid, me);

        final PeopleFragment people = openPeople();
        assertEquals(3, people.adapter.getItemCount()); // requests first, then connections
        assertEquals("Bob Asker wants to connect with you",
                ((TextView) row(people, 0, R.id.item_pending_connection_request_name)).getText().toString());
        assertEquals("Ann Other",
                ((TextView) row(people, 2, R.id.item_connection_name)).getText().toString());

        // Accepting the first request turns it into a connection. The count stays at 3: one
        // request and two connections.
        row(people, 0, R.id.item_pending_connection_request_accept).performClick();
        confirm();
        // The store changes before the answer arrives: the dialog is up until the list reloads.
        waitFor(() -> PeopleData.connected(store, me, bob) && !people.progressDialog.isShowing()
                && people.adapter.getItemCount() == 3 && !people.refreshLayout.isRefreshing());
        // The accepted request must be gone from the store, not only converted in the list.
        assertFalse(PeopleData.requested(store, bob, me));

        // The reload replaced the rows, so they are laid out again before row looks up position 0.
        FeedFragmentTest.layOut(people.recyclerView);
        // The remaining request now sits at position 0. Declining it removes it without making a
        // connection, which leaves the two connections.
        row(people, 0, R.id.item_pending_connection_request_decline).performClick();
        confirm();
        waitFor(() -> !PeopleData.requested(store, cid, me) && people.adapter.getItemCount() == 2
                && !people.refreshLayout.isRefreshing());
        assertFalse(PeopleData.connected(store, me, cid));
        assertTrue(PeopleData.connected(store, me, ann));

        // A successful answer without a list shows the empty list.
        new ConnectionsCallback(people, false).success(null, null);
        // With no list in the answer, the adapter is emptied and the empty view becomes visible.
        assertEquals(View.VISIBLE, people.emptyView.getVisibility());
        assertEquals(0, people.adapter.getItemCount());
    }

    /** After a rotation, the kept list shows its progress on the new screen. */
    @Test
    public void progressShowsOnTheScreenAfterRotation() throws Exception {
        // A single pending request, so that row 0 has an accept button after the rotation.
        PeopleData.request(store, store.addUser("bob@example.com", "Bob", "Asker"), me);
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class,
                new Intent().putExtra("initial_menu_position", R.id.nav_people)).setup();
        people(controller.get()); // the first load ends before the rotation
        // recreate destroys the activity and builds a new one, so the fragment is looked up again
        // from the new activity's container before clicking.
        controller.recreate();
        PeopleFragment people = people(controller.get());
        row(people, 0, R.id.item_pending_connection_request_accept).performClick();
        confirm();
        // Runs the queued work that shows the progress dialog.
        ShadowLooper.idleMainLooper();
        // The dialog's context, unwrapped once, must be the recreated activity and not the
        // destroyed one.
        assertSame(controller.get(), ((ContextWrapper) ShadowDialog.getLatestDialog().getContext()).getBaseContext());
    }
}
