/*
 * Drives the phone app's sign-in flow. An ApiServer is started on the port the app's api_base_url
 * names, and a Plus account is set. Each next activity is built from the intent the previous one
 * started, because Robolectric only records started activities. Between steps the main looper is
 * idled with short sleeps so that work on other threads can finish. show lays out each screen at
 * 1080 by 1920, prints its texts and saves a PNG, and the finally block resets the account and
 * stops the server for later tests.
 */
package com.rendalio;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.android.gms.plus.Plus;
import com.rendalio.activities.MainActivity;
import com.rendalio.activities.SignInActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.FileOutputStream;

import server.ApiServer;

/**
 * The phone app's start under Robolectric (README): starts the server stand-in on the port of
 * api_base_url, opens the launcher (logged out: sign-in), signs in with a Google account set on
 * the sign-in stand-in, and prints the texts of the main screen and writes it to
 * target/phone-start.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PhoneStart {

    @Test
    public void start() throws Exception {
        // Reading the port from the same string the app uses makes the app's requests reach this
        // server.
        ApiServer.start(android.net.Uri.parse(RuntimeEnvironment.getApplication()
                .getString(R.string.api_base_url)).getPort());
        try {
            Plus.setAccount("mia@example.com", "Mia", "Self");
            Activity launcher = Robolectric.buildActivity(MainActivity.class).setup().get();
            SignInActivity signIn = Robolectric.buildActivity(SignInActivity.class,
                    Shadows.shadowOf(launcher).getNextStartedActivity()).setup().get();
            show("Sign-in", signIn, "target/phone-start-sign-in.png");
            signIn.findViewById(R.id.activity_sign_in_google_button).performClick();
            // Up to 250 rounds of 20 ms, about 5 s, wait for sign-in to finish. The sleep gives
            // work off the main thread time, while idling runs what that work posts back.
            for (int i = 0; i < 250 && !signIn.isFinishing(); i++) {
                ShadowLooper.idleMainLooper();
                Thread.sleep(20);
            }
            // The intent is read only after the loop, so it is the one sign-in started on
            // finishing.
            Activity main = Robolectric.buildActivity(MainActivity.class,
                    Shadows.shadowOf(signIn).getNextStartedActivity()).setup().get();
            // A fixed 25 rounds, about half a second, let the main screen's pending work run
            // before it is shown.
            for (int i = 0; i < 25; i++) {
                ShadowLooper.idleMainLooper();
                Thread.sleep(20);
            }
            show("Main", main, "target/phone-start.png");
        } finally {
            Plus.setAccount(null, null, null);
            ApiServer.stop();
        }
    }

    private static void show(String name, Activity activity, String png) throws Exception {
        View decor = activity.getWindow().getDecorView();
        // Measuring and laying out the decor with exact sizes gives it the same size as the bitmap
        // it is drawn into.
        decor.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        decor.layout(0, 0, 1080, 1920);
        System.out.println("== " + name + " screen (" + activity.getClass().getSimpleName() + ", title \""
                + activity.getTitle() + "\")");
        printTexts(decor);
        Bitmap bitmap = Bitmap.createBitmap(1080, 1920, Bitmap.Config.ARGB_8888);
        decor.draw(new Canvas(bitmap));
        File file = new File(png);
        // Creates the target directory when it is missing, so it need not exist beforehand.
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("== written " + file.getAbsolutePath());
    }

    private static void printTexts(View view) {
        // A hidden view's whole subtree is skipped, so only texts on screen are printed; buttons
        // are included, being TextViews.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println("  " + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                printTexts(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
