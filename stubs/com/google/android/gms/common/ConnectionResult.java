// Stand-in for Google Play services' ConnectionResult: the outcome of a failed connection.
package com.google.android.gms.common;

public final class ConnectionResult {

    /** The account must be signed in first (no account set on the Plus stand-in). */
    public static final int SIGN_IN_REQUIRED = 4;

    /**
     * Read only by toString; Play services offers getErrorCode.
     */
    private final int errorCode;

    public ConnectionResult(int errorCode) {
        this.errorCode = errorCode;
    }

    @Override
    public String toString() {
        return "ConnectionResult{errorCode=" + errorCode + "}";
    }
}
