/*
 * Callback that SettingsFragment runs once the user confirms disconnecting from Google.
 */
package com.rendalio.fragments;

public interface DisconnectListener {
    void disconnect();
}
