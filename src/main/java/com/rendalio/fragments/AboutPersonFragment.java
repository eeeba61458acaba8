/*
 * Shows one person's contact details, weekly statistics, age, measurement alert and periodic
 * measurement schedule, and lets the viewer dial, email or change those settings. The User arrives
 * through the "person" argument that newInstance sets. It is bound to the views at once, then
 * reloaded from the API after the activity is created or the enter transition ends. The user field
 * is shared state: click listeners read it at tap time, UserLoadCallback replaces it and rebinds,
 * and the alert and periodic handlers call back into loadUser, bindUser and the inherited
 * refreshLayout spinner. Every view field is set in onCreateView, so bindUser and the update
 * methods need it to have run first.
 */
package com.rendalio.fragments;

import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.TextUtils;
import android.transition.Transition;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.rendalio.R;
import com.rendalio.api.APIManager;
import com.rendalio.dialogs.MeasurementAlertDialogFragment;
import com.rendalio.dialogs.PeriodicMeasurementDialogFragment;
import com.rendalio.shared.models.measurements.PeriodicMeasurement;
import com.rendalio.shared.models.users.User;
import com.rendalio.utils.AppUtils;

/**
 * individual's info
 */
public class AboutPersonFragment extends BaseFragment {
    private TextView totalMeasurementsText;
    private TextView averagePulseRateText;
    private TextView triggeredAlertsCountText;
    private TextView triggeredAlertsCountDescriptionText;
    private TextView emailText;
    private TextView mobileNumberText;
    private TextView landlineNumberText;
    private TextView lastSeenText;
    private TextView emergencyNumberText;
    private TextView emergencyNumberDescriptionText;
    private TextView doctorNumberText;
    private TextView neighbourNumberText;
    private TextView ageText;
    /**
     * These containers are package-private rather than private because each contact click listener
     * reaches back into the fragment to clear its own row's listener when the value is empty.
     */
    RelativeLayout mobileContainer;
    RelativeLayout landlineContainer;
    RelativeLayout doctorNumberContainer;
    RelativeLayout neighbourNumberContainer;
    RelativeLayout emergencyNumberContainer;
    RelativeLayout emailContainer;
    private TextView measurementAlertBelowValueText;
    private TextView measurementAlertBeyondValueText;
    private TextView periodicMeasurementDuration;
    private TextView periodicMeasurementDurationUnit;
    private TextView periodicMeasurementInterval;
    private TextView periodicMeasurementIntervalUnit;
    private ImageView measurementAlertLabelIcon;
    private ImageView periodicMeasurementLabelIcon;
    private RelativeLayout measurementAlertContainer;
    private LinearLayout periodicMeasurementContainer;
    private ImageView defineAlertButton;
    private ImageView definePeriodicMeasurementButton;
    private ImageButton measurementAlertEditButton;
    private ImageButton periodicMeasurementEditButton;
    /**
     * The person being shown. It is package-private so listeners, handlers and callbacks in this
     * package can read it, and UserLoadCallback overwrites it with each freshly loaded copy.
     */
    User user;

    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        View v = layoutInflater.inflate(R.layout.fragment_about_person, container, false);
        emailText = (TextView) v.findViewById(R.id.fragment_about_person_email);
        mobileNumberText = (TextView) v.findViewById(R.id.fragment_about_person_mobile_number);
        landlineNumberText = (TextView) v.findViewById(R.id.fragment_about_person_landline_number);
        mobileContainer = (RelativeLayout) v.findViewById(R.id.fragment_about_person_mobile_container);
        landlineContainer = (RelativeLayout) v.findViewById(R.id.fragment_about_person_landline_container);
        doctorNumberContainer = (RelativeLayout) v.findViewById(R.id.fragment_about_person_doctor_number_container);
        neighbourNumberContainer = (RelativeLayout) v.findViewById(R.id.fragment_about_person_neighbour_number_container);
        emergencyNumberContainer = (RelativeLayout) v.findViewById(R.id.fragment_about_person_emergency_number_container);
        emailContainer = (RelativeLayout) v.findViewById(R.id.fragment_about_person_email_container);
        refreshLayout = (SwipeRefreshLayout) v.findViewById(R.id.fragment_about_person_swipe_refresh);
        lastSeenText = (TextView) v.findViewById(R.id.fragment_about_person_last_seen);
        ageText = (TextView) v.findViewById(R.id.fragment_about_person_age);
        averagePulseRateText = (TextView) v.findViewById(R.id.fragment_about_person_last_week_average_pulse_rate);
        triggeredAlertsCountText = (TextView) v.findViewById(R.id.fragment_about_person_last_week_triggered_alerts_count);
        triggeredAlertsCountDescriptionText = (TextView) v.findViewById(R.id.fragment_about_person_last_week_triggered_alerts_count_description);
        totalMeasurementsText = (TextView) v.findViewById(R.id.fragment_about_person_total_measurements);
        emergencyNumberText = (TextView) v.findViewById(R.id.fragment_about_person_emergency_number);
        emergencyNumberDescriptionText = (TextView) v.findViewById(R.id.fragment_about_person_emergency_number_description);
        doctorNumberText = (TextView) v.findViewById(R.id.fragment_about_person_doctor_number);
        neighbourNumberText = (TextView) v.findViewById(R.id.fragment_about_person_neighbour_number);
        defineAlertButton = (ImageView) v.findViewById(R.id.fragment_about_person_define_new_alert);
        definePeriodicMeasurementButton = (ImageView) v.findViewById(R.id.fragment_about_person_define_periodic_measurement);
        measurementAlertContainer = (RelativeLayout) v.findViewById(R.id.fragment_about_person_measurement_alert_container);
        periodicMeasurementContainer = (LinearLayout) v.findViewById(R.id.fragment_about_person_periodic_measurement_container);
        periodicMeasurementDuration = (TextView) v.findViewById(R.id.fragment_about_person_periodic_measurement_duration);
        periodicMeasurementDurationUnit = (TextView) v.findViewById(R.id.fragment_about_person_periodic_measurement_duration_unit);
        periodicMeasurementInterval = (TextView) v.findViewById(R.id.fragment_about_person_periodic_measurement_interval);
        periodicMeasurementIntervalUnit = (TextView) v.findViewById(R.id.fragment_about_person_periodic_measurement_interval_unit);
        measurementAlertBelowValueText = (TextView) v.findViewById(R.id.fragment_about_person_measurement_alert_goes_below_value);
        measurementAlertBeyondValueText = (TextView) v.findViewById(R.id.fragment_about_person_measurement_alert_goes_beyond_value);
        measurementAlertEditButton = (ImageButton) v.findViewById(R.id.fragment_about_person_measurement_alert_edit);
        periodicMeasurementEditButton = (ImageButton) v.findViewById(R.id.fragment_about_person_periodic_measurement_edit);
        measurementAlertLabelIcon = (ImageView) v.findViewById(R.id.fragment_about_person_measurement_alert_label_icon);
        periodicMeasurementLabelIcon = (ImageView) v.findViewById(R.id.fragment_about_person_periodic_measurement_label_icon);

        // Both calls act on the inherited refreshLayout, so it has to be looked up above them;
        // loadUser later switches its spinner on.
        AppUtils.setRefreshColors(refreshLayout);
        adjustRefreshLayoutOffset();

        // get user to use from arguments
        user = getArguments().getParcelable("person");
        // change title
        getActivity().getActionBar().setTitle(user.getFullName());

        // A pull-to-refresh reloads with fromNetwork true, so loadUser asks for a no-cache load
        // when a connection is available.
        refreshLayout.setOnRefreshListener(new AboutPersonRefreshListener(this));

        setClickListeners();

        // These open the set dialogs for whichever user is current at tap time; once a setting
        // exists they are hidden and the edit buttons take over.
        defineAlertButton.setOnClickListener(new SetMeasurementAlertClickListener(this));
        definePeriodicMeasurementButton.setOnClickListener(new SetPeriodicMeasurementClickListener(this));

        // Binds the argument copy right away so the screen is filled before the API answers;
        // UserLoadCallback later rebinds with the loaded user.
        bindUser(user);

        return v;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // if no enter transaction, load user once view is created
        // else, load user in onTransitionEnd
        if (!getHostActivity().supportsTransitions() || !hasEnterTransition) {
            // Both initial loads pass fromNetwork false, so cacheControl stays null and no
            // no-cache value is requested.
            loadUser(user, false);
        }
    }

    @Override
    public void onTransitionEnd(Transition transition) {
        super.onTransitionEnd(transition);

        // Starts the deferred first load once the enter transition finishes; like
        // onActivityCreated, it does not force a network fetch.
        loadUser(user, false);
    }

    /**
     * Stores the person under the "person" key, the same key onCreateView reads back with
     * getParcelable; renaming one without the other leaves user null there.
     */
    public static AboutPersonFragment newInstance(User person) {
        AboutPersonFragment fragment = new AboutPersonFragment();

        Bundle arguments = new Bundle();
        arguments.putParcelable("person", person);

        fragment.setArguments(arguments);

        return fragment;
    }

    /**
     * Default click listeners for contact details. Simply dial or email
     */
    private void setClickListeners() {
        // Each listener reads aboutPersonFragment.user when tapped, not a captured copy, so taps
        // use the latest loaded data. A row whose value is empty detaches its own listener on the
        // first tap.
        mobileContainer.setOnClickListener(new MobileNumberClickListener(this));
        landlineContainer.setOnClickListener(new LandlineNumberClickListener(this));
        doctorNumberContainer.setOnClickListener(new PersonDoctorNumberClickListener(this));
        neighbourNumberContainer.setOnClickListener(new PersonNeighbourNumberClickListener(this));
        emergencyNumberContainer.setOnClickListener(new PersonEmergencyNumberClickListener(this));
        emailContainer.setOnClickListener(new EmailClickListener(this));
    }

    /**
     * Displays dialog for setting measurement alert
     */
    final void showMeasurementAlertDialog(User user) {
        // allow user to edit measurement alert
        MeasurementAlertDialogFragment.newInstance(user, new MeasurementAlertHandler(this, user)).show(
                getFragmentManager(), null);
    }

    /**
     * Displays dialog for setting periodic measurements
     */
    final void showPeriodicMeasurementDialog(User user) {
        // The handler captures the user passed here, and its reset path deletes by that user's
        // periodic measurement id.
        PeriodicMeasurementDialogFragment.newInstance(user, new PeriodicMeasurementHandler(this, user)).show(
                getFragmentManager(), null);
    }

    /**
     * Update UI for the user's measurement alert
     */
    private void updateMeasurementAlertSection(User user) {
        // With no alert, the grey icon and "Set" button show while the edit button and limits are
        // hidden; the else branch reverses each of these visibilities.
        if (user.getMeasurementAlert() == null) {
            measurementAlertLabelIcon.setColorFilter(getResources().getColor(R.color.icon_grey));
            // if no alert defined yet, show "Set" button
            defineAlertButton.setVisibility(View.VISIBLE);
            measurementAlertEditButton.setVisibility(View.GONE);
            measurementAlertContainer.setVisibility(View.GONE);
        } else {
            measurementAlertLabelIcon.setColorFilter(getResources().getColor(R.color.yellow));

            defineAlertButton.setVisibility(View.GONE);
            measurementAlertEditButton.setVisibility(View.VISIBLE);
            measurementAlertContainer.setVisibility(View.VISIBLE);
            // Both limits are written with String.valueOf, so they appear exactly as the model's
            // number type prints them.
            measurementAlertBelowValueText.setText(String.valueOf(user.getMeasurementAlert().getLowerLimit()));
            measurementAlertBeyondValueText.setText(String.valueOf(user.getMeasurementAlert().getUpperLimit()));

            // A new listener is set on each bind, so the edit dialog receives the user object from
            // this bind, not an older one.
            measurementAlertEditButton.setOnClickListener(new EditMeasurementAlertClickListener(this, user));
        }
    }

    /**
     * Update UI when periodic measurement is set for user
     */
    private void updatePeriodicMeasurementSection(User user) {
        PeriodicMeasurement periodicMeasurement = user.getPeriodicMeasurement();

        if (periodicMeasurement == null) {
            periodicMeasurementLabelIcon.setColorFilter(getResources().getColor(R.color.icon_grey));
            // if no periodic measurement defined yet, show "Set" button
            definePeriodicMeasurementButton.setVisibility(View.VISIBLE);
            periodicMeasurementEditButton.setVisibility(View.GONE);
            periodicMeasurementContainer.setVisibility(View.GONE);
        } else {
            // Mirrors the alert section: a yellow icon, the edit button and the schedule details
            // are shown once a periodic measurement exists.
            periodicMeasurementLabelIcon.setColorFilter(getResources().getColor(R.color.yellow));
            definePeriodicMeasurementButton.setVisibility(View.GONE);
            periodicMeasurementEditButton.setVisibility(View.VISIBLE);
            periodicMeasurementContainer.setVisibility(View.VISIBLE);

            // Rebinding replaces this listener, so editing always starts from the user passed to
            // the latest bind.
            periodicMeasurementEditButton.setOnClickListener(new EditPeriodicMeasurementClickListener(this, user));

            // update duration and interval
            String duration;
            String durationUnit;
            // Duration is shown in whole minutes when it is at least one full minute, otherwise in
            // seconds. Joda's standard minutes truncate, so 90 seconds shows as 1 minute and 45
            // seconds as 45 seconds.
            if (periodicMeasurement.getDuration().getStandardMinutes() > 0) {
                duration = String.valueOf(periodicMeasurement.getDuration().getStandardMinutes());
                // The long count is cast to int only to choose the plural form of the unit word.
                durationUnit = getResources().getQuantityString(R.plurals.minutes,
                        (int) periodicMeasurement.getDuration().getStandardMinutes());
            } else {
                duration = String.valueOf(periodicMeasurement.getDuration().getStandardSeconds());
                durationUnit = getResources().getQuantityString(R.plurals.seconds,
                        (int) periodicMeasurement.getDuration().getStandardSeconds());
            }
            periodicMeasurementDuration.setText(duration);
            periodicMeasurementDurationUnit.setText(durationUnit);

            // A null interval leaves both interval views untouched, so they keep whatever text an
            // earlier bind or the layout gave them.
            if (periodicMeasurement.getInterval() != null) {
                String interval;
                String intervalUnit;
                // Interval uses whole hours when it is at least one hour, otherwise minutes: 90
                // minutes shows as 1 hour, and 30 minutes as 30 minutes.
                if (periodicMeasurement.getInterval().getStandardHours() > 0) {
                    interval = String.valueOf(periodicMeasurement.getInterval().getStandardHours());
                    intervalUnit = getResources()
                            .getQuantityString(R.plurals.hours, (int) periodicMeasurement.getInterval().getStandardHours());
                } else {
                    interval = String.valueOf(periodicMeasurement.getInterval().getStandardMinutes());
                    intervalUnit = getResources().getQuantityString(R.plurals.minutes,
                            (int) periodicMeasurement.getInterval().getStandardMinutes());
                }
                periodicMeasurementInterval.setText(interval);
                periodicMeasurementIntervalUnit.setText(intervalUnit);
            }
        }
    }

    /**
     * Load info about person
     */
    final void loadUser(User user, boolean fromNetwork) {
        // load individual's info from API
        String cacheControl = null;
        // check network connectivity
        if (fromNetwork && AppUtils.isNetworkAvailable(getActivity())) {
            // Only a requested refresh with a live connection bypasses the cache; offline, or on
            // the first load, cacheControl stays null.
            cacheControl = "no-cache";
        }

        // The spinner is turned on here and turned off by UserLoadCallback on success or failure.
        refreshLayout.setRefreshing(true);

        // Fetches by the given user's person id; the result replaces the fragment's user field,
        // not the parameter passed in.
        APIManager.getApiRequests().getUser(user.getPersonId(), cacheControl, new UserLoadCallback(this));
    }

    /**
     * Bind info to views
     */
    final void bindUser(User user) {
        // The email is set as is, without the n/a fallback the phone numbers get.
        emailText.setText(user.getEmail());
        // TextUtils.isEmpty treats null and "" alike, so either shows the n/a string.
        mobileNumberText.setText(TextUtils.isEmpty(user.getMobileNumber()) ? getString(R.string.n_a) : user
                .getMobileNumber());
        landlineNumberText.setText(TextUtils.isEmpty(user.getLandlineNumber()) ? getString(R.string.n_a) : user
                .getLandlineNumber());
        // Last seen is the last_seen label, a space, and AppUtils.formatTimeAgo's text for the
        // last-seen value.
        lastSeenText.setText(getString(R.string.last_seen) + " "
                + AppUtils.formatTimeAgo(user.getLastSeen(), getActivity()));
        // The emergency number comes from the user's country; a null country or an empty number
        // falls back to n/a.
        emergencyNumberText.setText(user.getCountry() != null && !TextUtils.isEmpty(user.getCountry().getEmergencyNumber()) ? user
                .getCountry().getEmergencyNumber() : getString(R.string.n_a));

        // The label gets the country name in parentheses directly after the emergency_number text,
        // with no space, and drops it when the country or its name is missing.
        emergencyNumberDescriptionText.setText(user.getCountry() != null
                && !TextUtils.isEmpty(user.getCountry().getName()) ? getString(R.string.emergency_number) + "("
                + user.getCountry().getName() + ")" : getString(R.string.emergency_number));
        doctorNumberText.setText(TextUtils.isEmpty(user.getDoctorsNumber()) ? getString(R.string.n_a) : user
                .getDoctorsNumber());
        neighbourNumberText.setText(TextUtils.isEmpty(user.getNeighboursNumber()) ? getString(R.string.n_a) : user
                .getNeighboursNumber());
        // The weekly pulse average and alert count are printed raw with String.valueOf.
        averagePulseRateText.setText(String.valueOf(user.getAveragePulseLast7Days()));
        triggeredAlertsCountText.setText(String.valueOf(user.getNumberOfAlertsTriggeredLast7Days()));
        // The count is passed twice: first to choose the plural form, then as the format argument
        // that puts the number into the text.
        triggeredAlertsCountDescriptionText.setText(getResources().getQuantityString(R.plurals.alerts_triggered,
                user.getNumberOfAlertsTriggeredLast7Days(), user.getNumberOfAlertsTriggeredLast7Days()));
        // total of {number} measurements
        totalMeasurementsText.setText(getResources().getQuantityString(R.plurals.measurements_in_total_format,
                user.getTotalNumberOfMeasurements(), user.getTotalNumberOfMeasurements()));

        // A birthdate takes priority over the stored min and max ages.
        if (user.getBirthdate() != null) {
            // individuals with birthday information
            int age = user.getAge().getYears();
            String ageString;
            // Under one full year the age switches to months; for example, an 8-month-old has 0
            // years and is shown with months_old_format and 8.
            if (age != 0) {
                ageString = getResources().getQuantityString(R.plurals.years_old_format, age, age);
            } else {
                int ageInMonths = user.getAgeInMonths().getMonths();
                ageString = getResources().getQuantityString(R.plurals.months_old_format, ageInMonths, ageInMonths);
            }

            // update UI
            ageText.setText(ageString);
        } else if (user.getMinAge() != 0 || user.getMaxAge() != 0) {
            // individuals with age ranges
            String ageString;
            // A zero min or max age counts as unknown: 30 and 40 give the between text, 30 and 0
            // give the around text with 30, and 0 and 45 give it with 45.
            if (user.getMinAge() != 0 && user.getMaxAge() != 0) {
                // both min and max age are known
                ageString = String.format(getString(R.string.between_x_years_old), user.getMinAge(), user.getMaxAge());
            } else {
                ageString = getString(R.string.around_x_years_old);
                if (user.getMinAge() != 0) {
                    // only minimum age
                    ageString = String.format(ageString, user.getMinAge());
                } else if (user.getMaxAge() != 0) {
                    // only maximum age
                    ageString = String.format(ageString, user.getMaxAge());
                } else {
                    // no age information
                    ageString = getString(R.string.unknown_age);
                }
            }
            ageText.setText(ageString);
        } else {
            // no age info
            ageText.setText(getString(R.string.unknown_age));
        }

        // Both settings sections are redrawn on every bind, so a save or reload also refreshes
        // their visibility and edit listeners.
        updateMeasurementAlertSection(user);
        updatePeriodicMeasurementSection(user);
    }
}
