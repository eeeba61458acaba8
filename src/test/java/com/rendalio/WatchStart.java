/*
 * Runs one measurement on the watch app as a user would see it. A heart-rate sensor is added to
 * the SensorManager, MeasureActivity is built, and a tap on the stub starts WearableService.
 * Robolectric only records that start, so the test builds the service from the recorded intent.
 * Readings are then sent to the sensor's listeners, the Joda clock is shifted so the last reading
 * falls past the end, and the clock is restored. After the main looper is idled, the rate
 * switcher's children are shown by content, and the screen's texts and a PNG are produced.
 */
package com.rendalio;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextSwitcher;
import android.widget.TextView;

import com.rendalio.activities.MeasureActivity;
import com.rendalio.services.WearableService;

import org.joda.time.DateTimeUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowSensor;

import java.io.File;
import java.io.FileOutputStream;

/**
 * Starts the watch program (RendaLioWearApplication, MeasureActivity) on a round watch screen,
 * measures once with a simulated heart-rate sensor, prints the texts on the screen and writes
 * target/watch.png (README, "Start").
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = RendaLioWearApplication.class, qualifiers = "w320dp-h320dp-round-watch-xhdpi")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class WatchStart {

    @Test
    public void start() throws Exception {
        // The watch's heart-rate sensor, simulated: it reports 72 and 76.
        SensorManager sensors = (SensorManager) RuntimeEnvironment.getApplication().getSystemService(Context.SENSOR_SERVICE);
        Sensor sensor = ShadowSensor.newInstance(Sensor.TYPE_HEART_RATE);
        // The sensor is registered before the activity and service exist, so their lookup by type
        // finds it.
        shadowOf(sensors).addSensor(sensor);

        MeasureActivity activity = Robolectric.buildActivity(MeasureActivity.class).setup().get();
        // Runs the tasks posted during setup, so the first printout shows the finished start
        // screen.
        shadowOf(Looper.getMainLooper()).idle();
        View decor = activity.getWindow().getDecorView();
        System.out.println("Watch screen (" + activity.getClass().getSimpleName() + ") at start:");
        printTexts(decor);

        // A tap measures: Robolectric records the started WearableService, which is run here.
        decor.findViewById(R.id.watch_view_stub).performClick();
        Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        // create, then startCommand with no flags and start id 1, follows the order Android uses
        // for a started service.
        Robolectric.buildService(WearableService.class, started).create().startCommand(0, 1);
        // Both readings carry timestamp 1 and high accuracy, with each rate in values[0].
        for (float rate : new float[]{72, 76}) {
            shadowOf(sensors).sendSensorEventToListeners(SensorEventBuilder.newBuilder().setSensor(sensor)
                    .setValues(new float[]{rate}).setAccuracy(SensorManager.SENSOR_STATUS_ACCURACY_HIGH).setTimestamp(1).build());
        }
        DateTimeUtils.setCurrentMillisOffset(60000); // past the measurement's end: the next reading ends it
        shadowOf(sensors).sendSensorEventToListeners(SensorEventBuilder.newBuilder().setSensor(sensor)
                .setValues(new float[]{70}).setAccuracy(SensorManager.SENSOR_STATUS_ACCURACY_HIGH).setTimestamp(2).build());
        // Restoring the clock right after the ending reading keeps the shift out of everything
        // that follows, since Joda's clock setting is global.
        DateTimeUtils.setCurrentMillisSystem();
        // Lets the main-thread updates the measurement posted reach the views before they are
        // read.
        shadowOf(Looper.getMainLooper()).idle();
        // Robolectric's ViewAnimator shadow keeps its own displayed index, apart from the one
        // TextSwitcher.setText moves: show the switcher's view that holds the text, as a watch does.
        TextSwitcher switcher = (TextSwitcher) decor.findViewById(R.id.rate_switcher);
        for (int i = 0; i < switcher.getChildCount(); i++) {
            // A child with text becomes VISIBLE and an empty one GONE, so only the rate shows,
            // whichever index the shadow holds.
            switcher.getChildAt(i).setVisibility(((TextView) switcher.getChildAt(i)).length() > 0 ? View.VISIBLE : View.GONE);
        }
        System.out.println("Watch screen after a measurement:");
        printTexts(decor);

        // The bitmap takes the size the decor got during setup under the round-watch qualifiers,
        // since the decor is not measured again here.
        Bitmap bitmap = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
        decor.draw(new Canvas(bitmap));
        // No directory is created here, so target must already exist.
        File png = new File("target/watch.png");
        try (FileOutputStream out = new FileOutputStream(png)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Screenshot: " + png.getAbsolutePath());
    }

    private static void printTexts(View view) {
        // isShown requires the view and all its ancestors to be visible, so hidden texts are left
        // out while the recursion still walks every group.
        if (view instanceof TextView && view.isShown()) {
            CharSequence text = ((TextView) view).getText();
            if (text.length() > 0) System.out.println("  " + text);
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) printTexts(((ViewGroup) view).getChildAt(i));
        }
    }
}
