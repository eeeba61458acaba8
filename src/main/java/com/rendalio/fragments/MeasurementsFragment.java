/*
 * Shows a user's measurements as a paged list. The first page loads once the activity is created,
 * or when the enter transition ends. MeasurementsScrollListener requests further pages near the
 * end of the list, and swipe-to-refresh and deletion events restart at page 0.
 * MeasurementsCallback writes results back into the shared loading, reachedEnd, page and adapter
 * fields, and each downloaded page is also passed to the host activity's listener.
 */
package com.rendalio.fragments;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.transition.Transition;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.rendalio.R;
import com.rendalio.adapters.MeasurementAdapter;
import com.rendalio.adapters.decoration.SpacingItemDecoration;
import com.rendalio.api.APIManager;
import com.rendalio.models.UserProfile;
import com.rendalio.shared.events.MeasurementDeletedEvent;
import com.rendalio.shared.models.users.User;
import com.rendalio.utils.AppUtils;
import com.rendalio.utils.ErrorReporter;

public class MeasurementsFragment extends BaseFragment {

    RecyclerView recyclerView;
    LinearLayoutManager layoutManager;
    MeasurementAdapter adapter;
    /**
     * Set in onAttach to either the host activity or a no-op fallback, so it is never null
     * afterwards.
     */
    MeasurementsListener listener;
    TextView placeholderText;
    User user;

    View placeholderView;

    /**
     * True while a request is in flight, which keeps the scroll listener from starting a second
     * page load.
     */
    boolean loading;
    /**
     * Set once an empty page arrives, and stops scroll-triggered loads until a reload clears it.
     */
    boolean reachedEnd;
    /**
     * Zero-based index of the next page to request. The callback advances it only after a
     * non-empty page.
     */
    int page = 0;

    public static MeasurementsFragment newInstance(User person) {
        MeasurementsFragment fragment = new MeasurementsFragment();

        Bundle args = new Bundle();
        // Read back under the same key in onCreateView.
        args.putParcelable("person", person);
        fragment.setArguments(args);

        return fragment;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        try {
            listener = (MeasurementsListener) activity;
        }
        catch (ClassCastException e) {
            // A host without the interface still works: the fallback receives the downloads and
            // discards them, and the mismatch is logged.
            listener = new EmptyMeasurementsListener(this);
            ErrorReporter.logInfo(className, activity.getClass().getSimpleName()
                    + " did not implement OnMeasurementsDownloadedListener");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_measurements, container, false);

        recyclerView = (RecyclerView) v.findViewById(R.id.fragment_measurements_recycler_view);
        refreshLayout = (SwipeRefreshLayout) v.findViewById(R.id.fragment_measurements_swipe_refresh);
        placeholderText = (TextView) v.findViewById(R.id.placeholder_no_measurements_text);
        placeholderView = v.findViewById(R.id.placeholder_no_measurements);

        AppUtils.setRefreshColors(refreshLayout);
        adjustRefreshLayoutOffset();

        user = getArguments().getParcelable("person");
        // The profile owner gets their own wording. For anyone else, the user's first name is
        // formatted into the text.
        if (user.equals(UserProfile.getCurrent()))
            placeholderText.setText(R.string.placeholder_no_measurements_profile);
        else {
            String text = getString(R.string.placeholder_no_measurements);
            placeholderText.setText(String.format(text, user.getFirstName()));
        }

        recyclerView.addItemDecoration(new SpacingItemDecoration(48));
        recyclerView.setHasFixedSize(true);

        layoutManager = new LinearLayoutManager(getActivity());
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setItemAnimator(new DefaultItemAnimator());

        recyclerView.addOnScrollListener(new MeasurementsScrollListener(this));

        refreshLayout.setOnRefreshListener(new MeasurementsRefreshListener(this));

        return v;
    }

    /**
     * Reloads only when this list shows the current user, after removing the sticky event so it is
     * not delivered again. Nulling the adapter makes the callback build a fresh one instead of
     * appending.
     */
    public void onEventMainThread(MeasurementDeletedEvent event) {
        if (user.equals(UserProfile.getCurrent())) {
            de.greenrobot.event.EventBus.getDefault().removeStickyEvent(event);
            adapter = null;
            reload(user);
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        /*
         * Load measurements immediately if there's no enter transition. Otherwise load them when
         * the transition ends.
         */
        if (!getHostActivity().supportsTransitions() || !hasEnterTransition)
            loadMeasurements(user, false);
    }

    @Override
    public void onTransitionEnd(Transition transition) {
        super.onTransitionEnd(transition);
        loadMeasurements(user, false);
    }

    void loadMeasurements(User person, boolean refresh) {
        // Only a refresh made while a network is available sends no-cache; every other load passes
        // null.
        String cacheControl = (refresh && AppUtils.isNetworkAvailable(getActivity()) ? "no-cache"
                : null);
        // Set before the request so scroll events during it do not start another page.
        loading = true;
        refreshLayout.setRefreshing(true);
        APIManager.getApiRequests().getMeasurements(person.getPersonId(), page, cacheControl,
                new MeasurementsCallback(this, person));
    }

    void reload(User person) {
        // Resetting page, items and reachedEnd together makes the next response count as a first
        // page, which shows the placeholder if it is empty.
        page = 0;
        if (adapter != null)
            adapter.clearItems();
        reachedEnd = false;
        loadMeasurements(person, true);
    }
}
