/*
 * Shows the signed-in user's email, contact numbers, birth date and fitness connection status, and
 * lets the user refresh, edit or dial them. onCreateView binds the views, wires the refresh and
 * edit listeners and builds a Google API client. onStart connects that client, onStop disconnects
 * it, and the connection callbacks update the fitness status text. The cached profile from
 * UserProfile.getCurrent() is shown first through bindUser, then fetchUser requests a fresh copy
 * whose callback rebinds the views. Which action each number row takes depends on which numbers
 * are empty, so bindContactClicks has to run again whenever the profile changes.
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
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.Scope;
import com.google.android.gms.fitness.Fitness;
import com.rendalio.R;
import com.rendalio.api.APIManager;
import com.rendalio.models.UserProfile;
import com.rendalio.shared.models.users.User;
import com.rendalio.utils.AppUtils;
import com.rendalio.utils.ErrorReporter;

/**
 * Acts as the connection callback for the inherited playServicesClient, passing itself to the
 * client in onStart and onStop.
 */
public class AboutProfileFragment extends BaseFragment implements GoogleApiClient.ConnectionCallbacks {

    private TextView landlineNumber;
    private RelativeLayout mobileContainer;
    private TextView mobileNumber;
    private TextView emailDescription;
    private TextView fitDescription;
    private RelativeLayout landlineContainer;
    private TextView emergencyNumber;
    private TextView emergencyNumberDescription;
    private TextView neighbourNumber;
    private TextView doctorNumber;
    private RelativeLayout doctorContainer;
    private RelativeLayout neighbourContainer;
    private RelativeLayout emergencyContainer;
    private TextView birthDate;
    /**
     * Shared edit handler, used by the edit button and by each number row whose value is empty, so
     * tapping a blank row opens the edit dialog instead of dialling. It must exist before
     * bindContactClicks runs, or empty rows would get a null listener.
     */
    private View.OnClickListener editClickListener;

    public static AboutProfileFragment newInstance() {
        return new AboutProfileFragment();
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Bind right away unless an enter transition will trigger it in onTransitionEnd
        if (!getHostActivity().supportsTransitions() || !hasEnterTransition) {
            // Shows the cached profile at once, then asks the server for a fresh copy without
            // forcing a cache bypass.
            bindUser(UserProfile.getCurrent());
            fetchUser(UserProfile.getCurrent(), false);
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        // Pairs with the connect in onStart, so the client is only connected while the fragment is
        // started, apart from any reconnect issued by onConnectionSuspended.
        playServicesClient.b(this);
        playServicesClient.disconnect();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, final ViewGroup container, Bundle savedInstanceState) {
        // Every view field is assigned here, before onActivityCreated or onTransitionEnd can call
        // bindUser and bindContactClicks, which write to them.
        View layout = inflater.inflate(R.layout.fragment_about_profile, container, false);
        refreshLayout = (SwipeRefreshLayout) layout.findViewById(R.id.fragment_about_profile_swipe_refresh);
        emailDescription = (TextView) layout.findViewById(R.id.fragment_about_profile_email_description);
        fitDescription = (TextView) layout.findViewById(R.id.fragment_about_profile_fit_description);
        mobileNumber = (TextView) layout.findViewById(R.id.fragment_about_profile_mobile_number);
        mobileContainer = (RelativeLayout) layout.findViewById(R.id.fragment_about_profile_mobile_container);
        landlineNumber = (TextView) layout.findViewById(R.id.fragment_about_profile_landline_number);
        emergencyNumber = (TextView) layout.findViewById(R.id.fragment_about_profile_emergency_number);
        emergencyNumberDescription = (TextView) layout.findViewById(R.id.fragment_about_profile_emergency_number_description);
        landlineContainer = (RelativeLayout) layout.findViewById(R.id.fragment_about_profile_landline_container);
        doctorContainer = (RelativeLayout) layout.findViewById(R.id.fragment_about_profile_doctor_number_container);
        neighbourContainer = (RelativeLayout) layout.findViewById(R.id.fragment_about_profile_neighbour_number_container);
        emergencyContainer = (RelativeLayout) layout.findViewById(R.id.fragment_about_profile_emergency_number_container);
        birthDate = (TextView) layout.findViewById(R.id.fragment_about_profile_birth_date);
        doctorNumber = (TextView) layout.findViewById(R.id.fragment_about_profile_doctor_number);
        neighbourNumber = (TextView) layout.findViewById(R.id.fragment_about_profile_neighbour_number);
        ImageButton edit = (ImageButton) layout.findViewById(R.id.fragment_about_profile_edit);
        AppUtils.setRefreshColors(refreshLayout);
        adjustRefreshLayoutOffset();
        refreshLayout.setOnRefreshListener(new ProfileRefreshListener(this));
        // Created before bindContactClicks is called below, because that method hands this
        // listener to rows whose number is empty.
        editClickListener = new ProfileEditClickListener(this);
        bindContactClicks();
        edit.setOnClickListener(editClickListener);

        // The client is built on the application context rather than the activity and replaces any
        // client stored by an earlier onCreateView.
        GoogleApiClient.Builder builder = new GoogleApiClient.Builder(getActivity().getApplicationContext());
        builder.addApi(Fitness.i);
        builder.addApi(Fitness.o);
        builder.addApi(Fitness.k);
        // Requests write access to location, activity and body fitness data.
        builder.addScope(new Scope("https://www.googleapis.com/auth/fitness.location.write"));
        builder.addScope(new Scope("https://www.googleapis.com/auth/fitness.activity.write"));
        builder.addScope(new Scope("https://www.googleapis.com/auth/fitness.body.write"));
        playServicesClient = builder.build();

        return layout;
    }

    @Override
    public void onStart() {
        super.onStart();
        // The outcome of connect arrives in onConnected or onConnectionSuspended.
        playServicesClient.a(this);
        playServicesClient.connect();
    }

    /**
     * Shows the refresh spinner and requests the user by person ID; UserFetchCallback hides the
     * spinner again on both success and failure.
     */
    final void fetchUser(User user, boolean forceRefresh) {
        String cacheControl = null;
        // A no-cache header is sent only for a forced refresh while the network is reachable.
        // Example: a pull-to-refresh with Wi-Fi on sends (id, "no-cache"), while the same pull in
        // airplane mode sends (id, null), so no cache directive is added.
        if (forceRefresh && AppUtils.isNetworkAvailable(getActivity())) {
            cacheControl = "no-cache";
        }
        refreshLayout.setRefreshing(true);
        APIManager.getApiRequests().getUser(user.getPersonId(), cacheControl, new UserFetchCallback(this));
    }

    /**
     * Picks each row's click action from the current profile, not from the text in the views. A
     * null or empty number routes the tap to the edit dialog; any other value dials it.
     * ProfileUpdateCallback calls this again after a save so the rows do not keep stale actions.
     */
    final void bindContactClicks() {
        if (TextUtils.isEmpty(UserProfile.getCurrent().getMobileNumber())) {
            mobileContainer.setOnClickListener(editClickListener);
        } else {
            mobileContainer.setOnClickListener(new MobileClickListener(this));
        }
        if (TextUtils.isEmpty(UserProfile.getCurrent().getLandlineNumber())) {
            landlineContainer.setOnClickListener(editClickListener);
        } else {
            landlineContainer.setOnClickListener(new LandlineClickListener(this));
        }
        if (TextUtils.isEmpty(UserProfile.getCurrent().getDoctorsNumber())) {
            doctorContainer.setOnClickListener(editClickListener);
        } else {
            doctorContainer.setOnClickListener(new DoctorNumberClickListener(this));
        }
        if (TextUtils.isEmpty(UserProfile.getCurrent().getNeighboursNumber())) {
            neighbourContainer.setOnClickListener(editClickListener);
        } else {
            neighbourContainer.setOnClickListener(new NeighbourNumberClickListener(this));
        }
        if (TextUtils.isEmpty(UserProfile.getCurrent().getEmergencyNumber())) {
            emergencyContainer.setOnClickListener(editClickListener);
        } else {
            emergencyContainer.setOnClickListener(new EmergencyNumberClickListener(this));
        }
    }

    /**
     * Writes the given user into the views and shows the please-enter text for each missing value.
     * Example: a user with a mobile number but no landline sees the number in the mobile row and
     * the please-enter prompt in the landline row. The email is formatted into the signed-in-as
     * string.
     */
    void bindUser(User user) {
        String signedInAs = getString(R.string.signed_in_as);
        signedInAs = String.format(signedInAs, user.getEmail());
        emailDescription.setText(signedInAs);
        mobileNumber.setText(TextUtils.isEmpty(user.getMobileNumber()) ? getString(R.string.please_enter) : user.getMobileNumber());
        landlineNumber.setText(TextUtils.isEmpty(user.getLandlineNumber()) ? getString(R.string.please_enter) : user.getLandlineNumber());
        emergencyNumber.setText(TextUtils.isEmpty(user.getEmergencyNumber()) ? getString(R.string.please_enter) : user.getEmergencyNumber());
        // Appends the country name in parentheses only when a country exists and its name is
        // non-empty; otherwise the plain emergency label is used.
        emergencyNumberDescription.setText(user.getCountry() != null && !TextUtils.isEmpty(user.getCountry().getName()) ? getString(R.string.emergency_number) + "(" + user.getCountry().getName() + ")" : getString(R.string.emergency_number));
        doctorNumber.setText(TextUtils.isEmpty(user.getDoctorsNumber()) ? getString(R.string.please_enter) : user.getDoctorsNumber());
        neighbourNumber.setText(TextUtils.isEmpty(user.getNeighboursNumber()) ? getString(R.string.please_enter) : user.getNeighboursNumber());
        // The birth date is only null-checked and is shown through its toString form, with no date
        // formatting.
        birthDate.setText(user.getBirthdate() == null ? getString(R.string.please_enter) : user.getBirthdate().toString());
    }

    @Override
    public void onConnected(Bundle bundle) {
        // The isAdded guard skips callbacks that arrive after the fragment has left its activity,
        // where getString would throw.
        if (isAdded()) {
            ErrorReporter.logInfo(className, "GoogleApiClient connected.");
            fitDescription.setText(getString(R.string.connected));
        }
    }

    @Override
    public void onConnectionSuspended(int cause) {
        if (isAdded()) {
            // A reason is logged only for the two codes named in the log texts. Any other code
            // logs nothing but still shows the disconnected text and calls connect to reconnect
            // straight away.
            if (cause == 2) {
                ErrorReporter.logInfo(className, "GoogleApiClient connection lost. Cause: Network Lost.");
            } else if (cause == 1) {
                ErrorReporter.logInfo(className, "GoogleApiClient connection lost. Cause: Service Disconnected.");
            }
            fitDescription.setText(getString(R.string.disconnected));
            playServicesClient.connect();
        }
    }

    @Override
    public void onTransitionEnd(Transition transition) {
        // Deferred counterpart of onActivityCreated: when an enter transition plays, the first
        // bind and fetch happen here, after the animation has ended.
        super.onTransitionEnd(transition);
        bindUser(UserProfile.getCurrent());
        fetchUser(UserProfile.getCurrent(), false);
    }
}
