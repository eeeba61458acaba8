/*
 * The four log methods wrap android.util.Log at warning, info, debug and error level under the
 * caller's tag. reportError acts only when b.a.a.a.f.j() returns true.
 */
package com.rendalio.utils;

import android.util.Log;

import retrofit.RetrofitError;

@SuppressWarnings("unused")
public class ErrorReporter {

    public static void logWarning(String tag, Exception exception) {
        Log.w(tag, exception.getMessage(), exception);
    }

    public static void logInfo(String tag, String message) {
        Log.i(tag, message);
    }

    public static void logDebug(String tag, String message) {
        Log.d(tag, message);
    }

    public static void logException(String tag, Exception exception) {
        Log.e(tag, exception.getMessage(), exception);
    }

    public static void reportError(Throwable throwable) {
        // For a RetrofitError, three strings are passed before the throwable itself: kind, URL and
        // message. The message comes from the Context-free getErrorMessage, so it can be "No error
        // message.".
        if (b.a.a.a.f.j()) {
            if (throwable instanceof RetrofitError) {
                com.a.a.a_2.a("Kind: " + ((RetrofitError) throwable).getKind().toString());
                com.a.a.a_2.a("URL: " + ((RetrofitError) throwable).getUrl());
                com.a.a.a_2.a("Error message: " + AppUtils.getErrorMessage((RetrofitError) throwable));
            }
            com.a.a.a_2.a(throwable);
        }
    }
}
