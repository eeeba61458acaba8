// Stand-in for Google Play services' Status (members e, f, c as the product calls them).
package com.google.android.gms.common.api;

public final class Status {

    public static final Status SUCCESS = new Status(0, "SUCCESS");

    private final int code;
    private final String message;

    public Status(int code, String message) {
        this.code = code;
        this.message = message;
    }

    /** Whether the call succeeded. */
    public boolean e() {
        // Only code 0 succeeds; Play services also accepts negative codes.
        return code == 0;
    }

    /** The status code. */
    public int f() {
        return code;
    }

    /** The status message. */
    public String c() {
        return message;
    }
}
