/*
 * Displays a paged feed of notifications in a RecyclerView with pull-to-refresh. onCreateView
 * wires the list, the refresh layout and their listeners, then starts the first load, which may
 * use the cache. A FeedRefreshEvent resets paging and forces a reload. Each load marks isLoading,
 * shows the spinner and asks the API for items starting at notificationOffset. The results go to a
 * MeasurementListCallback built around this fragment.
 */
package com.rendalio.fragments;

import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.rendalio.R;
import com.rendalio.adapters.FeedAdapter;
import com.rendalio.adapters.decoration.SpacingItemDecoration;
import com.rendalio.api.APIManager;
import com.rendalio.shared.events.app.FeedRefreshEvent;
import com.rendalio.utils.AppUtils;
import com.rendalio.utils.DebugLog;

import de.greenrobot.event.EventBus;

/**
 * Home fragment
 */
public class FeedFragment extends BaseFragment {

    LinearLayoutManager layoutManager;
    RecyclerView recyclerView;
    FeedAdapter adapter;
    /**
     * Offset passed to the API for the next page; reloadFeed puts it back to 0.
     */
    int notificationOffset = 0;
    boolean isLoading;
    boolean reachedEnd;
    View placeholderView;

    public static FeedFragment newInstance() {
        final FeedFragment fragment = new FeedFragment();
        FeedFragment.setupFragmentTransitions(fragment);

        final Bundle arguments = new Bundle();
        fragment.setArguments(arguments);

        return fragment;
    }

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Lets this fragment contribute menu items, whose selections reach BaseFragment's
        // onOptionsItemSelected.
        setHasOptionsMenu(true);
        DebugLog.log("Feed opened");
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
        final View view = inflater.inflate(R.layout.fragment_feed, container, false);

        recyclerView = (RecyclerView) view.findViewById(R.id.fragment_home_recycler_view);
        refreshLayout = (SwipeRefreshLayout) view.findViewById(R.id.fragment_notifications_swipe_refresh);
        placeholderView = view.findViewById(R.id.placeholder_no_feed);

        // Setup refresh layout
        AppUtils.setRefreshColors(refreshLayout);
        // Must follow the refreshLayout assignment, because adjustRefreshLayoutOffset does nothing
        // while the field is null.
        adjustRefreshLayoutOffset();
        refreshLayout.setOnRefreshListener(new ListRefreshListener(this));

        recyclerView.addItemDecoration(new SpacingItemDecoration(48));
        recyclerView.setHasFixedSize(true);
        layoutManager = new LinearLayoutManager(getActivity());
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setItemAnimator(new android.support.v7.widget.DefaultItemAnimator());
        recyclerView.addOnScrollListener(new ListScrollListener(this)); // Add a scroll listener

        loadNotifications(false);

        return view;
    }

    /**
     * Resets the notifications that are displayed.
     */
    final void reloadFeed() {
        notificationOffset = 0;
        if (adapter != null) {
            adapter.clearItems();
        }
        reachedEnd = false;
        // Offset, items and end flag are reset first so the forced load starts again from the
        // first page.
        loadNotifications(true);
    }


    // Events
    // ///////////////////////////////

    public void onEventMainThread(final FeedRefreshEvent event) {
        // Removes the sticky copy. Otherwise each later onResume, which registers again with
        // sticky delivery, would hand the same event back and reload once more.
        EventBus.getDefault().removeStickyEvent(event);
        reloadFeed();
    }


    // Support methods
    // ///////////////////////////////

    /**
     * Loads the notifications from the API.
     *
     * @param forced            Should the cache be forced to update?
     */
    void loadNotifications(final boolean forced) {
        // Bypass the cache only if forced and the network is available
        final String cacheControl = (forced && AppUtils.isNetworkAvailable(getActivity())) ? "no-cache" : null;
        isLoading = true;

        // The spinner is turned on for every load, including the first one from onCreateView.
        refreshLayout.setRefreshing(true);
        APIManager.getApiRequests().getNotifications(notificationOffset, cacheControl, new MeasurementListCallback(this));
    }

}
