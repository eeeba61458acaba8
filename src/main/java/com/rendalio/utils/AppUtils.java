/*
 * Static helpers shared across the app: elapsed-time text, user-facing text for Retrofit failures,
 * snackbars and dialogs, intents that open other apps, package and device details, and cache
 * clearing. For a failed request, showErrorSnackbar gets its text from the Context-aware
 * getErrorMessage and passes it to showSnackbar. showSnackbar attaches a CroutonEventListener, so
 * every snackbar shown here is posted on the default EventBus when shown and when dismissed.
 * openWearApp falls back to an error dialog whose install button is an InstallWearListener. The
 * only shared state is the log tag.
 */
package com.rendalio.utils;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.OvershootInterpolator;
import android.view.inputmethod.InputMethodManager;

import com.nispok.snackbar.Snackbar;
import com.rendalio.R;
import com.rendalio.shared.models.Error;
import com.melnykov.fab.FloatingActionButton;

import java.io.File;

import org.joda.time.DateTime;
import org.joda.time.Period;
import org.joda.time.format.PeriodFormatter;
import org.joda.time.format.PeriodFormatterBuilder;

import retrofit.RetrofitError;

@SuppressWarnings("deprecation")
public class AppUtils {

    /**
     * Package-private so InstallWearListener can log under the same tag.
     */
    static final String tag = AppUtils.class.getSimpleName();

    public static void animateFabIn(FloatingActionButton fab, boolean delay) {
        // Cancelling first stops any animation still running on the same button, so the new one
        // starts from the button's current scale.
        com.nineoldandroids.view.ViewPropertyAnimator.animate(fab).cancel();
        // Grows the button to full size over 400 ms. The overshoot interpolator briefly carries
        // the scale past 1 before it settles. This only shows if the caller shrank the button
        // beforehand.
        com.nineoldandroids.view.ViewPropertyAnimator biggerAnimation = com.nineoldandroids.view.ViewPropertyAnimator.animate(fab)
                .scaleX(1f)
                .scaleY(1f)
                .setDuration(400L)
                .setInterpolator(new OvershootInterpolator());

        if (delay) {
            // Holds the start back by 1.5 s.
            biggerAnimation.setStartDelay(1500L);
        }

        biggerAnimation.start();
    }

    /**
     * True while a network is connected or still connecting. When there is no active network,
     * getActiveNetworkInfo returns null and the result is false.
     */
    public static boolean isNetworkAvailable(Context context) {
        ConnectivityManager connectivityManager
                = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
        return activeNetworkInfo != null && activeNetworkInfo.isConnectedOrConnecting();
    }

    /**
     * Prints one unit: the first of years, months, weeks, days, hours, minutes and seconds whose
     * field in the period from dateTime to now is above zero, then a space and R.string.ago.
     * Example: 2 days 5 hours ago gives years, months and weeks of 0 and days of 2, so "2 days" is
     * printed and the hours are dropped. When every field is zero or less, as for anything under a
     * second ago, the literal branch is taken.
     */
    public static String formatTimeAgo(final DateTime dateTime, final Context context) {
        final DateTime now = new DateTime();
        final Period interval = new Period(dateTime, now);

        final PeriodFormatterBuilder builder = new PeriodFormatterBuilder();

        if (interval.getYears() > 0) {
            builder.appendYears()
                    .appendSuffix(" year", " years");
            // Only years are appended in this branch, so no field follows and the separator prints
            // nothing. For example, 1 year 3 months gives just "1 year".
            builder.appendSeparatorIfFieldsAfter(" ");
        } else if (interval.getMonths() > 0) {
            builder.appendMonths()
                    .appendSuffix(" month", " months");
        } else if (interval.getWeeks() > 0) {
            builder.appendWeeks()
                    .appendSuffix(" week", " weeks");
        } else if (interval.getDays() > 0) {
            builder.appendDays()
                    .appendSuffix(" day", " days");
        } else if (interval.getHours() > 0) {
            builder.appendHours()
                    .appendSuffix(" hour", " hours");
        } else if (interval.getMinutes() > 0) {
            builder.appendMinutes()
                    .appendSuffix(" minute", " minutes");
        } else if (interval.getSeconds() > 0) {
            builder.appendSeconds()
                    .appendSuffix(" second", " seconds");
        } else {
            builder.appendLiteral("few seconds");
        }

        builder.printZeroNever();

        PeriodFormatter formatter = builder.toFormatter();
        // The text of R.string.ago is joined after a space, turning "2 days" into "2 days"
        // followed by that text.
        return formatter.print(interval) + " " + context.getString(R.string.ago);
    }

    /**
     * Picks the unit exactly as formatTimeAgo does, but returns the period text alone, e.g. "3
     * hours".
     */
    public static String formatElapsedTime(final DateTime dateTime, Context context) {
        final DateTime now = new DateTime();
        final Period interval = new Period(dateTime, now);

        final PeriodFormatterBuilder builder = new PeriodFormatterBuilder();

        if (interval.getYears() > 0) {
            builder.appendYears()
                    .appendSuffix(" year", " years");
            builder.appendSeparatorIfFieldsAfter(" ");
        } else if (interval.getMonths() > 0) {
            builder.appendMonths()
                    .appendSuffix(" month", " months");
        } else if (interval.getWeeks() > 0) {
            builder.appendWeeks()
                    .appendSuffix(" week", " weeks");
        } else if (interval.getDays() > 0) {
            builder.appendDays()
                    .appendSuffix(" day", " days");
        } else if (interval.getHours() > 0) {
            builder.appendHours()
                    .appendSuffix(" hour", " hours");
        } else if (interval.getMinutes() > 0) {
            builder.appendMinutes()
                    .appendSuffix(" minute", " minutes");
        } else if (interval.getSeconds() > 0) {
            builder.appendSeconds()
                    .appendSuffix(" second", " seconds");
        } else {
            builder.appendLiteral("few seconds");
        }

        builder.printZeroNever();

        PeriodFormatter formatter = builder.toFormatter();
        return formatter.print(interval);
    }

    @SuppressWarnings("unused")
    public static String getErrorMessage(RetrofitError error) {
        Error e = null;
        try {
            // If the body cannot be converted to Error, the catch logs the exception and leaves e
            // null, so the fallback text is returned.
            e = (Error) error.getBodyAs(Error.class);
        } catch (Exception ex) {
            ErrorReporter.logException(tag, ex);
        }

        if (e != null && !TextUtils.isEmpty(e.getMessage()))
            return e.getMessage();
        else
            return "No error message.";
    }

    /**
     * Chooses in this order: a NETWORK-kind failure while isNetworkAvailable is false gives
     * R.string.no_internet_connection. Otherwise a non-empty message from the server's Error body
     * is used. Failing both, R.string.unknown_error_occured is returned. A NETWORK failure while a
     * connection exists falls through to the body or unknown-error text. The body is parsed first,
     * so a parse failure is logged even when the no-internet text is returned.
     */
    public static String getErrorMessage(Context context, RetrofitError error) {
        Error e = null;
        try {
            e = (Error) error.getBodyAs(Error.class);
        } catch (Exception ex) {
            ErrorReporter.logException(tag, ex);
        }

        if (error.getKind().equals(RetrofitError.Kind.NETWORK)  && ! isNetworkAvailable(context))
            return context.getString(R.string.no_internet_connection);
        else
            return e != null && ! TextUtils.isEmpty(e.getMessage()) ? e.getMessage()
                : context.getString(R.string.unknown_error_occured);
    }

    public static void setRefreshColors(SwipeRefreshLayout swipeRefreshLayout) {
        swipeRefreshLayout.setColorSchemeResources(R.color.accent, R.color.primary,
                R.color.primary_dark);
    }

    /**
     * Does nothing when no view in the activity has focus, because the window token comes from the
     * focused view. HIDE_NOT_ALWAYS keeps the keyboard up if it was shown with SHOW_FORCED.
     */
    public static void hideKeyboard(Activity activity) {
        InputMethodManager inputManager = (InputMethodManager)
                activity.getSystemService(Context.INPUT_METHOD_SERVICE);

        View view = activity.getCurrentFocus();
        if (view != null) {
            inputManager.hideSoftInputFromWindow(view.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }

    /**
     * Returns 0 when the package manager cannot find this app's own package.
     */
    public static int getVersionCode(Context context) {
        try {
            PackageInfo packageInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            return packageInfo.versionCode;
        } catch (PackageManager.NameNotFoundException ignored) { }
        return 0;
    }

    /**
     * Falls back to the text of R.string.unknown in the same case.
     */
    public static String getVersionName(Context context) {
        String appVersion;

        try {
            PackageInfo packageInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            appVersion = packageInfo.versionName;
        } catch (PackageManager.NameNotFoundException ignored) {
            appVersion = context.getString(R.string.unknown);
        }

        return appVersion;
    }

    public static AlertDialog.Builder createTitledDialog(String title, String message, Context context) {
        return new AlertDialog.Builder(context)
                .setTitle(title)
                .setMessage(message);
    }

    /**
     * Uses the Context-aware getErrorMessage, so the red snackbar can carry the no-internet text.
     */
    public static void showErrorSnackbar(RetrofitError error, Activity activity) {
        String errorText = AppUtils.getErrorMessage(activity, error);
        int errorSnackBarColor = activity.getResources().getColor(R.color.red);
        showSnackbar(errorText, errorSnackBarColor, activity);
    }

    public static void showErrorMessage(int messageResId, Activity activity) {
        String message = activity.getString(messageResId);
        int errorSnackbarColor = activity.getResources().getColor(R.color.red);
        showSnackbar(message, errorSnackbarColor, activity);
    }

    /**
     * Same path as showErrorMessage, but uses the accent_85 colour instead of red.
     */
    public static void showSuccessMessage(int messageResId, Activity activity) {
        String message = activity.getString(messageResId);
        int snackbarColor = activity.getResources().getColor(R.color.accent_85);
        showSnackbar(message, snackbarColor, activity);
    }

    /**
     * MULTI_LINE lets long server messages wrap instead of being cut to one line.
     */
    public static void showSnackbar(String message, int color, Activity activity) {
        Snackbar.with(activity)
                .text(message)
                .color(color)
                .eventListener(new CroutonEventListener())
                .type(com.nispok.snackbar.enums.SnackbarType.MULTI_LINE)
                .show(activity);
    }

    public static void shareApp(Context context) {
        Intent inviteIntent = new Intent(Intent.ACTION_SEND);
        inviteIntent.setType("text/plain");
        // R.string.invitation_install_app is formatted with two arguments, in order: the app name,
        // then the Play Store web link.
        String invitationMessage = String.format(context.getString(R.string.invitation_install_app),
                context.getString(R.string.app_name), "https://play.google.com/store/apps/details?id=com.rendalio");
        inviteIntent.putExtra(Intent.EXTRA_TEXT, invitationMessage);
        context.startActivity(inviteIntent);

        // Logged only after startActivity returns. DebugLog forwards it only outside debug mode.
        DebugLog.log("Share app opened");
    }

    public static void openPlayStore(Context context) {
        Intent openGooglePlayIntent = new Intent(Intent.ACTION_VIEW);
        // The market scheme opens this package's page in the store app rather than in a browser.
        openGooglePlayIntent.setData(Uri.parse("market://details?id=com.rendalio"));
        context.startActivity(openGooglePlayIntent);

        DebugLog.log("Google Play opened");
    }

    public static AlertDialog.Builder createMessageDialog(String message, Context context) {
        return new AlertDialog.Builder(context)
                .setMessage(message);
    }

    /**
     * True from API level 22 upward.
     */
    public static boolean isLollipopMR1OrLater() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP_MR1;
    }

    /**
     * getLaunchIntentForPackage returns null when the package is absent. Any exception from
     * startActivity is logged as a warning and replaced by a dialog: Cancel closes it, and Install
     * opens the store through InstallWearListener.
     */
    public static void openWearApp(Context context) {
        Intent intent = context.getPackageManager().getLaunchIntentForPackage("com.google.android.wearable.app");
        try {
            context.startActivity(intent);
        } catch (Exception e) {
            ErrorReporter.logWarning(tag, e);
            AppUtils.createErrorDialog(context.getString(R.string.android_wear_not_installed), context)
                    .setNegativeButton(context.getString(R.string.cancel), null)
                    .setPositiveButton(context.getString(R.string.install), new InstallWearListener(context))
                    .show();
        }
    }

    /**
     * Titled with R.string.error. Callers add buttons and call show themselves.
     */
    public static AlertDialog.Builder createErrorDialog(String message, Context context) {
        return createTitledDialog(context.getString(R.string.error), message, context);
    }

    /**
     * When phoneNumber is null or empty, context is cast to Activity for the snackbar, so callers
     * must pass an Activity. ACTION_DIAL only pre-fills the dialer. If no dialer exists, the
     * failure is logged and the user sees nothing.
     */
    public static void dialNumber(String phoneNumber, Context context) {
        if (TextUtils.isEmpty(phoneNumber)) {
            showErrorMessage(R.string.phone_number_empty, (Activity) context);
        } else {
            Intent dialIntent = createDialIntent(phoneNumber);
            try {
                context.startActivity(dialIntent);
            } catch (ActivityNotFoundException e) {
                ErrorReporter.logException(tag, e);
            }
        }
    }

    /**
     * Plain concatenation: 5550100 becomes "tel:5550100".
     */
    public static Intent createDialIntent(String phoneNumber) {
        return new Intent(Intent.ACTION_DIAL,
                Uri.parse("tel:" + phoneNumber));
    }

    /**
     * Uri.fromParts encodes the address into the mailto URI. The subject is R.string.hello_from, a
     * space and the app label. The chooser, titled R.string.send_email_with, lets the user pick a
     * mail app.
     */
    public static void sendEmail(final String email, final Context context) {
        final Intent intent = new Intent(Intent.ACTION_SENDTO,
                Uri.fromParts("mailto", email, null));
        intent.putExtra(Intent.EXTRA_SUBJECT, context.getString(R.string.hello_from) + " " + getAppName(context));

        context.startActivity(Intent.createChooser(intent, context.getString(R.string.send_email_with)));
    }

    /**
     * Reads the label through its resource id, so the result follows the current locale.
     */
    public static String getAppName(Context context) {
        ApplicationInfo applicationInfo = context.getApplicationInfo();
        int stringId = applicationInfo.labelRes;
        return context.getString(stringId);
    }

    /**
     * Arguments come latitude first, as in the geo URI: (1.0, 2.0) gives
     * "geo:1.0,2.0?q=1.0,2.0(label)".
     */
    public static Intent createMapIntent(double latitude, double longitude, String label) {
        String uri = "geo:" + latitude + "," + longitude + "?q=" + latitude + "," + longitude + "(" + label + ")";
        return new Intent(Intent.ACTION_VIEW, Uri.parse(uri));
    }

    /**
     * Reads the ANDROID_ID entry from the secure settings through the content resolver.
     */
    public static String getAndroidId(Context context) {
        return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
    }

    /**
     * Removes the cache directory along with its contents. Any exception is logged and not
     * rethrown, and the boolean from deleteRecursive is discarded.
     */
    public static void clearCache(Context context) {
        try {
            File file = context.getCacheDir();
            if (file != null && file.isDirectory()) {
                deleteRecursive(file);
            }
        } catch (Exception e) {
            ErrorReporter.logException(tag, e);
        }
    }

    /**
     * Depth-first, because File.delete removes a directory only when it is empty. Example: for
     * cache/a/b.txt, b.txt is deleted first, then a, then cache. It stops at the first failed
     * delete and returns false, leaving the remaining entries. Null input returns false.
     */
    public static boolean deleteRecursive(File fileOrDirectory) {
        if (fileOrDirectory != null && fileOrDirectory.isDirectory()) {
            for (String child : fileOrDirectory.list()) {
                File file = new File(fileOrDirectory, child);
                if (!deleteRecursive(file)) {
                    return false;
                }
            }
        }

        if (fileOrDirectory != null && fileOrDirectory.delete()) {
            return true;
        }

        return false;
    }

    /**
     * Null or empty input returns false before the pattern runs.
     */
    public static boolean isValidEmail(CharSequence target) {
        return !TextUtils.isEmpty(target) && android.util.Patterns.EMAIL_ADDRESS.matcher(target).matches();
    }

    /**
     * A negative translationY moves the button up by exactly the snackbar's height; showFab returns
     * it to 0.
     */
    public static void hideFab(FloatingActionButton fabButton, Snackbar snackbar) {
        fabButton.animate().translationY(-snackbar.getHeight()).start();
    }

    public static void showFab(FloatingActionButton fabButton, Snackbar snackbar) {
        fabButton.animate().translationY(0).start();
    }
}
