/*
 * Supplies shared behaviour for the app's fragments. The instance is retained across activity
 * recreation, and the application and default preferences are fetched in onCreate. A fresh
 * progress dialog is built each time a host activity is created. Between onResume and onPause the
 * fragment is subscribed to the default EventBus with sticky delivery. It also listens to the
 * window's enter transition: it adds itself in onActivityCreated and detaches when the transition
 * ends or, if still running, in onStop, with hasEnterTransition carrying that state between the
 * callbacks.
 */
package com.rendalio.fragments;

import android.app.Fragment;
import android.app.ProgressDialog;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.transition.Fade;
import android.transition.Transition;
import android.transition.Visibility;
import android.util.TypedValue;
import android.view.MenuItem;

import com.rendalio.RendaLioApplication;
import com.rendalio.R;
import com.rendalio.activities.BaseActivity;
import com.rendalio.shared.events.Event;
import com.rendalio.utils.AppUtils;

import de.greenrobot.event.EventBus;

/**
 * Base fragment with recurring functionality like event bus registration and transition handling.
 */
public abstract class BaseFragment extends Fragment implements Transition.TransitionListener {

    /**
     * getClass() resolves at runtime, so this holds the concrete subclass's name rather than
     * BaseFragment's.
     */
    protected final String className = getClass().getName();
    protected com.google.android.gms.common.api.GoogleApiClient playServicesClient;
    protected SwipeRefreshLayout refreshLayout;
    protected ProgressDialog progressDialog;
    protected SharedPreferences preferences;
    protected RendaLioApplication app;
    protected boolean hasEnterTransition;

    /**
     * Static, so a subclass's newInstance can apply it before the fragment is attached; enter and
     * exit fade, and overlap is allowed in both directions.
     */
    public static void setupFragmentTransitions(final Fragment fragment) {
        fragment.setAllowEnterTransitionOverlap(true);
        fragment.setAllowReturnTransitionOverlap(true);
        fragment.setEnterTransition(new Fade(Visibility.MODE_IN));
        fragment.setExitTransition(new Fade(Visibility.MODE_OUT));
    }

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        app = (RendaLioApplication) getActivity().getApplication();
        preferences = PreferenceManager.getDefaultSharedPreferences(getActivity().getApplicationContext());

        // Because the instance is retained, app and preferences survive an activity restart, while
        // onActivityCreated rebuilds what is tied to the activity.
        setRetainInstance(true);
    }

    @Override
    public void onActivityCreated(final Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Prepare progress dialog, on each new activity that hosts this retained instance
        progressDialog = new ProgressDialog(getActivity(), ProgressDialog.STYLE_SPINNER);
        progressDialog.setMessage(getString(R.string.please_wait));
        progressDialog.setCancelable(false);

        hasEnterTransition = registerEnterTransitionListener();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Sticky registration at once delivers the last sticky event of each subscribed type.
        // Subclasses that act on such an event should remove it, as FeedFragment does.
        EventBus.getDefault().registerSticky(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onStop() {
        super.onStop();
        // Covers an enter transition still running when the fragment stops. Otherwise
        // onTransitionEnd has already removed the listener, or the window has no enter transition.
        if (hasEnterTransition) {
            getActivity().getWindow().getEnterTransition().removeListener(this);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (app.getRefWatcher() != null) {
            // Hands the destroyed fragment to the application's reference watcher; skipped when
            // the application provides none.
            app.getRefWatcher().watch(this);
        }
    }

    @Override
    public boolean onOptionsItemSelected(final MenuItem item) {
        boolean handled = true;

        switch (item.getItemId()) {
            case R.id.action_rate_app:
                AppUtils.openPlayStore(getActivity());
                break;
            case R.id.action_share_app:
                AppUtils.shareApp(getActivity());
                break;
            default:
                // Only the rate and share items are consumed here; anything else falls back to the
                // platform handler.
                handled = super.onOptionsItemSelected(item);
        }
        return handled;
    }

    protected BaseActivity getHostActivity() {
        return (BaseActivity) getActivity();
    }

    /**
     * Empty handlers for the base Event type; subclasses add handlers for specific Event subtypes.
     */
    public void onEvent(final Event event) {
    }

    public void onEventMainThread(final Event event) {
    }

    /**
     * Shifts the position of the SwipeRefreshLayout containing this fragment so that it does not
     * overlap with the current Toolbar.
     */
    protected void adjustRefreshLayoutOffset() {
        if (refreshLayout != null) {
            final TypedValue typedValue = new TypedValue();
            final Resources.Theme theme = getActivity().getTheme();
            // Resolves the theme's action bar height so the refresh spinner ends below the
            // toolbar; offsets are in pixels and the start offset is 0.
            theme.resolveAttribute(android.R.attr.actionBarSize, typedValue, true);
            refreshLayout.setProgressViewOffset(false, 0, getResources().getDimensionPixelSize(typedValue.resourceId));
        }
    }

    /**
     * Registers a listener for the enter transition.
     */
    protected boolean registerEnterTransitionListener() {
        final Transition enterTransition = getActivity().getWindow().getEnterTransition();

        if (enterTransition != null) {
            enterTransition.addListener(this);
            return true;
        } else {
            return false;
        }
    }

    @Override
    public void onTransitionStart(final Transition transition) {
    }

    @Override
    public void onTransitionEnd(final Transition transition) {
        transition.removeListener(this);
    }

    @Override
    public void onTransitionCancel(final Transition transition) {
    }

    @Override
    public void onTransitionPause(final Transition transition) {
    }

    @Override
    public void onTransitionResume(final Transition transition) {
    }
}
