/*
 * Re-exports four string resource ids from the module's R class as public int constants under the
 * same names.
 */
package com.rendalio.shared;

public final class StringResourceIds
{
    public static final int app_name = R.string.app_name;
    public static final int error_no_connected_wearables = R.string.error_no_connected_wearables;
    public static final int error_timeout = R.string.error_timeout;
    public static final int error_unknown = R.string.error_unknown;
}
