/*
 * Notified by the profile dialog after the edited values have been written to the current profile.
 */
package com.rendalio.dialogs;

public interface SaveCallback {
	void onSaved();
}
