/*
 * Drives the add-person flow of the people screen, where the fab opens a choice dialog whose
 * second item asks for an email. Blank and malformed addresses keep the email dialog open and
 * leave no progress dialog showing. A known address with spaces around it closes the dialog and
 * records a request. An unknown address brings up a Person not found dialog whose positive button
 * starts a share intent.
 */
package com.rendalio.fragments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.widget.EditText;

import com.rendalio.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import server.PeopleData;

/** A typed email is refused when empty or invalid, sends a request when found, else offers an invite. */
@RunWith(RobolectricTestRunner.class)
public class AddPersonTest extends ScreenTestSupport {

    AlertDialog emailDialog(PeopleFragment people) {
        people.addFab.performClick();
        // Item 1 is the email option in the fab's choice dialog.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
        return (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
    }

    void find(AlertDialog dialog, String email) {
        ((EditText) dialog.findViewById(R.id.dialog_email_address_input)).setText(email);
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
    }

    @Test
    public void refusesFindsAndInvites() throws Exception {
        final com.google.gson.JsonObject ann = store.addUser("ann@example.com", "Ann", "Other");
        final PeopleFragment people = PeopleFragmentTest.openPeople();

        AlertDialog dialog = emailDialog(people);
        // Input made only of spaces counts as empty and keeps the dialog up.
        find(dialog, "  ");
        assertTrue(dialog.isShowing());
        find(dialog, "not-an-email");
        assertTrue(dialog.isShowing());
        settle();
        // Rejected input must not leave a progress dialog showing.
        assertFalse(people.progressDialog.isShowing());

        // Spaces around a valid address are accepted, so the address must be found despite the
        // padding.
        find(dialog, " ann@example.com ");
        assertFalse(dialog.isShowing());
        waitFor(() -> !people.progressDialog.isShowing() && PeopleData.requested(store, me, ann));

        final AlertDialog second = emailDialog(people);
        find(second, "nobody@example.com");
        // The wait needs a showing dialog that is neither the email dialog nor the progress
        // dialog, because either of those could still be the latest.
        waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != second
                && ShadowAlertDialog.getLatestAlertDialog() != people.progressDialog
                && ShadowAlertDialog.getLatestAlertDialog().isShowing());
        AlertDialog notFound = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Person not found", shadowOf(notFound).getTitle().toString());
        notFound.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        settle();
        Intent share = shadowOf(people.getActivity()).getNextStartedActivity();
        // Either a plain SEND intent or a chooser is accepted.
        assertTrue(share.getAction().equals(Intent.ACTION_SEND)
                || share.getAction().equals(Intent.ACTION_CHOOSER));
    }
}
