/*
 * Displays a heart-rate measurement on the watch. Opening it with the fitness heart-rate view
 * intent asks WearableService for a short measurement, and its onEvent handlers then react to the
 * events that service posts on the EventBus. A start event or the first pulse switches to the
 * measuring state: progress bar, animated heart, taps ignored. Each pulse replaces the shown rate,
 * and the done event restores tapping and shows the formatted result. The measuring flag keeps
 * that switch from repeating on every pulse.
 */
package com.rendalio.activities;

import android.content.Intent;
import android.os.Bundle;
import android.support.wearable.view.WatchViewStub;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextSwitcher;
import android.widget.TextView;
import android.widget.ViewSwitcher;

import com.rendalio.R;
import com.rendalio.utils.ErrorReporter;
import com.rendalio.services.WearableService;
import com.rendalio.shared.animations.Animations;
import com.rendalio.shared.events.MeasurementDoneEvent;
import com.rendalio.shared.events.MeasurementStartEvent;
import com.rendalio.shared.events.PulseEvent;
import com.rendalio.shared.models.measurements.MeasurementRequest;

import de.greenrobot.event.EventBus;

/**
 * Shows the live heart rate during a measurement and the average rate afterwards.
 */
public class MeasureActivity extends BaseActivity {

    WatchViewStub watchViewStub;

    ImageView heartImage;
    ProgressBar progressBar;
    TextSwitcher rateSwitcher;
    TextView averageText;

    ViewSwitcher.ViewFactory viewFactory = new RateViewFactory(this);

    View.OnClickListener clickListener = new MeasureClickListener(this);

    /**
     * True between entering the measuring state and receiving the done event; only the pulse
     * handler reads it.
     */
    private boolean measuring;

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home);

        watchViewStub = (WatchViewStub) findViewById(R.id.watch_view_stub);
        watchViewStub.setOnLayoutInflatedListener(new LogoutClickListener(this));

        handleIntent(getIntent());
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    private void handleIntent(final Intent intent) {
        if (intent != null && intent.getAction() != null && intent.getType() != null) {
            // Both the action and the MIME type must match exactly; any other intent that has an
            // action and a type is ignored without logging.
            if (intent.getAction().equals("vnd.google.fitness.VIEW") && intent.getType().equals("vnd.google.fitness.data_type/com.google.heart_rate.bpm")) {
                ErrorReporter.logDebug(tag, "Received heart rate request from intent");
                startMeasurement();
            }
        }
        else ErrorReporter.logDebug(tag, "Intent is null or empty");
    }

    final void startMeasurement() {
        // WearableService queues the request, so if another measurement is already running this
        // one starts after it.
        WearableService.start(new MeasurementRequest(MeasurementRequest.SHORT_DURATION),
                this);
    }

    public void onEvent(final PulseEvent event) {
        // A pulse can arrive without a start event having been handled here, so the measuring
        // state is entered on demand before the rate is shown.
        if (!measuring) showMeasuring();
        rateSwitcher.setText(String.valueOf(event.getPulse().getRoundedRate()));
    }

    private void showMeasuring() {
        measuring = true;
        progressBar.setVisibility(View.VISIBLE);
        Animations.animateHeart(heartImage, this);
        // Taps are disabled while measuring; showResult puts the click listener back.
        watchViewStub.setOnClickListener(null);
        rateSwitcher.setText(null);
        averageText.setVisibility(View.INVISIBLE);
    }

    public void onEvent(final MeasurementStartEvent event) {
        showMeasuring();
    }

    public void onEvent(final MeasurementDoneEvent event) {
        showResult(event);
    }

    private void showResult(final MeasurementDoneEvent event) {
        measuring = false;
        progressBar.setVisibility(View.INVISIBLE);
        heartImage.clearAnimation();
        watchViewStub.setOnClickListener(clickListener);
        averageText.setVisibility(View.VISIBLE);
        // The average_rate string resource is filled with the measurement's median rate.
        final String averageRate = String.format(getString(R.string.average_rate), event.getMeasurement().getMedianRate());
        rateSwitcher.setText(averageRate);
    }
}
