/*
 * Lists connections together with pending connection requests, and lets the user add people.
 * Loading is a chain: loadConnections fetches connections, ConnectionsCallback installs a new
 * adapter and calls loadPendingRequests, and PendingRequestsCallback inserts requests at the top
 * and stops the spinner. People are found by an email address, typed or picked from contacts, and
 * are then sent a request through SearchUserCallback. Accepting or rejecting a request removes its
 * row and reloads, and connection events from the bus also trigger a reload.
 */
package com.rendalio.fragments;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.view.ViewGroup;

import com.rendalio.R;
import com.rendalio.adapters.ConnectionActionListener;
import com.rendalio.adapters.ConnectionAdapter;
import com.rendalio.adapters.decoration.SpacingItemDecoration;
import com.rendalio.api.APIManager;
import com.rendalio.events.ApiFailure;
import com.rendalio.events.NetworkFailure;
import com.rendalio.shared.events.Event;
import com.rendalio.shared.events.ConnectionEvent;
import com.rendalio.shared.events.app.ConnectionChangedEvent;
import com.rendalio.shared.events.app.ConnectionResponseEvent;
import com.rendalio.shared.models.users.User;
import com.rendalio.utils.AppUtils;
import com.rendalio.utils.DebugLog;
import com.rendalio.utils.ErrorReporter;
import com.melnykov.fab.FloatingActionButton;

public class PeopleFragment extends BaseFragment implements ConnectionActionListener {

    RecyclerView recyclerView;
    ConnectionAdapter adapter;
    FloatingActionButton addFab;
    /**
     * Placeholder shown when there is nothing to list or a load fails.
     */
    View emptyView;

    public static PeopleFragment newInstance(boolean launchedFromNotification) {
        PeopleFragment fragment = new PeopleFragment();
        setupFragmentTransitions(fragment);

        Bundle args = new Bundle();
        // Read back in onCreateView to decide whether to load right away.
        args.putBoolean("isLaunchedFromNotification", launchedFromNotification);
        fragment.setArguments(args);

        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(true);
        DebugLog.log("People list opened");
    }

    public void onEventMainThread(ConnectionChangedEvent event) {
        // The sticky event is removed before reloading so it is not delivered again.
        de.greenrobot.event.EventBus.getDefault().removeStickyEvent(event);
        refresh();
    }

    public void onEventMainThread(ConnectionEvent event) {
        de.greenrobot.event.EventBus.getDefault().removeStickyEvent(event);
        refresh();
    }

    /**
     * Only accepted responses reload the list.
     */
    public void onEventMainThread(ConnectionResponseEvent event) {
        de.greenrobot.event.EventBus.getDefault().removeStickyEvent(event);
        // Declined responses leave the list as it is.
        if (event.isAccepted())
            refresh();
    }

    @Override
    public void onEvent(Event event) {
        super.onEvent(event);
        // The base handler runs first. Then each failure event moves the add button out of the way
        // of the snackbar it carries, or back.
        if (event instanceof ApiFailure)
            AppUtils.hideFab(addFab, ((ApiFailure) event).getSnackbar());
        else if (event instanceof NetworkFailure)
            AppUtils.showFab(addFab, ((NetworkFailure) event).getSnackbar());
    }

    void showAddOptions() {
        AlertDialog.Builder builder = AppUtils.createTitledDialog(
                getString(R.string.search_by_email), null, getActivity());
        // Item indexes 0 and 1 map to contact picking and email entry in AddPersonOptionsListener.
        builder.setItems(R.array.contact_source_array,
                new AddPersonOptionsListener(this))
                .setIcon(R.drawable.ic_search_black_48dp_tinted)
                .show();
    }

    void launchContactPicker() {
        DebugLog.log("Add person opened");
        Intent contactPicker = new Intent(Intent.ACTION_PICK, ContactsContract.Contacts.CONTENT_URI);
        // Limits the picker to email entries, whose address onActivityResult then queries.
        contactPicker.setType(ContactsContract.CommonDataKinds.Email.CONTENT_TYPE);
        try {
            // Request code 1 must match the check in onActivityResult.
            startActivityForResult(contactPicker, 1);
        }
        catch (ActivityNotFoundException e) {
            // On a device without a contacts app, the user gets an error message instead of a
            // crash.
            ErrorReporter.logException(className, e);
            AppUtils.showErrorMessage(R.string.contact_app_not_found, getActivity());
        }
    }

    /**
     * Shared entry point for reloads from swipes, bus events and accept or reject results.
     */
    void refresh() {
        loadConnections(true);
    }

    private void loadConnections(boolean refresh) {
        // Sends no-cache only when refreshing and online; the initial load passes null.
        String cacheControl = (refresh && AppUtils.isNetworkAvailable(getActivity()) ? "no-cache"
                : null);

        // Turned off later by PendingRequestsCallback, or by ConnectionsCallback if the connection
        // fetch fails.
        refreshLayout.setRefreshing(true);
        APIManager.getApiRequests().getConnectedUsers(cacheControl,
                new ConnectionsCallback(this, refresh));
    }

    void loadPendingRequests(boolean refresh) {
        // Follows the same cache rule as loadConnections, using the flag forwarded by
        // ConnectionsCallback.
        String cacheControl = (refresh && AppUtils.isNetworkAvailable(getActivity()) ? "no-cache"
                : null);
        APIManager.getApiRequests().getPendingConnectionRequests(cacheControl,
                new PendingRequestsCallback(this));
    }

    /**
     * Receives the selected contact's email after contacts app is closed.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Handles only a successful result from the picker started with request code 1; canceled
        // picks do nothing.
        if (requestCode == 1 && resultCode == Activity.RESULT_OK) {
            // get the uri from the intent
            Uri contactUri = data.getData();

            // We only need the DATA column because that's where the email is stored
            String[] projection = {ContactsContract.CommonDataKinds.Email.DATA};

            // Executing a query will return us a cursor
            Cursor cursor = getActivity().getContentResolver()
                    .query(contactUri, projection, null, null, null);
            // Only the first row's email is read before the cursor is closed.
            cursor.moveToFirst();

            // get the contact info
            String email = cursor.getString(cursor
                    .getColumnIndex(ContactsContract.CommonDataKinds.Email.DATA));

            // close the cursor
            cursor.close();

            // The picked address takes the same search path as a typed one, without the format
            // check applied to typed input.
            searchByEmail(email);
        }
    }

    void searchByEmail(String email) {
        // The dialog stays up through the search and any follow-up connection request, and the
        // callbacks dismiss it.
        progressDialog.show();
        // Searches always bypass the cache.
        APIManager.getApiRequests().searchUser(email, "no-cache", new SearchUserCallback(this));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_people, container, false);

        recyclerView = (RecyclerView) v.findViewById(R.id.fragment_people_recycler_view);
        addFab = (FloatingActionButton) v.findViewById(R.id.fragment_people_fab);
        refreshLayout = (SwipeRefreshLayout) v.findViewById(R.id.fragment_people_swipe_refresh);
        emptyView = v.findViewById(R.id.placeholder_no_connections);

        AppUtils.setRefreshColors(refreshLayout);
        adjustRefreshLayoutOffset();
        refreshLayout.setOnRefreshListener(new PeopleRefreshListener(this));

        recyclerView.addItemDecoration(new SpacingItemDecoration(48));
        recyclerView.setHasFixedSize(true);

        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setItemAnimator(new DefaultItemAnimator());

        // Attaching the button to the list lets it hide and show as the list scrolls.
        addFab.attachToRecyclerView(recyclerView);
        addFab.setOnClickListener(new AddPersonClickListener(this));

        // skip the initial load when launched from a notification
        if (!getArguments().getBoolean("isLaunchedFromNotification", false))
            loadConnections(false);

        return v;
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.menu_people, menu);
    }

    @Override
    public void accept(User user, int position) {
        // AcceptRequestCallback dismisses this dialog whether the call succeeds or fails.
        progressDialog.show();
        DebugLog.log("Connection request accepted");
        // The row position goes to the callback so the accepted row can be removed before
        // reloading.
        APIManager.getApiRequests().acceptOrDeclineConnectionRequest(user.getPersonId(), true,
                new AcceptRequestCallback(this, position));
    }

    @Override
    public void reject(User user, int position) {
        // RejectRequestCallback dismisses this dialog on success or failure. On success it also
        // removes the row at position and reloads.
        progressDialog.show();
        DebugLog.log("Connection request rejected");
        APIManager.getApiRequests().acceptOrDeclineConnectionRequest(user.getPersonId(), false,
                new RejectRequestCallback(this, position));
    }
}
