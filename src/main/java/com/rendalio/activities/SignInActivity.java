/*
 * The flow is signIn, then onConnected, then the login request, whose LoginCallback either calls
 * openMain or reports failure. Every ending dismisses the shared progress dialog that signIn
 * showed. The Google client is built in onCreate but connected only when SignInClickListener calls
 * signIn, and it reports back through this activity's connection callbacks.
 */
package com.rendalio.activities;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.Scope;
import com.google.android.gms.plus.Plus;
import com.rendalio.R;
import com.rendalio.api.APIManager;
import com.rendalio.models.GoogleAccountData;
import com.rendalio.utils.AppUtils;
import com.rendalio.utils.ErrorReporter;
import com.viewpagerindicator.CirclePageIndicator;

/**
 * Sign-in: the four welcome slides and Google sign-in. The signed-in account goes to the server,
 * the profile it answers with is stored, and the main screen opens.
 */
public class SignInActivity extends BaseActivity implements GoogleApiClient.ConnectionCallbacks,
        GoogleApiClient.OnConnectionFailedListener {

    GoogleApiClient googleApiClient;
    /**
     * Shown by signIn and dismissed by whichever path ends the attempt, including LoginCallback,
     * which reaches it through this package-private field.
     */
    ProgressDialog progressDialog;

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sign_in);
        if (getActionBar() != null) {
            getActionBar().hide();
        }

        final ViewPager pager = (ViewPager) findViewById(R.id.activity_sign_in_view_pager);
        pager.setAdapter(new WelcomePagerAdapter(getFragmentManager()));
        final CirclePageIndicator indicator = (CirclePageIndicator) findViewById(R.id.activity_sign_in_vpi);
        indicator.setViewPager(pager);

        progressDialog = new ProgressDialog(this, ProgressDialog.STYLE_SPINNER);
        progressDialog.setMessage(getString(R.string.please_wait));
        // Not cancelable, so the user cannot dismiss it while a request is running.
        progressDialog.setCancelable(false);

        googleApiClient = new GoogleApiClient.Builder(this)
                .addApi(Plus.API)
                .addScope(new Scope("https://www.googleapis.com/auth/plus.login"))
                .addConnectionCallbacks(this)
                .addOnConnectionFailedListener(this)
                .build();

        findViewById(R.id.activity_sign_in_google_button).setOnClickListener(new SignInClickListener(this));
    }

    /**
     * Starts Google sign-in; onConnected follows with the account.
     */
    void signIn() {
        progressDialog.show();
        // After a failed login the client is still connected, and connect() would not call back.
        if (googleApiClient.isConnected()) {
            // Passing null works because onConnected never reads its bundle.
            onConnected(null);
        } else {
            googleApiClient.connect();
        }
    }

    @Override
    public void onConnected(final Bundle bundle) {
        final GoogleAccountData account;
        // Account data that cannot be built from the client surfaces as one of the two caught
        // exceptions. The attempt then ends with the dialog dismissed and an error message.
        try {
            account = new GoogleAccountData(googleApiClient, this);
        } catch (NullPointerException | IllegalArgumentException e) {
            ErrorReporter.logWarning(tag, e);
            progressDialog.dismiss();
            AppUtils.showErrorMessage(R.string.sign_in_failed, this);
            return;
        }
        // The dialog stays up while the server answers; LoginCallback dismisses it.
        APIManager.getApiRequests().login(account, new LoginCallback(this));
    }

    @Override
    public void onConnectionSuspended(final int cause) {
        // Only logged; the progress dialog is left as it is.
        ErrorReporter.logInfo(tag, "Google sign-in suspended, cause " + cause);
    }

    @Override
    public void onConnectionFailed(final ConnectionResult result) {
        // No resolution of the result is started here. The user sees the error and can tap the
        // button again, which calls connect again.
        ErrorReporter.logWarning(tag, new Exception("Google sign-in failed: " + result));
        progressDialog.dismiss();
        AppUtils.showErrorMessage(R.string.sign_in_failed, this);
    }

    /**
     * The profile is stored; the main screen replaces sign-in.
     */
    void openMain() {
        progressDialog.dismiss();
        final Intent intent = new Intent(this, MainActivity.class);
        // Clearing the task removes sign-in, so pressing back on the main screen does not return
        // here.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(intent);
        finish();
    }
}
