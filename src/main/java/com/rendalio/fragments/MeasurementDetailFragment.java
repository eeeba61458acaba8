/*
 * Shows one measurement in two stages. onCreateView reads the user and measurement from the
 * arguments and at once shows the rate, duration and detected activity they already carry. A later
 * API request fetches the full measurement, and MeasurementFetchCallback rebinds those views and
 * sets up the chart pager and fullscreen button. The request starts in onActivityCreated unless an
 * enter transition is running, in which case onTransitionEnd starts it. The swipe-refresh layout
 * is disabled as a gesture and only shows loading, turned on in fetchMeasurement and off by the
 * callback.
 */
package com.rendalio.fragments;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.transition.Transition;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.android.gms.location.DetectedActivity;
import com.rendalio.R;
import com.rendalio.adapters.MeasurementPagerAdapter;
import com.rendalio.api.APIManager;
import com.rendalio.shared.models.measurements.Measurement;
import com.rendalio.shared.models.users.User;
import com.rendalio.utils.AppUtils;
import com.viewpagerindicator.CirclePageIndicator;

public class MeasurementDetailFragment extends BaseFragment {

    /**
     * Measurement from the arguments; its ID drives the fetch, and the fetched result is passed
     * straight to the views rather than stored here.
     */
    private Measurement measurement;
    /**
     * Package-private because ChartClickListener reads it when the fullscreen button is clicked.
     */
    User user;
    private TextView averageRateView;
    private TextView durationView;
    private TextView activityView;
    private ImageView activityIconView;
    private ViewPager viewPager;
    private CirclePageIndicator pageIndicator;
    private ImageButton fullscreenButton;

    /**
     * Creates and returns a new instance of {@link MeasurementDetailFragment}.
     *
     * @param user User associated with the measurement
     * @param measurement Measurement to display
     *
     * @return New instance of {@link MeasurementDetailFragment}
     */
    public static MeasurementDetailFragment newInstance(User user, Measurement measurement) {
        // The keys "person" and "measurement" must match those read in onCreateView; the arguments
        // bundle is kept when the fragment is recreated.
        MeasurementDetailFragment fragment = new MeasurementDetailFragment();

        Bundle args = new Bundle();
        args.putParcelable("person", user);
        args.putParcelable("measurement", measurement);
        fragment.setArguments(args);

        return fragment;
    }

    /**
     * Android recreates fragments through a public no-argument constructor, which is why the data
     * travels in the arguments instead.
     */
    public MeasurementDetailFragment() {}

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View root = inflater.inflate(R.layout.fragment_measurement, container, false);

        // Views
        refreshLayout = (SwipeRefreshLayout) root.findViewById(R.id.fragment_measurement_swipe_refresh);
        averageRateView = (TextView) root.findViewById(R.id.fragment_measurement_average_rate);
        activityView = (TextView) root.findViewById(R.id.fragment_measurement_detected_activity);
        durationView = (TextView) root.findViewById(R.id.fragment_measurement_duration);
        activityIconView = (ImageView) root.findViewById(R.id.fragment_measurement_detected_activity_icon);
        fullscreenButton = (ImageButton) root.findViewById(R.id.fragment_measurement_fullscreen);
        ImageButton infoButton = (ImageButton) root.findViewById(R.id.fragment_measurement_ic_info);
        viewPager = (ViewPager) root.findViewById(R.id.fragment_measurement_view_pager);
        pageIndicator = (CirclePageIndicator) root.findViewById(R.id.fragment_measurement_vpi);

        // Set refresh layout colors and offset
        AppUtils.setRefreshColors(refreshLayout);
        // Disabling turns off the pull gesture; the refreshing state is set from code in
        // fetchMeasurement and MeasurementFetchCallback.
        adjustRefreshLayoutOffset();
        refreshLayout.setEnabled(false);

        // Retrieve arguments
        user = getArguments().getParcelable("person");
        // Both values must be read before bindMeasurement below, which dereferences the
        // measurement and writes to the views found above.
        measurement = getArguments().getParcelable("measurement");

        // Click listeners
        infoButton.setOnClickListener(new InfoClickListener(this));

        // Update the views with the basic properties that are already available
        bindMeasurement(measurement);

        return root;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // When the enter transition is enabled, make sure the transition has updated before running
        // the request
        if (!getHostActivity().supportsTransitions() || !hasEnterTransition) {
            // Fetch now when the host cannot run transitions or this fragment has no enter
            // transition; otherwise the fetch waits for onTransitionEnd.
            fetchMeasurement(measurement);
        }
    }

    @Override
    public void onTransitionEnd(Transition transition) {
        // Counterpart to the check in onActivityCreated: when an enter transition runs, this is
        // where the fetch starts.
        super.onTransitionEnd(transition);

        // Update views and charts
        fetchMeasurement(measurement);
    }

    /**
     * Displays the already available properties of a measurement.
     *
     * @param measurement Measurement
     */
    void bindMeasurement(Measurement measurement) {
        // Average heart rate
        String averageRateString = String.format(getString(R.string.bpm), measurement.getRate());
        averageRateView.setText(averageRateString);

        // Duration
        int durationMinutes = measurement.getDurationMinutes();
        // A minute count above zero is shown as minutes; otherwise the seconds count is shown.
        // Each count is passed twice, once to pick the plural form and once to fill the format.
        if (durationMinutes > 0) {
            durationView.setText(getResources().getQuantityString(R.plurals.minutes_format, durationMinutes, durationMinutes));
        } else {
            int durationSeconds = measurement.getDurationSeconds();
            durationView.setText(getResources().getQuantityString(R.plurals.seconds_format, durationSeconds, durationSeconds));
        }

        // Activity
        showActivity(measurement.getActivity());
    }

    /**
     * Displays the chart quadrants for a measurement.
     *
     * @param measurement Measurement
     */
    final void showCharts(Measurement measurement) {
        // Chart
        if (measurement.getPulses() != null && !measurement.getPulses().isEmpty()) {
            // The pager is set up only when the measurement has at least one pulse; otherwise it
            // keeps whatever adapter it had, while the fullscreen listener below is set either
            // way.
            MeasurementPagerAdapter adapter =
                    new MeasurementPagerAdapter(measurement, getFragmentManager());
            viewPager.setAdapter(adapter);
            // The indicator is attached after setAdapter because it needs the pager's adapter to
            // count pages.
            pageIndicator.setViewPager(viewPager);
        }

        // Set click listener
        fullscreenButton.setOnClickListener(new ChartClickListener(this, measurement));
    }

    /**
     * Fetches a measurement to display.
     *
     * @param measurement Measurement to fetch
     */
    private void fetchMeasurement(Measurement measurement) {
        // MeasurementFetchCallback turns this off on success and on failure, as long as the
        // fragment is still added.
        refreshLayout.setRefreshing(true);
        // The callback holds this fragment and calls back into bindMeasurement and showCharts with
        // the fetched measurement.
        APIManager.getApiRequests().getMeasurement(measurement.getMeasurementId(),
                new MeasurementFetchCallback(this));
    }

    /**
     * Displays the icon and text of a detected activity.
     *
     * @param activityType Constant of a supported physical activity as defined in
     * {@link com.google.android.gms.location.DetectedActivity}
     */
    private void showActivity(int activityType) {
        String text;
        Drawable activityIcon;

        // The int is wrapped in a DetectedActivity with confidence 100, and its type is read back
        // for the switch.
        DetectedActivity activity = new DetectedActivity(activityType, 100);

        switch (activity.getType()) {
            case DetectedActivity.IN_VEHICLE:
                text = getString(R.string.in_vehicle);
                activityIcon = getActivity().getDrawable(R.drawable.ic_directions_car_black_48dp);
                break;
            case DetectedActivity.ON_BICYCLE:
                text = getString(R.string.on_bicycle);
                activityIcon = getActivity().getDrawable(R.drawable.ic_directions_bike_black_48dp);
                break;
            // ON_FOOT and WALKING share the walking icon but show different text.
            case DetectedActivity.ON_FOOT:
                text = getString(R.string.on_foot);
                activityIcon = getActivity().getDrawable(R.drawable.ic_directions_walk_black_48dp);
                break;
            case DetectedActivity.RUNNING:
                text = getString(R.string.running);
                activityIcon = getActivity().getDrawable(R.drawable.ic_directions_run_black_48dp);
                break;
            case DetectedActivity.WALKING:
                text = getString(R.string.walking);
                activityIcon = getActivity().getDrawable(R.drawable.ic_directions_walk_black_48dp);
                break;
            case DetectedActivity.STILL:
                text = getString(R.string.at_rest);
                activityIcon = getActivity().getDrawable(R.drawable.ic_event_seat_black_48dp);
                break;
            // Any type not listed above falls through to the unknown text and icon.
            case DetectedActivity.UNKNOWN:
            default:
                text = getString(R.string.unknown);
                activityIcon = getActivity().getDrawable(R.drawable.ic_grain_black_48dp);
                break;
        }

        activityView.setText(text);
        activityIconView.setImageDrawable(activityIcon);
    }

}
